/*
 * Pager adapter that turns a list of TabInfo into page fragments and titles. It picks the fragment
 * class from each tab's type and passes it the module names set by setModuleName.
 */
package com.evterio.seedingmaster.page.tabfragment;

import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.seedingmaster.model.TabInfo;
import com.evterio.seedingmaster.page.allmaster.AllMasterListFragment;
import com.evterio.seedingmaster.page.list.SeedingMasterListFragment;

import java.util.ArrayList;
import java.util.List;

public class SeedingMasterPagerAdapter extends BasePagerAdapter {
    private List<TabInfo> tabInfos;
    private String moduleName;
    private String moduleNamePinyin;

    public SeedingMasterPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTabInfos(List<TabInfo> tabInfos) {
        // Replaces the held list when none is held yet or the new one is empty, and otherwise
        // appends. The caller's list object itself is stored, so later appends also change it.
        // Example: [A, B] and then [C] give three tabs.
        if (this.tabInfos == null || tabInfos.size() == 0) {
            this.tabInfos = tabInfos;
        } else {
            this.tabInfos.addAll(tabInfos);
        }
    }

    public void setModuleName(String moduleName, String moduleNamePinyin) {
        this.moduleName = moduleName;
        this.moduleNamePinyin = moduleNamePinyin;
    }

    public List<TabInfo> getTabInfos() {
        if (tabInfos == null) {
            tabInfos = new ArrayList<>();
        }
        return tabInfos;
    }

    @Override
    protected BasePageFragment getPage(int i) {
        TabInfo tabInfo = tabInfos.get(i);
        // Any type other than 1 goes to the second branch.
        if (tabInfo.getType() == 1) {
            //全员种草
            return AllMasterListFragment.newInstance(moduleName, moduleNamePinyin);
        } else {
            //种草名人堂
            return SeedingMasterListFragment.newInstance(moduleNamePinyin);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when no list is held or the entry is null.
        return tabInfos != null && tabInfos.get(position) != null ? tabInfos.get(position).getTitle() : "";
    }

    @Override
    public int getCount() {
        return tabInfos == null ? 0 : tabInfos.size();
    }
}
