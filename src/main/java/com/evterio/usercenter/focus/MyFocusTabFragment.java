/*
 * Tab container for the follow screen. The base tab fragment asks it for a pager adapter and lets
 * it position the tab indicator, and newInstance attaches an empty argument bundle.
 */
package com.evterio.usercenter.focus;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;

public class MyFocusTabFragment extends BaseTabFragment {
    private MyFocusPagerAdapter myFocusPagerAdapter;

    public static MyFocusTabFragment newInstance() {
        MyFocusTabFragment fragment = new MyFocusTabFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The child fragment manager is used because the pages live nested inside this fragment.
        myFocusPagerAdapter = new MyFocusPagerAdapter(getChildFragmentManager());
        return myFocusPagerAdapter;
    }

    @Override
    public void handleTabLocation() {
        // Wrapping the width and centering horizontally keeps the tabs grouped in the middle of
        // the bar instead of stretched across it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(params);
    }
}
