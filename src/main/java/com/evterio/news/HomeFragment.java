/*
 * Shows the home screen's channel tabs for one menu id. It asks TabConfig for the channel list,
 * hands it to a HomePagerAdapter, and keeps the tab strip and pager in step with that list. The
 * list is fetched again when the page is first set up, when the login state on resume differs from
 * the last recorded value, and when a ChannelChangeEvent reports a changed list. Each time a page
 * becomes current, playing videos are released and a channel view report is restarted for it. The
 * JSON text of the last list is kept so the channel editor can be opened with it, and the EventBus
 * registration made in onCreate is undone in onDestroy.
 */
package com.evterio.news;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.page.channel.ChannelControlActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseTabFragment {
    /**
     * The list last delivered by TabConfig. It is the same list object the adapter holds, and it
     * can be null when neither request produced channels.
     */
    private ArrayList<ChannelItem> channelItems;
    private HomePagerAdapter focusAdapter;
    private String menuId;
    /**
     * JSON of the last channel list, set from TabConfig or from a ChannelChangeEvent. The channel
     * editor opens only while this is non-empty.
     */
    private String jsonStr;
    /**
     * Login state seen at the last check; onResume compares against it to decide whether to
     * refetch.
     */
    private boolean isLogined = false;

    public static HomeFragment newInstance(String menuId){
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("menuId", menuId);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to an empty menu id, which is still sent as the request
        // parameter.
        this.menuId = getArguments() != null ?  getArguments().getString("menuId") : "";
        EventBus.getDefault().register(this);
        isLogined = IService.getService(IUserData.class).isLogined();
        ScanUtils.getInstance().init();
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        rootView.findViewById(R.id.channelControlWord).setVisibility(View.VISIBLE);
        // Loads the channels; the adapter is filled only when the listener fires.
        requestTab();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stops any video still playing in the page being left.
                JZVideoPlayer.releaseAllVideos();
                RippleApi.getInstance().setTabPosition(i);
                navReport(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        channelControl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(!TextUtils.isEmpty(jsonStr)){
                    ChannelControlActivity.launch(getActivity(), jsonStr,menuId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void navReport(int i){
        // Guards the index. With 3 channels, i may be 0 to 2; for i = 3 the test 3 - 1 >= 3 is
        // false, so nothing is reported.
        if(channelItems != null && channelItems.size() - 1 >= i){
            // Ends the previous report before the name check, so switching to the channel named
            // "关注" stops reporting without starting a new one.
            IService.getService(IChannelReport.class).stop();
            ChannelItem channelItem = channelItems.get(i);
            if("关注".equals(channelItem.getName())){
                return;
            }
            StatisticsInfo statisticsInfo = new StatisticsInfo();
            statisticsInfo.docId = channelItem.getPageId();
            statisticsInfo.source = "dazzle";
            statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
            statisticsInfo.docCompanyId = OnAirConsts.COMPANY_ID;
            statisticsInfo.docType = StatisticsInfo.getDocType(-6);
            statisticsInfo.title = channelItem.getName();
            statisticsInfo.type = StatisticsInfo.getDocType(-6);
            statisticsInfo.pageId = "NavList";
            statisticsInfo.docUserId = OnAirConsts.UGC_USER_ID;
            statisticsInfo.userName = "管理员";
            IService.getService(IChannelReport.class).start(statisticsInfo);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A login or logout since onCreate or the last change reloads the channel list once, then
        // records the new state.
        if(IService.getService(IUserData.class).isLogined() != isLogined){
            requestTab();
            isLogined = IService.getService(IUserData.class).isLogined();
        }
    }

    private void requestTab(){
        new TabConfig().requestTabs(menuId, new TabConfig.TabListener() {
            @Override
            public void success(String res, ArrayList<ChannelItem> _channelItems) {
                jsonStr = res;
                // Emptying the adapter's list first makes setChannelItems adopt the new list
                // instead of appending it to the old one.
                focusAdapter.getChannelItems().clear();
                channelItems = _channelItems;
                focusAdapter.setChannelItems(channelItems);
                focusAdapter.notifyDataSetChanged();
                normalStyle();
                // Reports position 0 as the current channel after each load.
                navReport(0);
            }
        });
    }

    @Override
    public int getChennelControlVisible() {
        return View.VISIBLE;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        focusAdapter = new HomePagerAdapter(getChildFragmentManager());
        return focusAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JZVideoPlayer.releaseAllVideos();
    }

    @Subscribe()
    public void channelChannel(ChannelChangeEvent event){
        if(event != null){
            jsonStr = event.data;
            // With no change and a real position, this only switches pages; a changed list is
            // refetched instead. Position -1 with no change does nothing beyond storing the JSON.
            if(!event.changed && event.position != -1){
                pager.setCurrentItem(event.position);
            }else if(event.changed){
                requestTab();
            }
        }
    }

    @Override
    public void handleTabLocation() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The tab indicator wraps its tabs in width, fills the parent in height, and ends 50dp
        // short of the right edge.
        params.rightMargin = DPUtils.dp2px(50);
        indecatorLayout.setLayoutParams(params);
        tab.setTabColors(getActivity().getResources().getColor(R.color.tab_normal_color), MainColorUtils.getMainTabColor(getActivity()));
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        if(pager != null){
            // Reports the current page again when the whole tab is shown, since no page-selected
            // callback fires then.
            navReport(pager.getCurrentItem());
        }
    }
}
