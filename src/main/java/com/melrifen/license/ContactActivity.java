/*
 * Contact screen built on BaseActivity: every onStart reloads one fixed page in the shared web
 * view and calls setParam with the stored ck and an empty id.
 */
package com.melrifen.license;

import android.os.Bundle;

/**
 * description:联系我们
 */

public class ContactActivity extends BaseActivity {

    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        mWebView.loadUrl("http://app-server.example/mobile/e-license/uavpassporth5/test/contact.html");
        mWebView.setParam(isFirstLoad, ck, "", mTvTitle);

    }
}
