/*
 * Home screen holding four tabs in a FragmentTabHost, one fragment per tab, plus the deep-link
 * text taken from the launching intent. onCreate replaces BaseActivity's layout with
 * activity_main, records the intent data into intentUrl and builds each tab from the parallel
 * arrays. It keeps the tab labels' colors in step with the selected tab through the change
 * listener and setTabTitleSelect.
 */
package com.melrifen.license;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.melrifen.license.fragment.QualifiedFragment;
import com.melrifen.license.fragment.RecordFragment;
import com.melrifen.license.fragment.SettingFragment;
import com.melrifen.license.fragment.TrendFragment;

/**
 * description: app主界面
 */

public class MainActivity extends BaseActivity {
    private FragmentTabHost mTabHost;
    /**
     * tabImages, titles and fragments are parallel: index i in each describes the same tab, so
     * they must stay equal in length and order; the title also serves as the tab's tag.
     */
    private int[] tabImages = {R.drawable.selector_qualified, R.drawable.selecor_record, R.drawable.selector_trend,
            R.drawable.selector_setting};
    private String[] titles = {"执照", "记录", "动态","我的"};
    private Class[] fragments = {QualifiedFragment.class, RecordFragment.class, TrendFragment.class, SettingFragment.class};
    private boolean isFirstGetIntent = true;
    public String intentUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabHost = findViewById(R.id.tab_host);

        Log.e("mainlog","oncreate");
        if(isFirstGetIntent){
            isFirstGetIntent = false;
            Intent intent = getIntent();
            Uri uri = intent.getData();
            Log.e("mainlog","intent.getData");
            if (uri != null) {
                Log.e("mainlog","data != null");
                // Kept as the full URI text; it stays empty when the activity was launched without
                // data.
                intentUrl = uri.toString();
            }
        }

        // setup must run before addTab; R.id.fl_content is the container that holds the selected
        // fragment.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.fl_content);
        for (int i = 0 ; i < titles.length; i ++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(titles[i])
                    .setIndicator(getView(i));
            mTabHost.addTab(tabSpec, fragments[i], null);
        }

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Maps the tag back to its index by comparing it against titles; a tag matching
                // none leaves the colors as they are.
                if (TextUtils.equals(tabId, titles[0])) {
                    setTabTitleSelect(0);
                } else if (TextUtils.equals(tabId, titles[1])) {
                    setTabTitleSelect(1);
                } else if(TextUtils.equals(tabId, titles[2])) {
                    setTabTitleSelect(2);
                } else if(TextUtils.equals(tabId, titles[3])){
                    setTabTitleSelect(3);
                }
            }
        });
        // The listener is attached after the tabs are added, so the first tab's highlight is
        // applied here directly.
        setTabTitleSelect(0);
    }

    /**
     * Colors the label of tab select with the highlight color and the other three grey; it reads
     * children 0 to 3 of the tab widget, so all four tabs must be added first.
     */
    private void setTabTitleSelect(int select) {
        TextView tv1 = mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.text);
        TextView tv2 = mTabHost.getTabWidget().getChildAt(1).findViewById(R.id.text);
        TextView tv3 = mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.text);
        TextView tv4 = mTabHost.getTabWidget().getChildAt(3).findViewById(R.id.text);
        if (select == 0) {
            //高亮选中的标签文字
            tv1.setTextColor(Color.parseColor("#1E82D2"));
        } else {
            tv1.setTextColor(Color.parseColor("#AAAAAA"));
        }
        if (select == 1) {
            tv2.setTextColor(Color.parseColor("#1E82D2"));
        } else {
            tv2.setTextColor(Color.parseColor("#AAAAAA"));
        }
        if (select == 2) {
            tv3.setTextColor(Color.parseColor("#1E82D2"));
        } else {
            tv3.setTextColor(Color.parseColor("#AAAAAA"));
        }
        if (select == 3) {
            tv4.setTextColor(Color.parseColor("#1E82D2"));
        } else {
            tv4.setTextColor(Color.parseColor("#AAAAAA"));
        }


    }
    /**
     * Inflates one tab indicator, filling its icon and label from tabImages[i] and titles[i].
     */
    private View getView(int i) {
        View view = View.inflate(this, R.layout.layout_tabcontent, null);
        ImageView imageView = view.findViewById(R.id.image);
        TextView textView = view.findViewById(R.id.text);
        imageView.setImageResource(tabImages[i]);
        textView.setText(titles[i]);
        return view;
    }

}
