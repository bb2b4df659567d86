/*
 * Renewal screen: on each onStart it shows the back button and the title bar's more button, labels
 * that button for review results and loads the renewal page.
 */
package com.melrifen.license;

import android.os.Bundle;
import android.view.View;

/**
 * description:换发
 */

public class RenewActivity extends BaseActivity{

    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();

        ivBack.setVisibility(View.VISIBLE);
        more.setVisibility(View.VISIBLE);
        mWebView.setParam(isFirstLoad, ck, card_id, mTvTitle);
        more.setText("审核结果");
        // Replaced on every onStart; tapping it loads the results page in the same web view rather
        // than opening another screen.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.loadUrl("http://app-server.example/mobile/e-license/uavpassporth5/test/result.html");
            }
        });

        mWebView.loadUrl("http://app-server.example/mobile/e-license/uavpassporth5/test/renewal-license.html");
    }
}
