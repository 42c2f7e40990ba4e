/*
 * Gives BaseTabFragment a MyActionPagerAdapter built on the child fragment manager, so the tab
 * pages live inside this fragment. handleTabLocation centers the tab indicator horizontally at its
 * content width and sets the tab strip's two text colors.
 */
package com.evterio.newtimes_center.page.personal.myaction;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;

public class MyActionMainFragment extends BaseTabFragment {
    private MyActionPagerAdapter pagerAdapter;

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        pagerAdapter = new MyActionPagerAdapter(getChildFragmentManager());
        return pagerAdapter;
    }

    @Override
    public void handleTabLocation() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(lp);
        tab.setTabColors(Color.parseColor("#666666"), Color.parseColor("#F25244"));
    }
}
