/*
 * Personal-info screen with a language switch: onStart loads the info page in the current
 * language, and a tap on the language button posts a message whose handler flips language,
 * relabels the button with the other language and reloads the page. The handler is created with
 * the activity on the main thread, so its work runs there.
 */
package com.melrifen.license;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * description:本人资料
 */

public class InforActivity extends BaseActivity {

    private boolean isFirstLoad = true;
    private String id;
    private RelativeLayout btnLanguage;
    private TextView tvLanguage;
    /**
     * Ignores the message's what value and switches on the language field itself; e.g. from
     * CHINESE (0) it sets ENGLISH (1), labels the button for switching back and loads language=1.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isFirstLoad = true;
            mWebView.setParam(isFirstLoad, ck, id, mTvTitle);
            switch (language){
                case CHINESE:
                    language = ENGLISH;
                    tvLanguage.setText("中文");
                    mWebView.loadUrl("http://app-server.example/mobile/e-license/uavpassporth5/test/infor.html?language=1");
                    break;
                case ENGLISH:
                    language = CHINESE;
                    tvLanguage.setText("English");
                    mWebView.loadUrl("http://app-server.example/mobile/e-license/uavpassporth5/test/infor.html?language=0");
                    break;
            }
        }
    };
    private final int ENGLISH = 1;
    private final int CHINESE = 0;
    private int language = CHINESE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void onStart() {
        super.onStart();
        id = getIntent().getStringExtra("id");
        btnLanguage = findViewById(R.id.rl_language);
        tvLanguage = findViewById(R.id.tv_language);
        btnLanguage.setVisibility(View.VISIBLE);
        btnLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(language);
            }
        });
        // Uses the language field, so after a switch a later onStart reloads the page in the
        // chosen language.
        mWebView.loadUrl("http://app-server.example/mobile/e-license/uavpassporth5/test/infor.html?language=" + language);
        mWebView.setParam(isFirstLoad, ck, id, mTvTitle);
    }
}
