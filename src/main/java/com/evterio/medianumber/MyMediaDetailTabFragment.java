/*
 * Tabbed screen for one media account. onPageInit stores the account id and fans id from the
 * arguments before it calls super. getPagerAdapter passes those values into a MyMediaPagerAdapter
 * with identity 0, so they must already be set by the time the adapter is built; otherwise the
 * tabs get null ids. handleTabLocation makes the tab indicator wrap its content and centers it
 * horizontally at full height.
 */
package com.evterio.medianumber;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;

public class MyMediaDetailTabFragment extends BaseTabFragment {


    private static final String MEDIA_NUM_ID = "MEDIA_NUM_ID";
    private static final String FANS_ID = "FANS_ID";

    private String mediaNumId;
    private String fansId;
    private MyMediaPagerAdapter myMediaPagerAdapter;
    public MyMediaDetailTabFragment() {
        super();
    }

    public static MyMediaDetailTabFragment newInstance(String mediaNumId,
                                                     String fansId) {
        MyMediaDetailTabFragment fragment = new MyMediaDetailTabFragment();
        Bundle args = new Bundle();
        args.putString(MEDIA_NUM_ID, mediaNumId);
        args.putString(FANS_ID, fansId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Identity is fixed at 0 for this screen, and each child tab fragment is managed by the
        // child fragment manager.
        myMediaPagerAdapter = new MyMediaPagerAdapter(this.getChildFragmentManager(), mediaNumId, fansId, 0);
        return myMediaPagerAdapter;
    }

    @Override
    protected void onPageInit() {
        mediaNumId = getArguments().getString(MEDIA_NUM_ID);
        fansId = getArguments().getString(FANS_ID);
        super.onPageInit();
    }

    @Override
    public void handleTabLocation() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(layoutParams);
    }
}
