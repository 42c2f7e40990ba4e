/*
 * Pager adapter for the short-video tabs. The tab list set from outside decides the page count and
 * the titles, while each page is a list fragment built from its position alone.
 */
package com.evterio.shortvideo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.shortvideo.focuslist.ShortVideoListFragment;
import com.evterio.shortvideo.model.TabInfo;

import java.util.List;

public class ShortVideoTabAdapter extends BasePagerAdapter {

    private List<TabInfo> tabInfos;

    public void setTabInfos(List<TabInfo> tabInfos) {
        this.tabInfos = tabInfos;
    }

    public ShortVideoTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    protected Fragment getPage(int position) {
        return ShortVideoListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // With no tab list yet there are zero pages, so the pager stays empty until setTabInfos is
        // called.
        return tabInfos == null ? 0 : tabInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing list or a null entry gives an empty title.
        return tabInfos != null && tabInfos.get(position) != null ? tabInfos.get(position).getTitle() : "";
    }
}
