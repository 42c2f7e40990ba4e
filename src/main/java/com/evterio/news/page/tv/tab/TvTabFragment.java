/*
 * Shows one tab per live TV or radio entry and announces over EventBus which stream should play.
 * onPageInit reads the type argument (0 for video, anything else for music) and calls queryTabs.
 * queryTabs fills the pager adapter from TvNewListApi and posts a play event for the first entry
 * with startPlay false. Selecting a page later posts an event for that entry with startPlay true.
 * Every event carries hasShow, which onPageShow and onPageHide toggle, so receivers can tell
 * whether this fragment is currently shown.
 */
package com.evterio.news.page.tv.tab;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.page.tv.TvMusicPlayEvent;
import com.evterio.news.page.tv.TvVideoPlayEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : tab fragment
 */
public class TvTabFragment extends BaseTabFragment {

    private TvTabPagerAdapter pagerAdapter;
    private TvNewListApi tvListApi;

    private int type;
    private boolean hasShow;

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The listener is registered before pagerAdapter is assigned below; it reads the field
        // only when a page is selected, after this method has returned.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                List<LiveInfoModel> infoModels = pagerAdapter.getTvInfoModels();
                // The adapter list stays null until the query returns, so selections before that
                // post nothing.
                if (infoModels != null && infoModels.size() > 0) {
                    LiveInfoModel infoModel = infoModels.get(position);
                    // Type 0 sends the video URL; other types send the entry id and the radio URL
                    // instead.
                    if (type == 0) {
                        postVideoPlayEvent(infoModel.getName(), infoModel.getVideoUrl(), infoModel.getThumbUrl(), true);
                    } else {
                        postMusicPlayEvent(infoModel.get_id(), infoModel.getName(), infoModel.getRadioUrl(), infoModel.getThumbUrl(), true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pagerAdapter = new TvTabPagerAdapter(getChildFragmentManager(), getActivity());
        return pagerAdapter;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();

        // Missing arguments fall back to type 0, the video variant.
        type = getArguments() != null ? getArguments().getInt("type") : 0;
        queryTabs();
    }

    private void queryTabs() {
        tvListApi = new TvNewListApi();
        tvListApi.setListener(new TvNewListApi.MastNoteListener() {
            @Override
            public void onSuccess(List<LiveInfoModel> list) {
                pagerAdapter.setTvInfoModels(list);
                pagerAdapter.notifyDataSetChanged();
                // resetStyle runs 500 ms after the adapter change rather than in the same pass.
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        resetStyle();
                    }
                }, 500);

                // TvNewListApi only delivers non-empty lists, so index 0 exists; the first entry
                // is announced with startPlay false, unlike page selection.
                LiveInfoModel model = list.get(0);
                if (model != null) {
                    if (type == 0) {
                        postVideoPlayEvent(model.getName(), model.getVideoUrl(), model.getThumbUrl(), false);
                    } else {
                        postMusicPlayEvent(model.get_id(), model.getName(), model.getRadioUrl(), model.getThumbUrl(), false);
                    }
                }
            }
        });
        tvListApi.tvPlusQueryPage(type);
    }

    /**
     * The type is stored in the arguments bundle and read back in onPageInit.
     */
    public static TvTabFragment newInstance(int type) {
        TvTabFragment fragment = new TvTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * hasShow is copied into the event at post time, so it reflects visibility at the moment of
     * posting.
     */
    private void postVideoPlayEvent(String title, String url, String image, boolean startPlay) {
        TvVideoPlayEvent event = new TvVideoPlayEvent();
        event.title = title;
        event.url = url;
        event.image = image;
        event.hasShow = hasShow;
        event.startPlay = startPlay;
        EventBus.getDefault().post(event);
    }

    private void postMusicPlayEvent(String id, String title, String url, String image, boolean startPlay) {
        TvMusicPlayEvent event = new TvMusicPlayEvent();
        event.id = id;
        event.title = title;
        event.url = url;
        event.image = image;
        event.hasShow = hasShow;
        event.startPlay = startPlay;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        hasShow = true;
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        hasShow = false;
    }

    @Override
    public void handleTabLocation() {
        // Tabs use the tab_normal_color resource as the first color and the color from
        // MainColorUtils.getMainTabColor as the second.
        this.tab.setTabColors(getActivity().getResources().getColor(R.color.tab_normal_color), MainColorUtils.getMainTabColor(getActivity()));
    }
}
