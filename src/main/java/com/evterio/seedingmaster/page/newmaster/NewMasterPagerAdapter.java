/*
 * Supplies the pages for the home fragment's pager from a list of TabInfo. A tab of type 1 becomes
 * a MastersFragment and any other type becomes a MasterDynamicsFragment. Both are built with the
 * circle id stored in the adapter, and the titles and page count come from the same list.
 */
package com.evterio.seedingmaster.page.newmaster;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.seedingmaster.model.TabInfo;
import com.evterio.seedingmaster.page.newmaster.allmaster.mvplist.MastersFragment;
import com.evterio.seedingmaster.page.newmaster.notelist.MasterDynamicsFragment;

import java.util.ArrayList;
import java.util.List;

public class NewMasterPagerAdapter extends BasePagerAdapter {

    private List<TabInfo> tabInfos;
    private String circleId;
    private String moduleNamePinyin;

    public NewMasterPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTabInfos(List<TabInfo> tabInfos) {
        // The first call stores the given list itself. A later call with a non-empty list appends
        // to the stored one, so two calls of two tabs each leave four. An empty list replaces what
        // was stored.
        if (this.tabInfos != null && tabInfos.size()!=0){
            this.tabInfos.addAll(tabInfos);
        }else {
            this.tabInfos = tabInfos;
        }
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    /**
     * Creates an empty list when none is set, so callers never get null.
     */
    public List<TabInfo> getTabInfos(){
        if (tabInfos == null) {
            tabInfos = new ArrayList<>();
        }
        return tabInfos;
    }

    @Override
    protected Fragment getPage(int position) {
        // A new fragment is built on each call, with the circleId current at that moment.
        if (tabInfos.get(position).getType() == 1) {
            return MastersFragment.newInstance(circleId);
        } else {
            return MasterDynamicsFragment.newInstance(circleId);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabInfos == null || tabInfos.get(position) == null) {
            return "";
        }
        return tabInfos.get(position).getTitle();
    }

    @Override
    public int getCount() {
        // Returns 0 until setTabInfos supplies a list, so the pager shows no pages before then.
        return tabInfos == null ? 0 : tabInfos.size();
    }

}
