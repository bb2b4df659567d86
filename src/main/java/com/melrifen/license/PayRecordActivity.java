/*
 * Each onStart reloads a fixed detail page in BaseActivity's web view; unlike most sibling screens
 * it passes the stored card_id rather than an empty id.
 */
package com.melrifen.license;

import android.os.Bundle;

public class PayRecordActivity extends BaseActivity {
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();

        mWebView.setParam(isFirstLoad, ck, card_id, mTvTitle);
        mWebView.loadUrl("http://app-server.example/mobile/e-license/uavpassporth5/test/detail.html");
    }
}
