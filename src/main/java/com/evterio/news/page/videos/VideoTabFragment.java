/*
 * Video tab page. It supplies a HomePagerAdapter and, on page init, fills it with the channels
 * that HideVideoTabConfig returns. All JZVideoPlayer instances are released whenever the selected
 * page changes and when the fragment is destroyed. It also reports the channel control as GONE.
 */
package com.evterio.news.page.videos;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.news.HomePagerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoTabFragment extends BaseTabFragment {

    private HeaderOnclickListener listener;

    private HomePagerAdapter videoAdapter;

    public void setListener(HeaderOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Kept in a field because requestTab's success callback later pushes the channel list into
        // this same adapter.
        videoAdapter = new HomePagerAdapter(getChildFragmentManager());
        return videoAdapter;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // The tabs arrive asynchronously, so the pager stays empty until the request succeeds. On
        // error it stays as it was.
        requestTab();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Switching tabs stops every player, so a video on the page just left does not
                // keep playing.
                JZVideoPlayer.releaseAllVideos();
            }
        });
    }

    private void requestTab() {
        HideVideoTabConfig config = new HideVideoTabConfig();
        config.requestTabs(new HideVideoTabConfig.TabListener() {
            @Override
            public void success(List<ChannelItem> mChannelItems) {
                videoAdapter.setChannelItems(mChannelItems);
                // The new list is only shown after this notify call. Without it the pager keeps
                // its old page count.
                videoAdapter.notifyDataSetChanged();
            }

            @Override
            public void error() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Players are released here too, so nothing keeps playing after the fragment is gone.
        JZVideoPlayer.releaseAllVideos();
    }

    public interface HeaderOnclickListener {
        void onClick(View view);
        void showUserHead();
    }

    @Override
    public int getChennelControlVisible() {
        // Returning View.GONE hides the channel control for this tab page.
        return View.GONE;
    }
}
