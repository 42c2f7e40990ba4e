/*
 * Supplies the pages of the live detail ViewPager, creating one fragment for each tab title in
 * mTab, all for the same live id. The host must call setmTab, and also setSelf and setStatus,
 * before pages are built, because FragmentPagerAdapter creates each page once and then keeps it.
 */
package com.evterio.news.page.livedetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evterio.news.page.comment.CommentFragment;
import com.evterio.news.page.hotsell.HotSellFragment;
import com.evterio.news.page.imgtext.ImageTextFragment;
import com.evterio.news.page.imgtext.ImageTextOverFragment;
import com.evterio.news.page.notice.NoticesFragment;
import com.evterio.news.page.preview.PreviewFragment;

import java.util.List;

public class LiveDetailPageAdapter extends FragmentPagerAdapter{

        private String id;
        private List<String> mTab;
        private boolean self;
        private int status;

    public LiveDetailPageAdapter(FragmentManager fm, String id) {
            super(fm);
            this.id = id;
        }

    public void setmTab(List<String> mTab) {
        this.mTab = mTab;
    }

    @Override
    public Fragment getItem (int position) {
             // The fragment is chosen by the title text, not by the index, so tab order can change
             // freely; any unmatched title falls through to HotSellFragment.
             CharSequence title = getPageTitle(position);
            if("公告".equals(title)) {
                return NoticesFragment.newInstance(id);
            } else if("看现场".equals(title)) {
                // A status of 2 selects ImageTextOverFragment; any other value, including the
                // default 0, selects ImageTextFragment.
                if (status == 2) {
                    return ImageTextOverFragment.newInstance(id);
                }
                return ImageTextFragment.newInstance(id);
            } else if("热门评论".equals(title)) {
                return CommentFragment.newInstance(id,"request",self);
            } else if("精彩回顾".equals(title)) {
                return PreviewFragment.newInstance(id);
            } else {
                return HotSellFragment.newInstance(id);
            }
        }

        @Override
        public int getCount () {
        // A null tab list yields zero pages, so getPageTitle is never asked for a position before
        // setmTab runs.
        return mTab == null ? 0: mTab.size();
        }

    @Override
        public CharSequence getPageTitle ( int position){
        return mTab.get(position);
        }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
