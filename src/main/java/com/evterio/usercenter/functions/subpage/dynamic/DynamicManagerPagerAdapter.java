/*
 * Supplies the two pages of the content-management pager, with both pages scoped to the same
 * circle id.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;

/**
 * 动态管理
 */
public class DynamicManagerPagerAdapter extends BasePagerAdapter {
    /**
     * The array is always length 2, so getCount always returns 2. The surrounding spaces in each
     * title widen the tab labels.
     */
    private String titles [] = new String[2];
    private String circleId;

    public DynamicManagerPagerAdapter(FragmentManager fm, String circleId) {
        super(fm);
        titles[0] = "       待审核       ";
        titles[1] = "        已发布        ";
        this.circleId = circleId;
    }

    @Override
    protected Fragment getPage(int i) {
        // The page index is passed to the list fragment as is, so 0 is the "pending review" page
        // and 1 is the "published" page, matching the titles.
        return DynamicManagerListFragment.newInstance(i, circleId);
    }

    @Override
    public int getCount() {
        return titles != null ? titles.length:0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position]:"";
    }
}
