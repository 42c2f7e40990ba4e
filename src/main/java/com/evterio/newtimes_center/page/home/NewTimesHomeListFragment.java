/*
 * Shows the content tabs in a pager. getPagerAdapter supplies a HomePagerAdapter, kept in
 * focusAdapter. onPageInit requests the tab list through NewTimesTabConfig and wires up page
 * changes and retry. requestTab either fills the adapter or shows the empty or error state. Videos
 * are released on every page change and when the fragment is destroyed, so no player keeps running
 * for a page that is not shown.
 */
package com.evterio.newtimes_center.page.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.news.HomePagerAdapter;
import com.evterio.newtimes_center.NewTimesTabConfig;
import com.evterio.newtimes_center.R;

import java.util.ArrayList;

public class NewTimesHomeListFragment extends BaseTabFragment {
    private HomePagerAdapter focusAdapter;

    public static NewTimesHomeListFragment newInstance() {
        Bundle args = new Bundle();
        NewTimesHomeListFragment fragment = new NewTimesHomeListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void onPageInit() {
        super.onPageInit();
        // The success path of requestTab writes into focusAdapter, so getPagerAdapter must have
        // created it before the response arrives.
        requestTab();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                JZVideoPlayer.releaseAllVideos();
                // Records the selected index with RippleApi, for example 2 after moving to the
                // third tab.
                RippleApi.getInstance().setTabPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // Retry first hides the error or empty view, then repeats the same request.
                stateFrameLayout.hideStateView();
                requestTab();
            }
        });
    }

    private void requestTab() {
        // Each request gets a new config object, so its stored list starts as null and no earlier
        // list is cleared by it.
        NewTimesTabConfig tabConfig = new NewTimesTabConfig();
        tabConfig.requestTabs(new NewTimesTabConfig.TabListener() {
            @Override
            public void success(ArrayList<ChannelItem> channelItems) {
                // NewTimesTabConfig turns an empty server list into an empty ArrayList, and that
                // case shows the empty-data view here.
                if (channelItems.isEmpty()) {
                    stateFrameLayout.showEmptyDataView();
                } else {
                    // Clears the previous tabs before setting the new ones, then moves the pager
                    // back to the first tab.
                    focusAdapter.getChannelItems().clear();
                    focusAdapter.setChannelItems(channelItems);
                    focusAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(0);
                }
            }

            @Override
            public void fail() {
                stateFrameLayout.showErrorDataView();
            }
        });
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        focusAdapter = new HomePagerAdapter(getChildFragmentManager());
        return focusAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void handleTabLocation() {
        // The indicator strip is sized to the width of its content and the full available height
        // before the tab colors are applied.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        indecatorLayout.setLayoutParams(params);
        tab.setTabColors(getActivity().getResources().getColor(R.color.tab_normal_color), MainColorUtils.getMainTabColor(getActivity()));
        normalStyle();
    }
}
