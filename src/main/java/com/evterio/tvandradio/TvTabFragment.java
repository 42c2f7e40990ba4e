/*
 * Builds a two-page tab bar for one channel and centers its indicator. newInstance stores the ids
 * and the live type as arguments. onPageInit reads them back, makes two TvTabModel entries sharing
 * the same ids and type, and passes them to the TvTabPagerAdapter created in getPagerAdapter. The
 * order of the entries decides which page class the adapter builds for each tab.
 */
package com.evterio.tvandradio;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.tvandradio.model.TvTabModel;

import java.util.ArrayList;
import java.util.List;

public class TvTabFragment extends BaseTabFragment {

    private TvTabPagerAdapter pagerAdapter;

    /**
     * channelId is stored under "tabId" and tabId under "itemId". onPageInit reads the same keys,
     * so they end up as TvTabModel's tabId and itemId.
     */
    public static TvTabFragment newInstance(String channelId, String tabId, int livingType) {
        TvTabFragment fragment = new TvTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabId", channelId);
        bundle.putString("itemId", tabId);
        bundle.putInt("type", livingType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected BasePagerAdapter getPagerAdapter() {
        pagerAdapter = new TvTabPagerAdapter(getChildFragmentManager(), getActivity());
        return pagerAdapter;
    }

    @Override
    public int getChennelControlVisible() {
        return View.GONE;
    }


    @Override
    protected void onPageInit() {
        super.onPageInit();
        // When there are no arguments, the defaults are type 0 and empty ids.
        int type = 0;
        String tabId = "";
        String itemId = "";
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        if (getArguments() != null) {
            tabId = getArguments().getString("tabId");
        }
        if (getArguments() != null) {
            itemId = getArguments().getString("itemId");
        }
        List<TvTabModel> list = new ArrayList<>();
        list.add(new TvTabModel(tabId, "节目单", itemId, type));
        list.add(new TvTabModel(tabId, "换台", itemId, type));
        // List order matters: index 0 becomes TvContainerFragment and index 1 becomes
        // ChangeTvListFragment in TvTabPagerAdapter.
        pagerAdapter.setTabModels(list);
        pagerAdapter.notifyDataSetChanged();

    }

    @Override
    public void handleTabLocation() {
        // Layout params for a FrameLayout parent: the width wraps the tabs and the gravity centers
        // them horizontally.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.height = DPUtils.dp2px(40);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(params);
        tab.setIsIndPatch(true);
        tab.setIsSomallLine(true);
    }

}
