/*
 * Adapter with a single page that shows the given VideoCommentFragment under one tab titled 全部评论
 * ("all comments"). getCount follows the length of the tabs array, which is 1, and getPage returns
 * the same fragment for every position.
 */
package com.evterio.news.page.videodetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;

public class VideoDetailPageAdapter extends BasePagerAdapter {

    private VideoCommentFragment commentFragment;
    private String[] tabs;
    public VideoDetailPageAdapter(FragmentManager fm, VideoCommentFragment fragment) {
        super(fm);
        this.commentFragment = fragment;
        this.tabs = new String[]{"全部评论"};
    }

    @Override
    protected Fragment getPage(int position) {
        return commentFragment;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs != null ? tabs[position] : "";
    }
}
