/*
 * Creates pages through the subclass's getPage and gives each BasePageFragment among them the
 * adapter's PageShowNotify, so a parent learns which page is shown. finishUpdate catches a
 * NullPointerException from the state adapter and prints a message instead of letting it
 * propagate.
 */
package com.evterio.base.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public abstract class BasePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Copied into a page only when getItem creates it, so it must be set before pages are built.
     */
    private PageShowNotify pageShowNotify;

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = getPage(position);
        if(page instanceof BasePageFragment) {
            BasePageFragment fragment = (BasePageFragment) page;
            fragment.setPageShowNotify(pageShowNotify);
        }
        return page;
    }

    public void setPageShowNotify(PageShowNotify pageShowNotify) {
        this.pageShowNotify = pageShowNotify;
    }
    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container) ;
        }catch (NullPointerException npe){
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    protected abstract Fragment getPage(int position);
}
