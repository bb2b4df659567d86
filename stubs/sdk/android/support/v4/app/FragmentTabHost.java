/*
 * Stand-in for the support library's android.support.v4.app.FragmentTabHost, which no registry
 * here serves: a TabHost whose tabs show fragments, through the framework's own FragmentManager.
 * The layout gives it the TabWidget (android:id/tabs) and FrameLayout (android:id/tabcontent)
 * that TabHost.setup() looks for.
 */
package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final Map<String, TabInfo> mTabs = new HashMap<>();
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;
    private android.app.Fragment mCurrent;

    private static class TabInfo {
        final Class<?> clss;
        final Bundle args;
        android.app.Fragment fragment;

        TabInfo(Class<?> clss, Bundle args) {
            this.clss = clss;
            this.args = args;
        }
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        mFragmentManager = manager;
        mContainerId = containerId;
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(getContext());
            }
        });
        mTabs.put(tabSpec.getTag(), new TabInfo(clss, args));
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo tab = mTabs.get(tabId);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mCurrent != null) {
            ft.detach(mCurrent);
        }
        // Unlike the support library, which first looks for a fragment already in the
        // FragmentManager under the tab's tag, this stub makes a new fragment whenever its own map
        // holds none, as after the activity is recreated.
        if (tab.fragment == null) {
            tab.fragment = android.app.Fragment.instantiate(getContext(), tab.clss.getName(), tab.args);
            ft.add(mContainerId, tab.fragment, tabId);
        } else {
            ft.attach(tab.fragment);
        }
        mCurrent = tab.fragment;
        ft.commit();
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }
}
