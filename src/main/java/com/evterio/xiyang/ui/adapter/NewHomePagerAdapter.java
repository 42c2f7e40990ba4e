/*
 * Builds the bottom-menu pages. For each menu entry given through setMenus, getItem picks a
 * fragment by the entry's component code, and passes the menu id to the news page and to the
 * common page.
 */
package com.evterio.xiyang.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evterio.discovery.DiscoveryFragment;
import com.evterio.lingchuan.model.BottomMenuInfo;
import com.evterio.news.HomeMainFragment;
import com.evterio.shortvideo.ShortVideoTabFragment;
import com.evterio.usercenter.MineFragment;
import com.evterio.xiyang.ui.fragment.HomeCommonFragment;

import java.util.ArrayList;

public class NewHomePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BottomMenuInfo> data;

    public NewHomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount, and setMenus must have supplied a list before any page
        // is requested, because this reads data directly.
        BottomMenuInfo menu = data.get(position);
        BottomMenuInfo.ComponentBean component = menu.getComponent();
        if (null != component) {
            String code = component.getCode();
            // XW gives the news home for this menu id, WD the mine page, FX discovery and XSP
            // short video; any other code, including null, falls through to the common page for
            // the menu id.
            if (MenuTypeConst.COMPONENT_XW.equals(code)) {
                return HomeMainFragment.newInstance(menu.getMenuId());
            } else if (MenuTypeConst.COMPONENT_WD.equals(code)) {
                return new MineFragment();
            } else if (MenuTypeConst.COMPONENT_FX.equals(code)) {
                return new DiscoveryFragment();
            } else if (MenuTypeConst.COMPONENT_XSP.equals(code)) {
                return new ShortVideoTabFragment();
            } else {
                return HomeCommonFragment.newInstance(menu.getMenuId());
            }
        } else {
            // A menu entry without a component gets an empty plain Fragment.
            return new Fragment();
        }
    }

    @Override
    public int getCount() {
        // There are zero pages until setMenus supplies a list.
        return data != null ? data.size() : 0;
    }

    /**
     * Stores the caller's list itself, so later changes to that list reach getItem and getCount;
     * nothing here refreshes the pager.
     */
    public void setMenus(ArrayList<BottomMenuInfo> data) {
        this.data = data;
    }

}
