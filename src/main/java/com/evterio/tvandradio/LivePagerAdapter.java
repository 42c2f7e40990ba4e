/*
 * Pager adapter that turns a list of LiveTvItem channels into TvHomeFragment pages titled by
 * channel name. Its count and titles read the list directly.
 */
package com.evterio.tvandradio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.business.model.LiveTvItem;
import com.evterio.base.ui.fragment.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LivePagerAdapter extends BasePagerAdapter {

    private List<LiveTvItem> channelItems;

    public LivePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A first list or an empty incoming list replaces the stored one; otherwise items are
     * appended, e.g. 3 stored plus 2 incoming gives 5.
     */
    public void setChannelItems(List<LiveTvItem> channelItems) {
        if (this.channelItems == null || channelItems.size() == 0) {
            this.channelItems = channelItems;
        } else {
            this.channelItems.addAll(channelItems);
        }

    }

    public List<LiveTvItem> getChannelItems() {
        if (channelItems == null) {
            channelItems = new ArrayList<>();
        }
        return channelItems;
    }

    @Override
    protected Fragment getPage(int i) {
        // The index is written onto the item and also passed to the new page.
        LiveTvItem item = channelItems.get(i);
        item.setPosition(i);
        Fragment fragment = TvHomeFragment.newInstance(item.getTabName(), item.get_id(), i);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channelItems != null && channelItems.get(position) != null ? channelItems.get(position).getName() : "";
    }

    @Override
    public int getCount() {
        return channelItems == null ? 0 : channelItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every existing page count as gone on notifyDataSetChanged, so pages
        // are rebuilt from the current list.
        return POSITION_NONE;
    }
}
