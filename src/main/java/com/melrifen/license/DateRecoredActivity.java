/*
 * Each onStart loads a fixed page with the caller's "param" extra appended, in BaseActivity's web
 * view.
 */
package com.melrifen.license;

import android.os.Bundle;

/**
 * description:飞行记录
 */

public class DateRecoredActivity extends BaseActivity {

    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String param = getIntent().getStringExtra("param");
        // Appended unchanged; if the extra is absent, the null becomes the text "null".
        mWebView.loadUrl("http://app-server.example/mobile/e-license/uavpassporth5/test/flyHistory.html"+param);
        mWebView.setParam(isFirstLoad, ck, "", mTvTitle);
    }
}
