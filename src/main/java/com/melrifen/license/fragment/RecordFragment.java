/*
 * Shows the flyHistory page in an MWebView and adds two buttons to the common layout. The calendar
 * button asks the page to run its Selectdate function, and the statistics button opens
 * StatisticActivity. The click listeners do not act directly; they post message 1 or 2 to
 * mHandler, which does the work. The inflated view is stored in cacheView on pause, and later
 * onCreateView calls return it unchanged.
 */
package com.melrifen.license.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melrifen.license.R;
import com.melrifen.license.StatisticActivity;
import com.melrifen.license.bean.Config;
import com.melrifen.license.control.MWebView;

public class RecordFragment extends BaseFragment {
    private TextView mTvTitle;
    private MWebView mWebView;
    private View view;
    private ImageButton btnCalander, btnStatistics;
    private boolean isFirstLoad = true;
    private View cacheView;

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

            btnCalander = view.findViewById(R.id.btn_calander);
            btnStatistics = view.findViewById(R.id.btn_statistics);

            btnCalander.setVisibility(View.VISIBLE);
            btnStatistics.setVisibility(View.VISIBLE);

            btnCalander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("pcw", "btnCalander");
                    mHandler.sendEmptyMessage(1);
                }
            });

            btnStatistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("pcw", "btnStatistics");
                    mHandler.sendEmptyMessage(2);
                }
            });
            // Loading starts before setParam is called. This works because the progress and title
            // callbacks arrive later on the UI thread, after this method has returned.
            mWebView.loadUrl(Config.H5BASEURL + "flyHistory.html");
            mWebView.setParam(isFirstLoad, ck, card_id, mTvTitle);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cacheView != null) {
            Log.e("pcw", "record cacheView != null");
            view = cacheView;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (view != null) {
            Log.e("pcw", "record view != null");
            cacheView = view;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("pcw", "Record onDestroyView");
    }

    /** 消息队列 */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Message 1 runs the page's Selectdate function in the current web view; any
                // message other than 1 or 2 is ignored.
                mWebView.loadUrl("javascript:Selectdate()");
                Log.e("pcw", "calander");
            } else if (msg.what == 2) {
                startActivity(new Intent(mContext, StatisticActivity.class));
            }
        }
    };

}
