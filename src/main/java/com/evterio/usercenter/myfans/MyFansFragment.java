/*
 * Lists the current user's fans in a paged RecyclerView with pull-to-refresh and auto load-more.
 * initData resets to page 1 and calls requestData, which builds the query and hands it to the
 * presenter. The presenter always answers through queryFollowByFansIdSuccess, passing null on any
 * failure. That method merges the page into mFansList and calls showFinish to end the refresh or
 * load-more. pageNo, isNextPage, notDataView and the two view fields come from BaseFragment.
 */
package com.evterio.usercenter.myfans;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.MyFansInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝
 */

public class MyFansFragment extends BaseFragment<MyFansPresenterImpl> implements MyFansConstant.MyFansView {

    /**
     * Wraps mFansList itself, so changes to that list plus notifyDataSetChanged are how rows
     * update.
     */
    private MyFansAdapter mAdapter;

    private List<MyFansInfo> mFansList;

    /**
     * Page size, sent as pageNum. A reply shorter than this marks the last page: 10 rows sets
     * isNextPage true, 7 sets it false.
     */
    private int pageCount = 10;

    @Override
    protected MyFansPresenterImpl createPresenter() {
        return new MyFansPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    protected void initViews(View view) {
        // mRecyclerView and mSmartRefreshLayout are inherited fields assigned here, so initViews
        // must run before initData and showFinish use them.
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);

        mFansList = new ArrayList<>();
        mAdapter = new MyFansAdapter(R.layout.uc_myfans_itemview_layout, mFansList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Item taps only show a toast; no navigation happens.
                ToastUtils.show("个人主页");
            }
        });
    }

    @Override
    protected void initData() {
        // The loading layout stays as the empty view until the first reply, which either fills the
        // list or swaps in notDataView.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        requestData();
    }

    @Override
    public void requestData() {
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        // The current time in milliseconds goes into every request, so no two requests carry the
        // same body.
        params.put("timeStamp", System.currentTimeMillis());
        params.put("beFollowedType", "fans");
        // The current user's id is the followed party, which is why the reply lists that user's
        // fans.
        params.put("beFollowedId", IService.getService(IUserData.class).getUserId());
        params.put("pageNum", pageCount);
        params.put("currentPage", pageNo);
        mPresenter.queryFollowByFansId(params.toString());
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showFinish(boolean isSuccess) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(isSuccess);
        } else {
            if (!isSuccess) {
                pageNo--;
            }
            mSmartRefreshLayout.finishLoadMore(isSuccess);
        }
    }

    @Override
    public void queryFollowByFansIdSuccess(ArrayList<MyFansInfo> list) {
        // An empty or null reply on page 1 clears the list, shows notDataView and ends the refresh
        // as failed. On a later page it ends the load-more, as failed for null, and leaves isNextPage
        // unchanged.
        if (list == null || list.size() <= 0) {
            if (pageNo == 1) {
                showFinish(false);
                mFansList.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(list != null);
            }
            return;
        } else {
            if (list.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
        }
        // Only page 1 replaces the list; later pages are appended after the rows already shown.
        if (pageNo == 1) {
            mFansList.clear();
        }
        mFansList.addAll(list);
        mAdapter.notifyDataSetChanged();
        showFinish(true);
    }
}
