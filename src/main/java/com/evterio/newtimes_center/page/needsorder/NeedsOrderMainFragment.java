/*
 * Tab screen whose pages come from NeedsOrderPagerAdapter. handleTabLocation centers the tab strip
 * horizontally at its content width, gives the tabs a grey and a red color, and then applies
 * normalStyle.
 */
package com.evterio.newtimes_center.page.needsorder;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;

/*
 *Desc：需求点单
 */
public class NeedsOrderMainFragment extends BaseTabFragment {
    private NeedsOrderPagerAdapter pagerAdapter;

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Uses the child fragment manager so the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new NeedsOrderPagerAdapter(getChildFragmentManager());
        return pagerAdapter;
    }

    @Override
    public void handleTabLocation() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(params);
        tab.setTabColors(Color.parseColor("#666666"), Color.parseColor("#F25244"));
        normalStyle();
    }
}
