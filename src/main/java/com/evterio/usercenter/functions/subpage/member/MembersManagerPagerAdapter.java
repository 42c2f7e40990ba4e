/*
 * Supplies the two member-list tabs. Each position creates a MembersManagerListFragment with that
 * position as its page argument and the shared circle id, so tab 0 loads with page 0 and tab 1
 * with page 1.
 */
package com.evterio.usercenter.functions.subpage.member;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;

public class MembersManagerPagerAdapter extends BasePagerAdapter {

    /**
     * Its length sets the tab count; the titles are padded with spaces.
     */
    private String[] titles = new String[2];
    private String circleId;

    public MembersManagerPagerAdapter(FragmentManager fm, String circleId) {
        super(fm);
        titles[0] = "       全部成员       ";
        titles[1] = "        邀请成员        ";
        this.circleId = circleId;
    }

    @Override
    protected Fragment getPage(int position) {
        return MembersManagerListFragment.newInstance(position, circleId);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? "" : titles[position];
    }
}
