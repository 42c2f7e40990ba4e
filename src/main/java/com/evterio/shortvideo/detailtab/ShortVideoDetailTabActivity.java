/*
 * Hosts a two-page swipeable pager: page 0 is the short-video detail fragment and page 1 is a user
 * page fragment obtained from ARouter by path. The activity subscribes to EventBus when the base
 * class asks for its layout and unsubscribes in onDestroy, so those two calls bracket every
 * @Subscribe handler below. Each page change releases all video players and posts a
 * PlayOrPauseEvent. Back presses first return to page 0, and only on page 0 post CloseBackEvent.
 * Incoming BackEvent and SwitchPageEvent drive the same back and page-switch logic.
 */
package com.evterio.shortvideo.detailtab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.event.BackEvent;
import com.evterio.base.mvp.baseui.BaseSwipeBackActivity;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.detail.ShortVideoDetailFragment;
import com.evterio.shortvideo.event.CloseBackEvent;
import com.evterio.shortvideo.event.PlayOrPauseEvent;
import com.evterio.shortvideo.event.SwitchPageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
* @Description   短视频tab页面（短视频页，用户中心页）左右滑动
*
*/
@Route(path = "/shortvideo/ShortVideoDetailActivity")
public class ShortVideoDetailTabActivity extends BaseSwipeBackActivity<ShortVideoDetailTabPresenter> implements ShortVideoDetailTabConstant.ShortVideoDetailTabView {
    private ViewPager mViewPager;
    private Fragment[] fragments;
    private ShortVideoDetailTabPagerAdapter mAdapter;

    @Override
    protected ShortVideoDetailTabPresenter createPresenter() {
        return new ShortVideoDetailTabPresenter();
    }

    /**
     * Subscribes to EventBus as a side effect of supplying the layout; onDestroy removes the
     * subscription.
     */
    @Override
    protected int getLayoutId() {
        // 注册订阅者
        EventBus.getDefault().register(this);
        return R.layout.sv_activity_shortvideodetailtab_layout;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.mViewPager);
        fragments = new Fragment[2];
        fragments[0] = new ShortVideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MEDIA_NUM_ID", "");
        bundle.putString("FANS_ID", "");
        bundle.putInt("DEFAULT_TAB", 5);
        // The second page is created through ARouter with the bundle above, and the cast requires
        // that route to resolve to a Fragment.
        fragments[1] = (Fragment) ARouter.getInstance().build("/medianum/UserMediaNumberDetailFragment").with(bundle).navigation();
        mAdapter = new ShortVideoDetailTabPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stops whatever video the page being left was playing before the new page is told
                // what to do. For example, swiping to page 1 gives i = 1 and posts PAUSE (2),
                // while returning to page 0 posts PLAY (1).
                JZVideoPlayer.releaseAllVideos();
                PlayOrPauseEvent playOrPauseEvent = new PlayOrPauseEvent();
                playOrPauseEvent.playState = i == 0 ? PlayOrPauseEvent.PLAY : PlayOrPauseEvent.PAUSE;
                // 发布者发布事件
                EventBus.getDefault().post(playOrPauseEvent);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // On page 0 the activity does not call super; it posts CloseBackEvent and leaves closing
        // to its subscribers.
        if (mViewPager.getCurrentItem() == 0) {
            EventBus.getDefault().post(new CloseBackEvent());
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    @Subscribe
    public void backIconClick(BackEvent backEvent) {
        // Routes the on-screen back icon through the same two-step logic as the hardware back key.
        onBackPressed();
    }

    @Subscribe
    public void switchPager(SwitchPageEvent backEvent) {
        // The event's switchPage is used directly as the pager index: 0 for the video page, 1 for
        // the user page.
        mViewPager.setCurrentItem(backEvent.switchPage);
    }
}
