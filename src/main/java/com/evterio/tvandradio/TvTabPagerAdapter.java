/*
 * Supplies pages and titles for a ViewPager tab bar from a list of TvTabModel. Page 0 is a
 * TvContainerFragment given the item id; every other index gets a ChangeTvListFragment given the
 * tab id and item id. The list starts empty, so the count is 0 until setTabModels and
 * notifyDataSetChanged run.
 */
package com.evterio.tvandradio;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.tvandradio.container.TvContainerFragment;
import com.evterio.tvandradio.model.TvTabModel;

import java.util.ArrayList;
import java.util.List;

public class TvTabPagerAdapter extends BasePagerAdapter {
    private List<TvTabModel> tvTabModelList;
    private Context context;


    public TvTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        tvTabModelList = new ArrayList<>();
    }

    @Override
    protected Fragment getPage(int index) {
        TvTabModel tabModel = tvTabModelList.get(index);
        if (index == 0) {
            return TvContainerFragment.newInstance(tabModel.getItemId());
        }
        return ChangeTvListFragment.newInstance(tabModel.getTabId(), tabModel.getItemId());
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tvTabModelList.get(position).getItemName();
    }

    @Override
    public int getCount() {
        return tvTabModelList.size();
    }

    /**
     * The given list is stored by reference, not copied. The caller must call notifyDataSetChanged
     * afterwards, as TvTabFragment does.
     */
    public void setTabModels(List<TvTabModel> tabModels) {
        this.tvTabModelList = tabModels;
    }


    /**
     * Returning POSITION_NONE makes the ViewPager drop its current pages and build them again on
     * each notifyDataSetChanged, so new models take effect.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
