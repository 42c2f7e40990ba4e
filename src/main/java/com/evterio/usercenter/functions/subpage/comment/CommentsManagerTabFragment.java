/*
 * Hosts the two comment lists in a tab pager and centers its tab strip. The circle id from its
 * arguments, or an empty one, goes to the pager adapter and from there to each list. When it
 * resumes and DynamicDeleteUtils reports a deletion tagged with page 6, which the list sets before
 * opening a detail screen, it clears the flag and posts a NotifyListEvent so both lists redraw.
 * Destroying it clears the flag as well.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;

import org.greenrobot.eventbus.EventBus;

public class CommentsManagerTabFragment extends BaseTabFragment{

    private CommentsManagerPagerAdapter pagerAdapter;

    public static CommentsManagerTabFragment newInstance(String circleId) {
        CommentsManagerTabFragment fragment = new CommentsManagerTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        String circleId;
        if(getArguments() != null){
            circleId = getArguments().getString("circleId");
        }else{
            circleId = "";
        }
        pagerAdapter = new CommentsManagerPagerAdapter(getChildFragmentManager(), circleId);
        return pagerAdapter;
    }

    @Override
    public void handleTabLocation() {
        // Wraps the indicator's width, fills the height and centers it horizontally.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(layoutParams);
        normalStyle();
    }


    @Override
    public void onResume() {
        super.onResume();
        if(DynamicDeleteUtils.getInstance().isDelete() && DynamicDeleteUtils.getInstance().getPage() == 6){
            // Cleared first so the same deletion triggers only one redraw.
            DynamicDeleteUtils.getInstance().reset();
            NotifyListEvent notifyListEvent = new NotifyListEvent();
            notifyListEvent.type = 1;
            EventBus.getDefault().post(notifyListEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DynamicDeleteUtils.getInstance().reset();
    }
}
