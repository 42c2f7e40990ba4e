/*
 * Hosts the two-tab content-management pager for one circle. newInstance stores the circle id in
 * the arguments, getPagerAdapter reads it back to build the adapter, and handleTabLocation centres
 * the tab indicator.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;

public class DynamicManagerTabFragment extends BaseTabFragment {
    private DynamicManagerPagerAdapter pagerAdapter;

    /**
     * Use this factory instead of the constructor so that circleId survives fragment recreation
     * through the arguments Bundle.
     */
    public static DynamicManagerTabFragment newInstance(String circleId) {
        DynamicManagerTabFragment fragment = new DynamicManagerTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The empty string is used only when there are no arguments. Bundle.getString still
        // returns null if the key is missing, so circleId can reach the adapter as null.
        String circleId = "";
        if (getArguments() != null) {
            circleId= getArguments().getString("circleId");
        }
        pagerAdapter = new DynamicManagerPagerAdapter(getChildFragmentManager(), circleId);
        return pagerAdapter;
    }

    @Override
    public void handleTabLocation() {
        // With WRAP_CONTENT width and CENTER_HORIZONTAL gravity, the tab strip sizes itself to its
        // tabs and sits in the middle instead of stretching full width.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(params1);
        normalStyle();
    }
}
