/*
 * Lists recruitment activities in pages of 10 through the presenter, and opens a tapped item in
 * ActionWebViewActivity. requestData sends the page counter inherited from the base fragment.
 * queryListSuccess replaces the rows on page 1 and appends them on later pages, and also sets
 * whether another page exists. Errors and empty first pages swap in the base fragment's error or
 * empty views.
 */
package com.evterio.newtimes_center.page.recruit.ui;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.utils.ScreenUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.ActionInfo;
import com.evterio.newtimes_center.page.recruit.adapter.RecruitPersonsAdapter;
import com.evterio.newtimes_center.page.recruit.adapter.RecycleViewDivider;
import com.evterio.newtimes_center.page.recruit.mvp.contract.RecruitPersonsContract;
import com.evterio.newtimes_center.page.recruit.mvp.presenter.RecruitPersonsPresenterImpl;
import com.evterio.newtimes_center.page.utils.Api;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecruitPersonsFragment extends BaseFragment<RecruitPersonsPresenterImpl> implements RecruitPersonsContract.RecruitPersonsView {
    private RecruitPersonsAdapter mAdapter;
    private List<ActionInfo> dataList;

    @Override
    protected RecruitPersonsPresenterImpl createPresenter() {
        return new RecruitPersonsPresenterImpl();
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        Map<String, String> params = new HashMap<>();
        // pageNo comes from the base fragment. When it is 1, queryListSuccess clears the old rows.
        params.put("currentPage", pageNo + "");
        // The page size sent here must stay at 10, because queryListSuccess treats fewer than 10
        // rows as the last page.
        params.put("pageNum", "10");
        mPresenter.queryActivitysList(params);
    }

    @Override
    protected void initViews(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 0, ScreenUtils.dpToPx(getActivity(), 8), Color.parseColor("#F4F7FB")));
        dataList = new ArrayList<>();
        mAdapter = new RecruitPersonsAdapter(R.layout.recruitpersons_item_layout, dataList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {

                final String activityLink = dataList.get(position).getActivityLink();
                String companyId = dataList.get(position).getCompanyId();
                String activityId = dataList.get(position).getActivityId();

                String newurl = "";
                // Builds the detail URL. With no activity link, Api builds it. Otherwise appCode,
                // companyId and id are appended. For example, h.example/act? becomes
                // h.example/act?appCode=…&companyId=c1&id=a9, h.example/act?x=1 gets &appCode=…,
                // and h.example/act gets ?appCode=….
                if (TextUtils.isEmpty(activityLink)) {
                    newurl = Api.loadActionDetailsUrl(companyId, activityId);
                } else {
                    if (activityLink.endsWith("?")) {
                        newurl = activityLink + "appCode=" + OnAirConsts.APP_CODE + "&companyId=" + companyId + "&id=" + activityId;
                    } else {
                        newurl = activityLink + (activityLink.contains("?") ? "&" : "?") + "appCode=" + OnAirConsts.APP_CODE + "&companyId=" + companyId + "&id=" + activityId;
                    }
                }
                // The activity name becomes the web screen's title text.
                ActionWebViewActivity.launch(getActivity(), newurl, dataList.get(position).getName());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recruit_persons;
    }

    @Override
    public void queryListSuccess(List<ActionInfo> list) {
        if (null != list && list.size() > 0) {
            // A full page of 10 rows means another page may exist. For example, 7 rows marks the
            // end.
            if (list.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the rows that are already shown, so a refresh does not duplicate
            // them.
            if (pageNo == 1) {
                dataList.clear();
            }
            dataList.addAll(list);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page clears the list and shows the empty view. An empty later page
            // only ends loading and keeps the rows already shown.
            if (pageNo == 1) {
                showFinish(false);
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(false);
            }
        }
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // A first-page failure turns auto load-more back on and shows the error view. Later pages
        // keep their rows and send the network error text to showToast.
        if (pageNo == 1) {
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }
}
