/*
 * Shows the details page in an MWebView inside the common web-view layout. The back button is
 * hidden, and the more button opens PermiListActivity. The view is built only once: onPause stores
 * it in cacheView, and later onCreateView calls return that same view, so the page is not
 * reloaded. When the host MainActivity holds an intentUrl, that value is sent as the page's id
 * parameter.
 */
package com.melrifen.license.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrifen.license.MainActivity;
import com.melrifen.license.PermiListActivity;
import com.melrifen.license.R;
import com.melrifen.license.bean.Config;
import com.melrifen.license.control.MWebView;

/**
 * 合格证
 */
public class QualifiedFragment extends BaseFragment {
    /** webview加载的标题 */
    private TextView mTvTitle;
    /** 操作webview不同界面  */
    private MWebView      mWebView;
    /** fragment视图  */
    private View view;
    /** fragment缓存的view  */
    private View cacheView;
    /** 当前界面是否是第一次加载  */
    private boolean isFirstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cacheView != null) {
            view = cacheView;
        } else {
            view = View.inflate(mContext, R.layout.fragment_common_webview, null);
            mWebView = view.findViewById(R.id.wv_fragment);
            mTvTitle = view.findViewById(R.id.tv_title);
            view.findViewById(R.id.iv_back).setVisibility(View.GONE);
            /** 点击更多跳转到列表界面  */
            view.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, PermiListActivity.class));
                }
            });
            // The host must be a MainActivity, or this cast throws ClassCastException.
            MainActivity mainActivity = (MainActivity) getActivity();
            // isFirstLoad never changes in this class, so the view is always told to send user
            // info on its first full load.
            mWebView.setParam(isFirstLoad, ck, card_id, mTvTitle);
            /** 看是否其他界面跳转过来携带相应的id*/
            if(TextUtils.isEmpty(mainActivity.intentUrl)) {
                mWebView.loadUrl(Config.H5BASEURL+ "details.html");
            } else {
                // For an intentUrl of "42", this loads details.html?id=42 under the base address.
                mWebView.loadUrl(Config.H5BASEURL+ "details.html?id=" + mainActivity.intentUrl);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(cacheView != null) {
            Log.e("pcw", "Qualified cacheView != null");
            view=cacheView;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(view!=null){
            cacheView=view;
        }
    }

    /** 消息队列  */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
