/*
 * Shows a pager of live channel tabs. requestTab fetches the tabs through TvConfig for the tab
 * name in the arguments, fills the LivePagerAdapter and returns to the first page, while the state
 * layout shows loading, empty or error views. The fragment is registered with EventBus from
 * onCreate to onDestroy, and a LocationIdsModel event in that span reloads the tabs. Page and
 * visibility changes update the shared RippleApi player state, and visibility changes also
 * broadcast a PlayPasueEvent.
 */
package com.evterio.tvandradio;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.RippleApi;
import com.evterio.base.business.event.LocationIdsModel;
import com.evterio.base.business.model.LiveTvItem;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/tvandradio/LiveRadioFragment")
public class LiveRadioFragment extends BaseTabFragment {

    private static final String TAB_NAME = "tab_name";

    private LivePagerAdapter adapter;

    /**
     * Index of the last selected page, compared with each new selection.
     */
    private int beforePosition = 0;
    private String tabName = "";

    public static LiveRadioFragment newInstance(String tabName) {
        LiveRadioFragment fragment = new LiveRadioFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAB_NAME, tabName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        requestTab();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.e("======page", "onPageScrolled：" + position);

            }

            @Override
            public void onPageSelected(int position) {
                Logger.e("TAG--LiveTvFragment", "onPageSelected：" + position);
                // A jump of more than one page, e.g. from 0 to 3, calls setPlaying(false); moving
                // from 2 to 3 or from 3 to 2 leaves the playing state alone.
                if (position - beforePosition > 1 || position - beforePosition < -1) {
                    RippleApi.getInstance().setPlaying(false);
                }
                beforePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.e("======page", "onPageScrollStateChanged：" + state);
            }
        });
        stateFrameLayout.showLoadingDataView();
        // Tapping the empty or error view retries the tab request.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                requestTab();
            }
        });
    }

    private void requestTab() {
        stateFrameLayout.showLoadingDataView();
        // tabName is only assigned here, so it keeps its "" default until the first request runs.
        tabName = getArguments().getString(TAB_NAME);
        new TvConfig().requestLiveTabs(new TvConfig.TabLiveListener() {
            @Override
            public void success(List<LiveTvItem> liveTvItemList) {
                stateFrameLayout.hideStateView();
                // getChannelItems ensures a non-null list before it is cleared, so setChannelItems
                // then appends a non-empty response to that empty list, or takes an empty response
                // as the new list.
                adapter.getChannelItems().clear();
                for (int i = 0; i < liveTvItemList.size(); i++) {
                    // Each channel gets this tab's name, which getPage passes on to
                    // TvHomeFragment.
                    liveTvItemList.get(i).setTabName(tabName);
                }
                adapter.setChannelItems(liveTvItemList);
                adapter.notifyDataSetChanged();
                // Going back to page 0 fires onPageSelected if another page was showing, e.g. from
                // page 4 the jump of 4 stops playback.
                pager.setCurrentItem(0);
            }

            @Override
            public void empty() {
                stateFrameLayout.showEmptyDataView();
            }

            @Override
            public void error() {
                stateFrameLayout.showErrorDataView();
            }
        }, tabName);
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // requestTab's success handler uses this adapter, so it must exist before a tab response
        // arrives.
        adapter = new LivePagerAdapter(getChildFragmentManager());
        return adapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e("TAG--LiveTvFragment", "isVisibleToUser=" + isVisibleToUser);
        // Nothing happens unless RippleApi has a non-empty play URL; then live mode follows
        // visibility and a PlayPasueEvent with this tab's name is posted either way. If this runs
        // before requestTab, the event carries "".
        if (!TextUtils.isEmpty(RippleApi.getInstance().getPlayUrl())) {
            if (isVisibleToUser) {
                RippleApi.getInstance().setLive(true);
                PlayPasueEvent playPasueEvent = new PlayPasueEvent();
                playPasueEvent.tabName = tabName;
                EventBus.getDefault().post(playPasueEvent);
            } else {
                RippleApi.getInstance().setLive(false);
                PlayPasueEvent playPasueEvent = new PlayPasueEvent();
                playPasueEvent.tabName = tabName;
                EventBus.getDefault().post(playPasueEvent);
            }
        }
    }

    @Subscribe
    public void locationChange(LocationIdsModel model) {
        // A location change refetches the tabs for the same tab name.
        requestTab();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleTabLocation() {
        // The indicator takes its content width and the full parent height, and the tab strip is
        // switched to its IndPatch mode.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        indecatorLayout.setLayoutParams(layoutParams);
        tab.setIsIndPatch(true);
    }
}
