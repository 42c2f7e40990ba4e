/*
 * Hosts a ViewPager of child pages with a Tab strip, a title bar and indicator views. The root
 * view is inflated in onCreateView, but the child views are looked up and wired only in
 * onPageInit, the first time this fragment is shown. At that point getLayoutView finds the views,
 * overridable getters set the title and channel visibility, and initAdapter binds the subclass's
 * adapter to pager and tab. Child pages report show and hide through the shared pageShowNotify,
 * which records currentPage and forwards the event to onChildPageShow or onChildPageHide.
 */
package com.evterio.base.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evterio.base.R;
import com.evterio.base.ui.tabs.Tab;
import com.evterio.base.ui.view.StateFrameLayout;

/**
 * 主页面
 */
public abstract class BaseTabFragment  extends BasePageFragment{
    protected ViewGroup rootView;
    protected Tab tab;
    protected ViewPager pager;
    protected RelativeLayout commonTitle;
    protected ImageView channelControl;
    protected ImageView ivJoinRanking;
    protected ImageView publishIcon;
    protected LinearLayout indecatorLayout;
    protected FrameLayout indecatorLayoutMain;
    /**
     * Last child page reported as shown; null until a child calls onPageShow, and not cleared on
     * hide.
     */
    protected BasePageFragment currentPage;
    protected StateFrameLayout stateFrameLayout;
    /**
     * Passed to the pager adapter in initAdapter, which hands it to each child page it creates.
     */
    protected PageShowNotify pageShowNotify = new PageShowNotify() {
        @Override
        public void onPageShow(BasePageFragment fragment) {
            currentPage = fragment;
            onChildPageShow(fragment);
        }

        @Override
        public void onPageHide(BasePageFragment fragment) {
            onChildPageHide(fragment);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(getLayoutResId(), container,false);
        return rootView;
    }

    protected int getLayoutResId(){
        return R.layout.febase_main_fragment;
    }
    /**
     * The layout must contain these ids, because tab is used right away without a null check.
     * handleTabLocation and setJoinRankigVisible run after every field is set.
     */
    protected void getLayoutView(View rootView){
        tab=(Tab) rootView.findViewById(R.id.rip2_tab);
        pager=(ViewPager)rootView.findViewById(R.id.rip2_pager);
        commonTitle = (RelativeLayout) rootView.findViewById(R.id.commonTitle);
        channelControl = (ImageView) rootView.findViewById(R.id.channelControl);
        publishIcon = (ImageView) rootView.findViewById(R.id.publishIcon);
        indecatorLayout = (LinearLayout) rootView.findViewById(R.id.indecatorLayout);
        indecatorLayoutMain = (FrameLayout) rootView.findViewById(R.id.indecatorLayoutMain);
        stateFrameLayout =(StateFrameLayout) rootView.findViewById(R.id.febase_tab_state_layout);
        ivJoinRanking =(ImageView) rootView.findViewById(R.id.iv_join_ranking);
        tab.setTabTextSize(17);
        handleTabLocation();
        setJoinRankigVisible();
    }

    /**
     * 针对某些tab不需要通用的标题栏
     * @return
     */
    public int getTitleVisible(){

        // By default the title bar is hidden; onPageInit passes this value straight to
        // setVisibility.
        return View.GONE;
    }

    /**
     * 针对标题栏不需要显示频道列表功能的
     * @return
     */
    public int getChennelControlVisible(){
        return View.GONE;
    }

    protected void changeTabStyle(int color,int indicatorColor) {
        tab.setTabColors(color,indicatorColor);
    }


    protected abstract BasePagerAdapter getPagerAdapter();
    /**
     * The notify is set before setAdapter so pages created during binding already receive it; the
     * tab is linked only after the pager has its adapter.
     */
    private void initAdapter(){
        BasePagerAdapter adapter=getPagerAdapter();
        adapter.setPageShowNotify(pageShowNotify);
        pager.setAdapter(adapter);
        tab.findViewPager(pager);
    }
    protected void normalStyle(){
        tab.normalStyle();
    }
    protected void resetStyle(){
        tab.resetStyle(getActivity());
    }
    protected void handleTabLocation(){

    }
    @Override
    protected void onPageInit() {
        super.onPageInit();
        Log.e("BaseFragment","BaseHomeFragment onPageInit");
        // The view fields stay null until this runs, so changeTabStyle, normalStyle and resetStyle
        // depend on the first show having happened.
        getLayoutView(rootView);
        commonTitle.setVisibility(getTitleVisible());
        channelControl.setVisibility(getChennelControlVisible());
        initAdapter();
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        Log.e("BaseFragment","BaseHomeFragment onPageShow");
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        Log.e("BaseFragment","BaseHomeFragment onPageHide");
    }

    protected void onChildPageHide(BasePageFragment fragment) {

    }

    protected void onChildPageShow(BasePageFragment fragment) {

    }
    protected void setJoinRankigVisible() {

    }

}
