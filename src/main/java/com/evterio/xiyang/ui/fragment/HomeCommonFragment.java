/*
 * Shows a custom page of channel tabs for one bottom-menu id. newInstance stores the menu id as an
 * argument, and onCreateView reads it back, wires a tab strip to a ViewPager and requests the tab
 * list from the server. When the reply parses with code 0 and a non-empty list, the channels go to
 * the pager adapter and to channelItems, which navReport uses to report exposure of the selected
 * channel. Changing page stops any playing video and reports the new channel. onPageShow reports
 * the current channel and forwards the show to the current child page, or queries the tabs again
 * if none have loaded.
 */
package com.evterio.xiyang.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.DPUtils;
import com.evterio.lingchuan.R;
import com.evterio.news.HomePagerAdapter;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 通用自定义的页面
 */
public class HomeCommonFragment extends BasePageFragment {

    /**
     * Custom strip whose tabs share its width by weight.
     */
    private WeightTabLayout tabLayout;
    private ViewPager viewPager;
    private HomePagerAdapter pagerAdapter;

    /**
     * Last channel list received. It stays null until the first successful response, and navReport
     * indexes into it.
     */
    private ArrayList<ChannelItem> channelItems;
    private FrameLayout actionBarLayout;

    /**
     * Sent as the menuId query value, and empty when the fragment has no arguments.
     */
    private String menuId;

    public static HomeCommonFragment newInstance(String menuId) {
        HomeCommonFragment homeCommonFragment = new HomeCommonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("menuId", menuId);
        homeCommonFragment.setArguments(bundle);
        return homeCommonFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        menuId = getArguments() != null ? getArguments().getString("menuId") : "";
        View mainView = inflater.inflate(R.layout.core_fragment_home_common_layout, container, false);
        // Views are set up before queryTabs because the async callback writes to tabLayout and
        // pagerAdapter.
        initViews(mainView);
        queryTabs();
        return mainView;
    }

    private void queryTabs() {
        String url = Api.queryPageByMenuId();
        Map<String, String> map = new HashMap<>();
        map.put("menuId", menuId);
        DefaultHttpManager.getInstance()
                .callForJsonData(HttpConsts.HTTP_GET, url, map, new DefaultHttpCallback<String>() {

                    @Override
                    public void handleResponse(String o) {
                        // The reply is used only when it parses, its code is 0 and its data has at
                        // least one item; in every other case the UI stays as it was.
                        TabResult tabResult = JSON.parseObject(o, TabResult.class);
                        Log.e("yzp", "success " + tabResult);
                        if (tabResult != null && tabResult.getCode() == 0) {
                            ArrayList<ChannelItem> data = new ArrayList<>();
                            if (tabResult.getData() != null && tabResult.getData().size() > 0) {
                                if (data != null) {
                                    data.clear();
                                }
                                data = tabResult.getData();
                                // With two or more channels the strip is widened to the full
                                // screen width so the weighted tabs spread across it; a single
                                // channel keeps the layout's width.
                                if (data != null && data.size() > 1) {
                                    tabLayout.getLayoutParams().width = DPUtils.getScreenWidth(getActivity());
                                }
                                channelItems = data;
                                // The adapter and channelItems hold the same list, so navReport
                                // indexes the same channels that the pager shows.
                                pagerAdapter.setChannelItems(data);
                                pagerAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        // Failures are only printed; onPageShow asks again while the adapter still
                        // has no channels.
                        throwable.printStackTrace();
                    }

                });
    }

    private void initViews(View mainView) {
        actionBarLayout = mainView.findViewById(R.id.actionBarLayout);
        StatusBarUtil.setPaddingSmart(getActivity(), actionBarLayout);
        tabLayout = mainView.findViewById(R.id.tabLayout);
        // Unselected tabs use tab_normal_color and the selected tab uses the app's main tab color.
        tabLayout.setTabTextColors(getActivity().getResources().getColor(R.color.tab_normal_color), MainColorUtils.getMainTabColor(getActivity()));
        viewPager = mainView.findViewById(R.id.viewPager);
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tabs are built from the adapter, so they appear once the adapter is notified of the
        // channels.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stops video from the previous channel before reporting the newly selected one.
                JZVideoPlayer.releaseAllVideos();
                navReport(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 频道页面曝光和导航tab栏曝光
     */
    private void navReport(int currentItem) {
        // The index must fall inside the list: with 3 channels, indices 0 to 2 are reported and
        // index 3 is ignored. The previous report is stopped before a new one starts.
        if (channelItems != null && (channelItems.size() - 1) >= currentItem) {
            IService.getService(IChannelReport.class).stop();
            ChannelItem channelItem = channelItems.get(currentItem);
            // Selecting the channel named "关注" ends the previous report and starts no new one.
            if ("关注".equals(channelItem.getName())) {
                return;
            }
            StatisticsInfo info = new StatisticsInfo();
            info.docId = channelItem.getPageId();
            info.source = "dazzle";
            info.userId = IService.getService(IUserData.class).getUserId();
            info.docCompanyId = OnAirConsts.COMPANY_ID;
            // docType and type are set from the same code.
            info.docType = StatisticsInfo.getDocType(-6);
            info.title = channelItem.getName();
            info.type = StatisticsInfo.getDocType(-6);
            info.pageId = "NavList";
            info.docUserId = OnAirConsts.UGC_USER_ID;
            info.userName = "管理员";
            IService.getService(IChannelReport.class).start(info);
        }
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        if (viewPager != null) {
            navReport(viewPager.getCurrentItem());
            List<ChannelItem> channelItems = pagerAdapter.getChannelItems();
            if (channelItems != null && channelItems.size() > 0) {
                Fragment item = pagerAdapter.getItem(viewPager.getCurrentItem());
                // Only children that extend BasePageFragment are told they are shown.
                if (item instanceof BasePageFragment) {
                    BasePageFragment homePageFragment = (BasePageFragment) item;
                    if (item != null) {
                        homePageFragment.onPageShow();
                    }
                }
            } else {
                // No channels are loaded yet, because the request failed or returned an empty
                // list, so each show of the page requests them again.
                queryTabs();
            }
        }
    }

}
