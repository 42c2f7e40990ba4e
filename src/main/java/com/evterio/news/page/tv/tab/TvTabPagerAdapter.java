/*
 * Supplies one TvContainerFragment page per LiveInfoModel, keyed by the model's id and titled with
 * its name. The list is null until setTvInfoModels is called; until then getCount returns 0, so no
 * pages are built. getItemPosition always returns POSITION_NONE, so after notifyDataSetChanged the
 * ViewPager discards the existing pages and rebuilds them from the current list.
 */
package com.evterio.news.page.tv.tab;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.page.tv.container.TvContainerFragment;

import java.util.List;

public class TvTabPagerAdapter extends BasePagerAdapter {

    private Context context;
    private List<LiveInfoModel> tvInfoModels;

    public TvTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public List<LiveInfoModel> getTvInfoModels() {
        return tvInfoModels;
    }

    public void setTvInfoModels(List<LiveInfoModel> tvInfoModels) {
        this.tvInfoModels = tvInfoModels;
    }

    @Override
    protected Fragment getPage(int position) {
        if (tvInfoModels == null) {
            return null;
        }
        LiveInfoModel infoModel = tvInfoModels.get(position);
        // A null entry still yields a page, created with an empty id.
        return TvContainerFragment.newInstance(infoModel != null ? infoModel.get_id() : "");
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A null entry gets an empty title instead of a name.
        LiveInfoModel infoModel = tvInfoModels.get(position);
        return infoModel == null ? "" : infoModel.getName();
    }

    @Override
    public int getCount() {
        return tvInfoModels == null ? 0 : tvInfoModels.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
