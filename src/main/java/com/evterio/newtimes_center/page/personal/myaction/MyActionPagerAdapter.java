/*
 * Provides the two tabs of the activity list, each one a new MyActionFragment that receives its
 * tab name as an argument.
 */
package com.evterio.newtimes_center.page.personal.myaction;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;

public class MyActionPagerAdapter extends BasePagerAdapter {
    /**
     * Titles are padded with spaces to widen each tab. The names given to the fragments are not
     * padded, because both the fragment and the adapter compare against the exact string "已报名".
     */
    private String[] titles = new String[2];

    public MyActionPagerAdapter(FragmentManager fm) {
        super(fm);
        titles[0] = "       已报名       ";
        titles[1] = "       已结束       ";
    }

    @Override
    protected Fragment getPage(int position) {
        Fragment fragment = null;
        // Position 0 is the sign-up tab, and every other position gets "已结束".
        if (position == 0) {
            fragment = MyActionFragment.newInstance("已报名");
        } else {
            fragment = MyActionFragment.newInstance("已结束");
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles != null ? titles.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position] : "";
    }
}
