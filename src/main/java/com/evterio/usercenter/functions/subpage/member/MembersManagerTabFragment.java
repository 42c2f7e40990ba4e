/*
 * Hosts the member-list tabs for one circle. getPagerAdapter reads circleId from the arguments,
 * falling back to an empty string, and hands it to a MembersManagerPagerAdapter built on the child
 * fragment manager, whose two pages each receive that id.
 */
package com.evterio.usercenter.functions.subpage.member;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;

public class MembersManagerTabFragment extends BaseTabFragment {

    private MembersManagerPagerAdapter pagerAdapter;

    public static MembersManagerTabFragment newInstance(String circleId) {
        MembersManagerTabFragment membersManagerTabFragment = new MembersManagerTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        membersManagerTabFragment.setArguments(bundle);
        return membersManagerTabFragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        String circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        pagerAdapter = new MembersManagerPagerAdapter(getChildFragmentManager(), circleId);
        return pagerAdapter;
    }

    @Override
    public void handleTabLocation() {
        // The indicator layout wraps its content width, fills the height and is centred
        // horizontally before the base normalStyle is applied.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(params);
        normalStyle();
    }
}
