/*
 * Supplies the two tabs of the comment manager, pending and published. Each tab position becomes
 * the page argument of a new CommentsManagerListFragment, so position 0 is the pending list and 1
 * the published list, both for the same circleId.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;

public class CommentsManagerPagerAdapter extends BasePagerAdapter {

    private String[] titles = new String[2];
    private String circleId;

    public CommentsManagerPagerAdapter(FragmentManager fm, String circleId) {
        super(fm);
        titles[0] = "       待审核       ";
        titles[1] = "        已发布        ";
        this.circleId = circleId;
    }

    @Override
    protected Fragment getPage(int i) {
        return CommentsManagerListFragment.newInstance(i, circleId);
    }

    @Override
    public int getCount() {
        // titles is a fixed two-element array, so this returns 2.
        return titles != null ? titles.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position] : "";
    }
}
