/*
 * Shows one ranking list for the type passed to newInstance. initViews reads the type and builds
 * the RecyclerView with a RankingAdapter over integralInfoList, adding row spacing and click
 * handling. initData calls requestData, which asks the presenter for that type's list.
 * queryListSuccess and showError then update the list, the empty or error view and the refresh
 * layout through inherited fields and helpers such as pageNo, isNextPage and showFinish.
 */
package com.evterio.newtimes_center.page.ranking;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.IntegralInfo;
import com.evterio.newtimes_center.page.ranking.contract.RankingContract;
import com.evterio.newtimes_center.page.ranking.presenter.RankingPresenterImpl;
import com.evterio.newtimes_center.page.wishteam.WishTeamDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends BaseFragment<RankingPresenterImpl> implements RankingContract.RankingView{

    private List<IntegralInfo> integralInfoList;
    private RankingAdapter mAdapter;
    private String type;
    /**
     * The type travels in the arguments bundle so it survives fragment recreation; initViews reads
     * it back under the same "type" key.
     */
    public static RankingFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        RankingFragment fragment = new RankingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RankingPresenterImpl createPresenter() {
        return new RankingPresenterImpl();
    }
    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        mPresenter.queryList(type);
    }

    @Override
    protected void initViews(View view) {
        // setType below and requestData both read this field.
        type = getArguments().getString("type");
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        integralInfoList = new ArrayList<>();
        mAdapter = new RankingAdapter(R.layout.item_ranking_list, integralInfoList);
        mAdapter.setType(type);
        mRecyclerView.setAdapter(mAdapter);
        // The first row gets a 12dp top gap and every row a 12dp bottom gap, so adjacent rows sit
        // 12dp apart rather than 24.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int positon = parent.getLayoutManager().getPosition(view);
                int space = DPUtils.dp2px(12f);
                if (positon == 0) {
                    outRect.top = space;
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = space;
            }
        });
        mAdapter.setCallback(new RankingAdapter.ClickItemCallback() {
            @Override
            public void clickitem(String id) {
                // Rows without a team id open nothing.
                if(!TextUtils.isEmpty(id)) {
                    WishTeamDetailsActivity.launch(getActivity(),id);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void queryListSuccess(List<IntegralInfo> list) {
        if (list != null && list.size() > 0) {
            // A page with fewer than 10 items is taken as the last one; a page of 10 or more marks
            // another page as available.
            if(list.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the current rows, and later pages append to them.
            if (pageNo == 1) {
                integralInfoList.clear();
            }
            integralInfoList.addAll(list);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page clears old rows and shows the empty view, while an empty later
            // page only ends loading.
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
    public void showError(String error) {
        super.showError(error);
        // Only a failed first page swaps in the error view; later pages keep their rows and pass a
        // network-error message to showToast.
        if (pageNo == 1) {
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

}
