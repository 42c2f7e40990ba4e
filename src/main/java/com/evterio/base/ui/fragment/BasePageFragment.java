/*
 * Turns fragment view and visibility-hint changes into onPageInit, onPageShow and onPageHide calls
 * for pager pages. onViewCreated marks the view ready and posts a check, and setUserVisibleHint
 * runs the same check. canLoadData calls onPageInit once per view and then onPageShow while
 * visible, or calls onPageHide when the page is hidden after that init. onDestroyView resets both
 * flags, so a recreated view gets onPageInit again. Show and hide are also forwarded to an
 * optional PageShowNotify.
 */
package com.evterio.base.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BasePageFragment extends Fragment {
    /**
     * True between onViewCreated and onDestroyView; until then canLoadData returns at once.
     */
    protected boolean isInit = false;
    /**
     * True once onPageInit has run for the current view.
     */
    protected boolean isLoad = false;
    protected PageShowNotify pageShowNotify;


    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInit = true;
        // Posted so the check runs after onViewCreated returns, covering a visibility hint that
        // was set before the view existed.
        view.post(new Runnable() {
            @Override
            public void run() {
                canLoadData();
            }
        });
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        canLoadData();
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);

    }
    /**
     * Example: a page created off-screen sets isInit, but this does nothing while its hint is
     * false. When the hint turns true, onPageInit and then onPageShow run. A later false hint
     * calls onPageHide, and each further true hint calls only onPageShow.
     */
    private void canLoadData(){
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            if (!isLoad) {
                onPageInit();
                isLoad = true;
            }
            onPageShow();
        } else {
            if (isLoad) {
                onPageHide();
            }
        }
    }

    public void setPageShowNotify(PageShowNotify pageShowNotify) {
        this.pageShowNotify = pageShowNotify;
    }

    protected void onPageInit(){

    }
    /**
     * Public, and BaseListFragment overrides it; overrides must call super for pageShowNotify to
     * be told.
     */
    public void onPageShow(){
        if(pageShowNotify!=null){
            pageShowNotify.onPageShow(this);
        }
    }

    protected void onPageHide() {
        if(pageShowNotify!=null){
            pageShowNotify.onPageHide(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }
}
