/*
 * Shows the settings page in an MWebView and exposes a JavaScriptInterface object to it under the
 * name javaScriptInterface, so the page can log out, place a call or start sharing. Logging out
 * clears the stored card_id and ck and opens LoginActivity. Placing a call needs the CALL_PHONE
 * permission. Without it, the number is kept and permission is requested, and
 * onRequestPermissionsResult places the call once the grant comes back. The built view is cached
 * in onPause and reused by later onCreateView calls.
 */
package com.melrifen.license.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.melrifen.license.LoginActivity;
import com.melrifen.license.MainActivity;
import com.melrifen.license.R;
import com.melrifen.license.bean.Config;
import com.melrifen.license.control.MWebView;
import com.melrifen.license.utils.SPUtils;

public class SettingFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    private TextView mTvTitle;
    private MWebView mWebView;
    private View view;
    private boolean isFirstLoad = true;
    private View cacheView;
    /**
     * Request code that links the permission answer back to a pending call.
     */
    private final int PERMISSION_CALL = 1;
    /**
     * Holds the number between callPhone and the permission result, because the call has to be
     * placed after the user answers.
     */
    private String phoneNumber = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cacheView != null) {
            view = cacheView;
        } else {
            view = View.inflate(mContext, R.layout.fragment_common_webview, null);
            mWebView = view.findViewById(R.id.wv_fragment);
            mTvTitle = view.findViewById(R.id.tv_title);
            View iv_back = view.findViewById(R.id.iv_back);
            View tv_more = view.findViewById(R.id.tv_more);
            iv_back.setVisibility(View.GONE);
            tv_more.setVisibility(View.GONE);
            mWebView.loadUrl(Config.H5BASEURL + "set.html");
            mWebView.setParam(isFirstLoad, ck, card_id, mTvTitle);
            /** 注册供H5调用的退出登录、拨号和分享接口 */
            mWebView.addJavascriptInterface(new JavaScriptInterface(), "javaScriptInterface");
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (view != null) {
            Log.e("pcw", "setting view != null");
            cacheView = view;
        }
    }

    class JavaScriptInterface {
        /***
         * 点击退出按钮，跳转登录界面
         */
        @JavascriptInterface
        public void exitLogin() {
            Log.e("pcw", "exitLogin");
            // The host activity is finished first; then the stored values are cleared and
            // LoginActivity is started.
            getActivity().finish();
            SPUtils.put(mContext, "card_id", "");
            SPUtils.put(mContext, "ck", "");
            startActivity(new Intent(getContext(), LoginActivity.class));
        }

        /***
         * 打电话
         *
         * @param str
         */
        @JavascriptInterface
        public void callPhone(String str) {
            Log.e("pcw", "callphone");
            Intent call_intent = new Intent(Intent.ACTION_CALL);
            phoneNumber = str;
            call_intent.setData(Uri.parse("tel:" + str));
            // ACTION_CALL dials without further user input and needs CALL_PHONE. mContext is cast
            // to Activity so it can make the request.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // 没有拨号权限，去申请拨号权限，进入onRequestPermissionsResult方法
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL);
            } else {
                startActivity(call_intent);
            }
        }

        /***
         * 分享
         */
        @JavascriptInterface
        public void startShare() {
            Log.e("pcw", "startShare");
            // The host must be a MainActivity for this cast to succeed.
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.showShare();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_CALL:
                // An empty grantResults means the request was interrupted. In that case, as with a
                // denial, no call is placed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent call_intent = new Intent(Intent.ACTION_CALL);
                    call_intent.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(call_intent);
                }
                break;
        }
    }
}
