/*
 * Shared base for the web-page screens: onCreate reads the saved card_id and ck, inflates the
 * common web view layout and wires its title bar, so subclasses must call super.onCreate before
 * touching mWebView, ivBack, more or mTvTitle. Subclasses then load their own page in onStart.
 * showShare separately configures and opens a ShareSDK OnekeyShare panel.
 */
package com.melrifen.license;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.melrifen.license.control.MWebView;
import com.melrifen.license.utils.SPUtils;

public class BaseActivity extends FragmentActivity{
    // 公用参数
    protected Context mContext;
    protected String card_id = "";
    /**
     * Read once in onCreate from SPUtils; a value saved afterwards reaches this screen only when
     * it is created again.
     */
    protected String ck = "";
    ImageView ivBack;
    TextView more;
    TextView mTvTitle;
    MWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        card_id = (String) SPUtils.get(mContext,"card_id","");
        ck = (String) SPUtils.get(mContext,"ck","");

        setContentView(R.layout.fragment_common_webview);
        mWebView = findViewById(R.id.wv_fragment);

        ivBack = findViewById(R.id.iv_back);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        more = findViewById(R.id.tv_more);
        // Hidden by default; a subclass such as RenewActivity makes it visible and gives it its
        // own label and action.
        more.setVisibility(View.GONE);
        mTvTitle= findViewById(R.id.tv_title);
    }

    public void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("无人机云执照");
        oks.setTitleUrl("http://pilot.portal.example/jsp/portals/newsList.jsp?type=UAV");
        // text是分享文本
        oks.setText("通过无人机云执照查看驾驶照");
        oks.setFilePath("http://pilot.portal.example/jsp/portals/newsList.jsp?type=UAV");
        oks.setImageUrl("http://www.portal.example/images/weixinLogo.jpg");
        oks.setUrl("");
        oks.setComment("无人机云执照");
        oks.setSite("无人机云执照");
        oks.setSiteUrl("");
// 启动分享GUI
        oks.show(this);
    }
}
