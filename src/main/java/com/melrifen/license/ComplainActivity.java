/*
 * Complaint-and-report screen: each onStart loads one fixed page into BaseActivity's web view and
 * passes the stored ck with an empty id; isFirstLoad is never reassigned here.
 */
package com.melrifen.license;

import android.os.Bundle;

/**
 * description:投诉与举报
 */

public class ComplainActivity extends BaseActivity {

    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        mWebView.loadUrl("http://app-server.example/mobile/e-license/uavpassporth5/test/complain.html");
        mWebView.setParam(isFirstLoad, ck, "", mTvTitle);
    }
}
