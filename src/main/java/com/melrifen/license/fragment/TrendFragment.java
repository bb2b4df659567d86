/*
 * Shows an external news list in an MWebView and lets that page open or download documents through
 * a JavaScriptInterface registered as javaScriptInterface. showDocFile passes a URL to mHandler,
 * which loads URLs ending in html in the same web view and sends any other URL to an ACTION_VIEW
 * intent. downLoadWord keeps the URL in WORD_URL, asks for storage permission if it is missing,
 * and downloads the file under SAVE_PATH with xUtils HttpUtils, opening it as a Word document on
 * success. A permission result starts the download of WORD_URL again. The view is cached in
 * onPause and reused later.
 */
package com.melrifen.license.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.melrifen.license.R;
import com.melrifen.license.control.MWebView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

public class TrendFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    private TextView mTvTitle;
    private MWebView mWebView;
    private View view;
    private boolean isFirstLoad = true;
    private View cacheView;
    /**
     * Root of external storage, read once when the fragment object is created.
     */
    private String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * The last URL passed to downLoadWord, kept so onRequestPermissionsResult can download it
     * again.
     */
    private String WORD_URL = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cacheView != null) {
            view = cacheView;
        } else {
            view = View.inflate(mContext, R.layout.fragment_common_webview, null);
            mTvTitle = view.findViewById(R.id.tv_title);
            mWebView = view.findViewById(R.id.wv_fragment);
            View iv_back = view.findViewById(R.id.iv_back);
            View tv_more = view.findViewById(R.id.tv_more);
            iv_back.setVisibility(View.GONE);
            tv_more.setVisibility(View.GONE);
            mWebView.loadUrl("http://pilot.caac.gov.cn/jsp/portals/newsList.jsp?type=UAV");
            mWebView.setParam(isFirstLoad, ck, card_id, mTvTitle);
            /** 注册供H5调用的文件显示和下载接口 */
            mWebView.addJavascriptInterface(new JavaScriptInterface(), "javaScriptInterface");
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (cacheView != null) {
            Log.e("pcw", "trend cacheView != null");
            view = cacheView;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (view != null) {
            Log.e("pcw", "trend view != null");
            cacheView = view;
        }
    }

    class JavaScriptInterface {
        /***
         * word显示
         *
         * @param str
         */
        @JavascriptInterface
        public void showDocFile(final String str) {
            Log.e("pcw", "showDocFile");
            Message msg = new Message();
            msg.obj = str;
            // Bridge methods run on a WebView background thread, so the URL is handed to mHandler,
            // which loads pages and starts activities on the looper of the thread that created it.
            mHandler.sendMessage(msg);
        }

        /***
         * word下载
         *
         * @param str
         */
        @JavascriptInterface
        public void downLoadWord(final String str) {
            WORD_URL = str;
            // The download below starts whether or not permission was missing. When the answer to
            // the request reaches onRequestPermissionsResult, the same URL is downloaded again.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 没有读写存储的权限，去申请读写存储的权限，进入onRequestPermissionsResult方法
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            try {
                xUtilsHttpUtilDonLoadFile(str, SAVE_PATH);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    //html消息接受
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only showDocFile sends messages here, so obj always holds its URL string and the
            // message's what value is not checked.
            String url = (String) msg.obj;
            // The extension is the text after the last dot. "docs/a.html" gives "html" and loads
            // in place, while "docs/a.doc" gives "doc" and goes to the viewer intent. "a.html?x=1"
            // gives "html?x=1" and also goes to the viewer, and with no dot the whole string is
            // compared.
            String recognize = url.substring(url.lastIndexOf(".") + 1);
            /** 判断是否是html页面  */
            if (TextUtils.equals("html", recognize)) {
                mWebView.loadUrl(url);
            } else {
                /** 其他文件跳转处理 */
                Log.e("pcw", "else");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    };


    /**
     * xUtils下载file文件
     *
     * @param url
     * @param saveDir
     */
    public void xUtilsHttpUtilDonLoadFile(final String url, final String saveDir) throws IOException {
        Log.e("pcw", "xUtilsHttpUtilDonLoadFile");
        // The URL is appended directly after the DownLoadWordDir name with no separator. A saveDir
        // of "/sdcard" and a url of "a/b.doc" give "/sdcard/DownLoadWordDira/b.doc", and its
        // parent "/sdcard/DownLoadWordDira" is created if it is missing.
        final File filepath = new File(saveDir + File.separator + "DownLoadWordDir" + url);
        if (!filepath.getParentFile().exists()) {
            //用来创建该路径名表示的目录
            Log.e("pcw", filepath.getParentFile().mkdirs() + "");
        }
        // An existing file is deleted and recreated so the download writes into an empty file. A
        // createNewFile failure reaches the caller as an IOException.
        if (!filepath.exists()) {
            //文件不存在
            filepath.createNewFile();
        } else {
            //文件存在再创建文件
            filepath.delete();
            filepath.createNewFile();
        }
        HttpUtils http = new HttpUtils();
        // Progress is logged and a failure is only logged. On success the file at filepath is
        // opened; the path from responseInfo is not used.
        http.download(url, filepath.getPath(), true, true, new RequestCallBack<File>() {
            // 方法是下载前调用这里
            @Override
            public void onStart() {
                super.onStart();
                Toast.makeText(mContext, "正在下载，请稍候", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // 方法在下载过程中一直被调用，total是下载的总共数据量，current是当前下载的数据量
                Log.i("pcw", "onLoading:总共： " + total + "已下" + current);
            }

            // 下载成功时调用
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                //调用打开word方法
                Intent intent = getWordFileIntent(filepath.getPath());
                startActivity(intent);
                Toast.makeText(mContext,"下载完成",Toast.LENGTH_SHORT).show();
                Log.i("pcw", "onStart: 下载完成");
            }

            // 下载失败时调用
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("pcw", "onStart: 下载失败" + error.toString());
            }
        });
    }

    /***
     * 打开下载的文件的intent
     *
     * @param str
     * @return
     */
    public static Intent getWordFileIntent(String str) {
        // Builds a view intent for a file Uri with the application/msword type, whatever the
        // file's real format. FLAG_ACTIVITY_NEW_TASK lets the intent be started from a
        // non-Activity context.
        File file = new File(str);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        String type = "application/msword";
        intent.setDataAndType(uri, type);
        return intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and the results are not checked, so any answer, granted or denied,
        // starts another download of WORD_URL.
        try {
            xUtilsHttpUtilDonLoadFile(WORD_URL, SAVE_PATH);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
