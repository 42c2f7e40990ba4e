/*
 * Fragment pager adapter with two tabs. getPage returns a team ranking fragment for position 0 and
 * a person ranking fragment for any other position. The count and the titles both come from the
 * two-entry titles array.
 */
package com.evterio.newtimes_center.page.ranking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;

/**
 * 排行榜：团队榜、个人榜
 */
public class RankingPagerAdapter extends BasePagerAdapter {
    private String[] titles = new String[2];

    public RankingPagerAdapter(FragmentManager fm) {
        super(fm);
        // The spaces are part of the title text and widen each tab label.
        titles[0] = "       团队排行       ";
        titles[1] = "       个人排行       ";
    }

    @Override
    protected Fragment getPage(int position) {
        // Any position other than 0 gets the "person" page.
        if (position == 0) {
            return RankingFragment.newInstance("team");
        }
        return RankingFragment.newInstance("person");
    }

    @Override
    public int getCount() {
        return titles != null ? titles.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be 0 or 1, the range that getCount reports.
        return titles != null ? titles[position] : "";
    }
}
