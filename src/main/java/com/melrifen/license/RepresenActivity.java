/*
 * Delegation screen: each onStart makes the back button visible, passes ck and the stored card_id
 * to the web view, then loads a fixed deputy page.
 */
package com.melrifen.license;

import android.os.Bundle;
import android.view.View;

/**
 * description:委托代办
 */

public class RepresenActivity extends BaseActivity {

    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        ivBack.setVisibility(View.VISIBLE);
        mWebView.setParam(isFirstLoad, ck, card_id, mTvTitle);
        mWebView.loadUrl("http://app-server.example/mobile/e-license/uavpassporth5/test/deputation/deputy.html");
    }
}
