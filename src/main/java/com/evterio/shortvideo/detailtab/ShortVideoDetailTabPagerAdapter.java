/*
 * Serves a fixed array of fragments to a ViewPager, with page i backed by fragments[i] and the
 * page count equal to the array length.
 */
package com.evterio.shortvideo.detailtab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 短视频页与作者主页两页
 */
public class ShortVideoDetailTabPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;

    public ShortVideoDetailTabPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager only asks for positions below getCount, so the index stays within the array;
        // the same instance is returned on every call.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
