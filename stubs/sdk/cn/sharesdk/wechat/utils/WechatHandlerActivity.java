/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity, which no registry here
 * serves; WeChat itself is not here either. WeChat's call into the app is its starting Intent:
 * one with an "extInfo" extra is an app-extend message to show (onShowMessageFromWXReq), any
 * other a message that starts the app (onGetMessageFromWXReq).
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXMediaMessage msg = new WXMediaMessage();
        String extInfo = getIntent().getStringExtra("extInfo");
        if (extInfo != null) {
            WXAppExtendObject appData = new WXAppExtendObject();
            appData.extInfo = extInfo;
            msg.mediaObject = appData;
            onShowMessageFromWXReq(msg);
        } else {
            onGetMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
