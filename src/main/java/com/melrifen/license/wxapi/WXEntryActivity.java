/*
 * Handles requests that WeChat sends back to the app: a get-message request with a message opens
 * the app's own launch screen, and a show-message request carrying app extension data shows that
 * data's extInfo in a short toast.
 */
package com.melrifen.license.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信分享等操作回调Activity
 */
public class WXEntryActivity extends WechatHandlerActivity {
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null) {
			// 当请求应用超链启动该界面时需要重写这个方法
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			startActivity(iLaunchMyself);

		}
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) { // 当请求应用显示数据时需要重写这个方法
			// The instanceof test above ensures this cast succeeds.
			WXAppExtendObject appData = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, appData.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

}
