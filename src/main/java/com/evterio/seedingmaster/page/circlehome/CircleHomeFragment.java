/*
 * Drives the circle home screen: a four-column grid of recommended circles above a pager that
 * holds one dynamics fragment, plus search and my-circles entries. initData asks the presenter for
 * the first page of circles, and the answer arrives in queryCircleSuccess, which fills the grid
 * adapter or hides it. Taps open the search, detail or login screens. The child fragment can ask
 * this screen to reload the grid, and a double tap on the tab area refreshes the child and expands
 * the app bar.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.DoubleClickFrameLayout;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleHomeNewDynamicsFragment;
import com.evterio.seedingmaster.page.circlehome.searchcircle.SearchOrMineCircleActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleHomeFragment extends BaseFragment<CircleHomePresenterImpl> implements CircleHomeConstant.CircleHomeView {

    private RelativeLayout rlSearch ;
    private TextView tvMineMaster ;
    private RecyclerView rvRecomend ;
    private View viewLine;
    private DoubleClickFrameLayout flTab;
    private CircleHomeAdapter adapter ;
    private ViewPager mViewPager;
    private ViewPagerIndicator mTabLayout;
    /**
     * Holds the pager's pages; its length also sets the page count and the offscreen limit, so
     * with one slot there is exactly one page.
     */
    private final Fragment mFragments[] = new Fragment[1];
    private CircleHomeNewDynamicsFragment circleHomeNewDynamicsFragment;
    private AppBarLayout appBarLayout ;

    @Override
    protected CircleHomePresenterImpl createPresenter() {
        return new CircleHomePresenterImpl();
    }

    @Override
    protected void initData() {
        // Requests page 1 with 10 items, matching on circleName with an empty value; the result
        // comes back through queryCircleSuccess. The child fragment's refresh callback calls this
        // again.
        Map<String,String> queryMap = new HashMap<>();
        queryMap.put("currentPage","1");
        queryMap.put("pageNum","10");
        queryMap.put("keyWord","circleName");
        queryMap.put("keyValue","");
        mPresenter.listAllOrSearchCircle(queryMap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_masterhome_layout;
    }


    @Override
    protected void initViews(View rootView) {
        flTab = rootView.findViewById(R.id.tb_layout);
        appBarLayout = rootView.findViewById(R.id.appBarLayout);
        mTabLayout = rootView.findViewById(R.id.master_tablayout);
        mViewPager = rootView.findViewById(R.id.viewpager_masterhome);
        rlSearch = rootView.findViewById(R.id.search_layout);
        tvMineMaster = rootView.findViewById(R.id.tv_mine_masters);
        rvRecomend  = rootView.findViewById(R.id.rv_recomend_masters);
        viewLine = rootView.findViewById(R.id.recomend_line);
        // The order matters: initTabs creates the child fragment that setListenter checks for
        // null, so swapping the two would leave the refresh and double-tap hooks without a target.
        showStatusBar(rootView);
        setAdapter();
        initTabs();
        setListenter();
    }

    private void showStatusBar(View rootView) {
        // Sizes the placeholder view to the status bar height so that the content starts below the
        // bar.
        View barPlace = rootView.findViewById(com.evterio.base.R.id.view_status_bar_place);
        ViewGroup.LayoutParams lp = barPlace.getLayoutParams();
        lp.height = StatusBarUtil.getStatusBarHeight(getActivity());
        barPlace.setLayoutParams(lp);
    }

    private void setAdapter() {
        // Four columns, so the adapter's maximum of eight tiles fills two rows.
        rvRecomend.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new CircleHomeAdapter(getActivity());
        rvRecomend.setAdapter(adapter);
        adapter.setClickMasterItem(new CircleHomeAdapter.ClickMasterItem() {
            @Override
            public void clickItem(CircleListInfo detailInfo,boolean isAll) {
                // detailInfo is null for the all tile, so only the else branch may read it.
                if(isAll){
                    SearchOrMineCircleActivity.launch(getActivity(),"全部圈子");
                }else {
                    CircleDetailsDynamicsActivity.launch(getActivity(),detailInfo.getCircleName(),detailInfo.get_id(), detailInfo.getCompanyId());
                }
            }
        });
    }

    private void initTabs() {
        // Creates the child only when the slot is empty, so the field and the array slot refer to
        // the same instance.
        if (mFragments[0] == null) {
            circleHomeNewDynamicsFragment = CircleHomeNewDynamicsFragment.newInstance();
            mFragments[0] = circleHomeNewDynamicsFragment;
        }

        mViewPager.setOffscreenPageLimit(mFragments.length);
        // Using getChildFragmentManager nests the page under this fragment; getItem returns the
        // stored instance rather than building a new one.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public Fragment getItem(int i) {
                return mFragments[i];
            }
        });

        mTabLayout.setViewPager(mViewPager, 0);
    }

    private void setListenter() {
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SearchOrMineCircleActivity.launch(getActivity(),"搜索圈子");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvMineMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Opens the user's own circles only when logged in; otherwise it goes to the login
                // screen.
                if(IService.getService(IUserData.class).isLogined()){
                   SearchOrMineCircleActivity.launch(getActivity(),"我的圈子");
               }else {
                   Router.launchLoginActivity(getActivity());
               }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Lets the dynamics fragment trigger a reload of the recommended grid through initData.
        if(circleHomeNewDynamicsFragment != null) {
            circleHomeNewDynamicsFragment.setmRefreshHomeData(new CircleHomeNewDynamicsFragment.RefreshHomeData() {
                @Override
                public void refreshData() {
                    initData();
                }
            });
        }
        flTab.setClickDouble(new DoubleClickFrameLayout.ClickDouble() {
            @Override
            public void onClickDouble() {
                // Refreshes the child's content, then resets the collapsed header so the page
                // shows from the top.
                if(circleHomeNewDynamicsFragment != null) {
                    circleHomeNewDynamicsFragment.clickTabRefreshData();
                    scrollToTop();
                }
            }
        });
    }

    /**
     * 下滚到顶部
     */
    public void  scrollToTop(){
        // The cast is guarded so that the offset is set only when the app bar actually uses
        // AppBarLayout's own behavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            // 将TopAndBottomOffset设置为0，也就是Y偏移量为0
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(0);
        }
    }

    @Override
    public void queryCircleSuccess(List<CircleListInfo> masterList) {
        // A null or empty list hides the grid and its divider but leaves the adapter's earlier
        // items in place. A non-empty list shows both and replaces the adapter's contents.
        if(masterList == null || masterList.size() == 0){
            rvRecomend.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }else {
            rvRecomend.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            adapter.setDataList(masterList);
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showError(String msg) {

    }
}
