/*
 * Shows the statistics web page: each time the activity starts it hands the web view the session
 * values (ck, card_id) and the title view, then loads statistics.html under Config.H5BASEURL.
 */
package com.melrifen.license;

import android.os.Bundle;

import com.melrifen.license.bean.Config;

/**
 * description:飞行统计
 */

public class StatisticActivity extends BaseActivity {
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // setParam comes before loadUrl so the values are already with the web view when the page
        // begins loading.
        mWebView.setParam(isFirstLoad, ck, card_id, mTvTitle);
        mWebView.loadUrl(Config.H5BASEURL + "statistics.html");
    }
}
