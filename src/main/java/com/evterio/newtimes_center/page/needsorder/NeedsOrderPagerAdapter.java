/*
 * Supplies two tabs, online ordering and dispatch results. Position 0 creates an
 * OnlineOrderFragment and any other position creates a DispatchResultFragment, with a new instance
 * on each getPage call. The page count follows the titles array, whose spaces pad the tab labels
 * wider.
 */
package com.evterio.newtimes_center.page.needsorder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;

public class NeedsOrderPagerAdapter extends BasePagerAdapter {
    private String[] titles = new String[2];

    public NeedsOrderPagerAdapter(FragmentManager fm) {
        super(fm);
        titles[0] = "       在线点单       ";
        titles[1] = "       派单结果       ";
    }

    @Override
    protected Fragment getPage(int position) {
        if (position == 0) {
            return new OnlineOrderFragment();
        }
        return new DispatchResultFragment();
    }

    @Override
    public int getCount() {
        // titles is assigned once at construction, so the count is always 2.
        return titles != null ? titles.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position] : "";
    }
}
