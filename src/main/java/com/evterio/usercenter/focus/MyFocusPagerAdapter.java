/*
 * Supplies the two pages of the follow tabs. Position 0 builds a MediaNumFocusFragment and any
 * other position builds a MasterFocusFragment, with tab titles padded by spaces.
 */
package com.evterio.usercenter.focus;

import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.usercenter.focus.subfragment.MasterFocusFragment;
import com.evterio.usercenter.focus.subfragment.MediaNumFocusFragment;

public class MyFocusPagerAdapter extends BasePagerAdapter {
    /**
     * Its length fixes the page count at 2, and the spaces in each title widen the tab labels.
     */
    private String[] titles = new String[2];

    public MyFocusPagerAdapter(FragmentManager fm) {
        super(fm);
        titles[0] = "       媒体号       ";
        titles[1] = "        主播        ";
    }

    @Override
    protected BasePageFragment getPage(int position) {
        // Each call creates a new fragment instance, and every position other than 0 yields the
        // second tab.
        if(position == 0){
            return new MediaNumFocusFragment();
        }else{
            return new MasterFocusFragment();
        }
    }

    @Override
    public int getCount() {
        return titles != null ? titles.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position] : "";
    }
}
