/*
 * Base class for the web-view fragments. On create it takes the host activity as mContext and
 * reads card_id and ck from SPUtils, using an empty string as the default for each.
 */
package com.melrifen.license.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melrifen.license.utils.SPUtils;

public class BaseFragment extends Fragment {

    protected Context mContext;
    protected String card_id = "";
    protected String ck = "";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        card_id = (String)SPUtils.get(mContext,"card_id","");
        ck = (String)SPUtils.get(mContext,"ck","");
    }
}
