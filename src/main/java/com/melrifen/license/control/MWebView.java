/*
 * A WebView subclass that all four constructors configure the same way through init, which also
 * installs its navigation and page-event handlers. Links with an http or https scheme load in
 * place. Any other scheme becomes an Intent limited to this app's package, with selected query
 * parameters copied in as extras. Callers fill shared fields through setParam, setCertID,
 * setPayParam and setPayActivity. On the first full-progress report those values are sent to the
 * page's n_sendUserInfo function, page titles are shown in the supplied TextView, and file-chooser
 * requests go to WebCameraHelper with the stored Activity.
 */
package com.melrifen.license.control;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melrifen.license.utils.WebCameraHelper;

public class MWebView extends WebView {

    /**
     * Cleared once the user info has been sent; setParam can set it again so the info is sent on
     * the next full load.
     */
    private boolean mIsFirstLoad = true;
    /**
     * These six strings start empty and are joined in a fixed order into the value passed to
     * n_sendUserInfo.
     */
    private String mCk = "";
    private String mId = "";
    private String mCert_id = "";
    private String mPlaceId = "";
    private String mPlaceDateId = "";
    private String mExamDate = "";
    /**
     * Set only by setParam; onReceivedTitle writes into it, so it must be set before a page title
     * arrives.
     */
    private TextView mTextView;
    private Activity mActivity;

    public MWebView(Context context) {
        super(context);
        init();
    }

    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /*
   * 设置相关参数
   * */
    public void setParam(boolean isFirstLoad, String ck, String id, TextView textView) {
        // Call this before the page reaches full progress, because the first-load send reads these
        // values at that moment.
        this.mIsFirstLoad = isFirstLoad;
        this.mCk = ck;
        this.mId = id;
        this.mTextView = textView;
    }

    public void setCertID(String certId) {
        this.mCert_id = certId;
    }

    /** 设置当前webview所在的Activity */
    public void setPayActivity(final Activity activity) {
        mActivity = activity;
    }

    /** 存储绑定考官等需要支付续报所需要参数 */
    public void setPayParam(final String placeId, final String placeDateId, final String examDate) {
        // Used only in the user-info string; the pay-link handling below reads its values from the
        // URL instead.
        this.mExamDate = examDate;
        this.mPlaceDateId = placeDateId;
        this.mPlaceId = placeId;
    }

    /** 参数的值，无值时为空串 */
    private static String parmValue(String parm) {
        // For "placeId=12" the split gives ["placeId","12"] and the result is "12". For "placeId="
        // String.split drops the trailing empty string, leaving ["placeId"], so the result is "".
        // For "a=b=c" only "b" is returned.
        String[] keyValue = parm.split("=");
        return keyValue.length > 1 ? keyValue[1] : "";
    }

    /** 加载布局前操作 */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);//调试版可以设置webview 调试
        }

        /* 设置网页请求回调监听 */
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for http and https lets the WebView load those URLs itself.
                // Every other scheme is handed to an Activity, and returning true stops the
                // WebView from loading it.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    // With no '?' in the URL, indexOf gives -1 and the substring starts at 0, so
                    // the whole URL is split as if it were the query.
                    String parmStr = url.substring(url.indexOf("?") + 1);
                    String[] parmArr = parmStr.split("&");
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    /** 只打开本应用的界面 */
                    intent.setPackage(getContext().getPackageName());
                    /** 支付界面跳转 */
                    if (url.contains("pay")) {
                        // The checks run in the order pay, exam, infor against the whole URL,
                        // query included, so a URL containing "pay" anywhere takes this branch.
                        // Only the listed keys become extras, and a repeated key keeps its last
                        // value.
                        for (int i = 0; i < parmArr.length; i++) {
                            String parmKey = parmArr[i].split("=")[0];
                            /** 续报需要参数 */
                            if (parmKey.equals("placeId")) {
                                intent.putExtra("placeId", parmValue(parmArr[i]));
                            } else if (parmKey.equals("placeDateId")) {
                                intent.putExtra("placeDateId", parmValue(parmArr[i]));
                            } else if (parmKey.equals("examDate")) {
                                intent.putExtra("examDate", parmValue(parmArr[i]));
                            } else if (parmKey.equals("certId")) {
                                intent.putExtra("certId", parmValue(parmArr[i]));
                            }
                        }
                    } else if (url.contains("exam")) {
                        /** 创建理论考试界面 */
                        for (int i = 0; i < parmArr.length; i++) {
                            String parmKey = parmArr[i].split("=")[0];
                            /* 理论考试需要参数 */
                            if (parmKey.equals("certId")) {
                                intent.putExtra("certId", parmValue(parmArr[i]));
                            }
                        }
                    } else if (url.contains("infor")) {
                        /** 创建驾驶员信息界面 */
                        for (int i = 0; i < parmArr.length; i++) {
                            String parmKey = parmArr[i].split("=")[0];
                            /* 查询驾驶员信息需要参数 */
                            if (parmKey.equals("id")) {
                                intent.putExtra("id", parmValue(parmArr[i]));
                            }
                        }
                    }
                    // If no activity in this app matches, the error is logged and true is still
                    // returned, so the link has no visible effect.
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("pcw", "no screen for " + url);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        /* 设置网页进度及标题名称 */
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    // Progress can reach 100 more than once; this flag limits the send to the
                    // first such report.
                    if (mIsFirstLoad) {
                        // With mId "7", mCk "k" and the other four empty, the page receives
                        // "7,k,,,,". Empty values keep their slot, so the page can read each field
                        // by its position.
                        mIsFirstLoad = false;
                        /** 传递用户参数 */
                        String userInfo = mId + "," + mCk + "," + mCert_id + "," + mPlaceId + "," + mPlaceDateId + "," + mExamDate;
                        // 调用h5 js方法 传用户标识符
                        MWebView.this.loadUrl("javascript:n_sendUserInfo('" + userInfo + "')");
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTextView.setText(title);
            }

            // 网页选择文件时弹出拍照/相册选项
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // These two overloads store a single-Uri callback in mUploadMessage. mActivity
                // must have been set through setPayActivity before a chooser opens.
                WebCameraHelper.getInstance().mUploadMessage = uploadMsg;
                WebCameraHelper.getInstance().showOptions(mActivity);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                WebCameraHelper.getInstance().mUploadMessage = uploadMsg;
                WebCameraHelper.getInstance().showOptions(mActivity);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadCallbackAboveL, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app will deliver the chosen files
                // later through the stored callback.
                WebCameraHelper.getInstance().mUploadCallbackAboveL = uploadCallbackAboveL;
                WebCameraHelper.getInstance().showOptions(mActivity);
                return true;
            }
        });
    }
}
