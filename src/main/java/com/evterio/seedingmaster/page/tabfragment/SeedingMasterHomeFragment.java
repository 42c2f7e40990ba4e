/*
 * Hosts two fixed tabs whose titles and module names come from the arguments set by newInstance.
 * getPagerAdapter creates the SeedingMasterPagerAdapter and keeps it in a field. onPageInit then
 * calls requestTab, which reads the arguments, builds the two TabInfo entries and hands them, with
 * the module names, to that adapter, so the adapter must exist before onPageInit runs.
 * handleTabLocation styles the tab strip.
 */
package com.evterio.seedingmaster.page.tabfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class SeedingMasterHomeFragment extends BaseTabFragment {
    public static final String MODULE_NAME = "MODULE_NAME";
    public static final String MODULE_NAME_PINYIN = "MODULE_NAME_PINYIN";
    public static final String FIRST_TAB = "FIRST_TAB";
    public static final String SECOND_TAB = "SECOND_TAB";

    private SeedingMasterPagerAdapter adapter;

    public static SeedingMasterHomeFragment newInstance(String moduleName, String modulePinYinName, String firstTab, String secondTab) {
        SeedingMasterHomeFragment seedingMasterHomeFragment = new SeedingMasterHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MODULE_NAME, moduleName);
        bundle.putString(FIRST_TAB, firstTab);
        bundle.putString(SECOND_TAB, secondTab);
        bundle.putString(MODULE_NAME_PINYIN, modulePinYinName);
        seedingMasterHomeFragment.setArguments(bundle);
        return seedingMasterHomeFragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        adapter = new SeedingMasterPagerAdapter(getChildFragmentManager());
        return adapter;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        requestTab();
    }

    private void requestTab() {
        String moduleName = getArguments().getString(MODULE_NAME);
        String firstTab = getArguments().getString(FIRST_TAB);
        String secondTab = getArguments().getString(SECOND_TAB);
        String pinyinName = getArguments().getString(MODULE_NAME_PINYIN);
        List<TabInfo> tabInfoList = new ArrayList<>();
        TabInfo tabInfo = new TabInfo();
        tabInfo.setTitle(firstTab);
        // With type 1 the pager shows AllMasterListFragment on this tab; with type 2 it shows
        // SeedingMasterListFragment.
        tabInfo.setType(1);
        TabInfo tabInfo2 = new TabInfo();
        tabInfo2.setTitle(secondTab);
        tabInfo2.setType(2);
        // The second tab is added first, so the secondTab page is at position 0 and the firstTab
        // page at position 1.
        tabInfoList.add(tabInfo2);
        tabInfoList.add(tabInfo);
        // Names and tabs must both be set before notifyDataSetChanged, which makes the pager build
        // pages and titles from them.
        adapter.setModuleName(moduleName, pinyinName);
        adapter.setTabInfos(tabInfoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleTabLocation() {
        // Wraps the indicator's width and centers it horizontally, fills the strip with the app's
        // main color, and passes a fixed hex color and the white resource to changeTabStyle.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(params);
        indecatorLayoutMain.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        changeTabStyle(Color.parseColor("#A8C1F7"), getActivity().getResources().getColor(R.color.white));
    }
}
