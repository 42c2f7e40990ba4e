/*
 * Supplies the six tabs of a media account screen. The first five tabs each create a
 * MediaNumberListFragment whose page type is the tab's own title string, which that fragment maps
 * back to an index. The last tab is a fragment fetched by ARouter path, given only the fans id
 * under the key "fansId".
 */
package com.evterio.medianumber;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.ui.fragment.BasePagerAdapter;

public class MyMediaPagerAdapter extends BasePagerAdapter {

    private String mediaNumId;
    private String fansId;
    private int identity;
    private String[] titles;
    public MyMediaPagerAdapter(FragmentManager fm, String mediaNumId, String fansId, int identity) {
        super(fm);
        this.mediaNumId = mediaNumId;
        this.fansId = fansId;
        titles = new String[6];
        titles[0] = "全部";
        titles[1] = "动态";
        titles[2] = "文章";
        titles[3] = "视频";
        titles[4] = "图集";
        titles[5] = "小视频";
        this.identity = identity;
    }

    @Override
    protected Fragment getPage(int position) {
        // Every index except the last one (5) produces a list fragment. For example, position 2
        // passes titles[2] as the page type.
        if (position != titles.length - 1) {
            return MediaNumberListFragment.newInstance(mediaNumId, fansId, titles[position], identity);
        }
        Bundle bundle = new Bundle();
        bundle.putString("fansId", fansId);
        return (Fragment)ARouter.getInstance().build("/shortvideo/MyOwnPublishShortVideoListFragment").with(bundle).navigation();
    }

    @Override
    public int getCount() {
        return titles != null ? titles.length: 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position]: "";
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager treat every page as changed when
        // notifyDataSetChanged is called, so it rebuilds all pages instead of keeping old ones.
        return PagerAdapter.POSITION_NONE;
    }


}
