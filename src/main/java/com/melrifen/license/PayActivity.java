/*
 * Payment screen: the first onStart hands the web view the booking extras and cert ID from the
 * starting intent and loads the pay page, while later starts leave the page untouched. Activity
 * results are passed on to WebCameraHelper.
 */
package com.melrifen.license;

import android.content.Intent;
import android.os.Bundle;

import com.melrifen.license.utils.WebCameraHelper;

public class PayActivity extends BaseActivity {

    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        /** 从拍照、相册返回时保留页面及待上传的文件 */
        if (!isFirstLoad) {
            return;
        }

        String placeId = getIntent().getStringExtra("placeId");
        String placeDateId = getIntent().getStringExtra("placeDateId");
        String examDate = getIntent().getStringExtra("examDate");
        String certId = getIntent().getStringExtra("certId");
        mWebView.setParam(isFirstLoad, ck, card_id, mTvTitle);
        mWebView.loadUrl("http://app-server.example/mobile/e-license/uavpassporth5/test/pay.html");
        mWebView.setPayActivity(this);
        mWebView.setPayParam(placeId,placeDateId,examDate);
        mWebView.setCertID(certId);
        // Cleared only after setup, so a later onStart, such as after returning from another
        // activity, returns early and keeps the loaded page.
        isFirstLoad = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WebCameraHelper.getInstance().onActivityResult(requestCode, resultCode, data);

    }
}
