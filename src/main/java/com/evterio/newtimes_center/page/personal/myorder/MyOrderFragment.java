/*
 * Loads and shows the current user's orders, ten per page. requestData builds a JSON body from the
 * inherited page number and the user id, and the presenter posts it. queryOrderListSuccess merges
 * the returned page into orderInfoList, the same list the adapter renders, so changing it and
 * calling notifyDataSetChanged refreshes the rows. Page 1 replaces the list while later pages
 * append. showError picks an error view or a toast depending on the page.
 */
package com.evterio.newtimes_center.page.personal.myorder;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.DispatchOrderInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends BaseFragment<MyOrderPresenterImpl> implements MyOrderContract.MyOrderView {

    private MyOrderAdapter mAdapter;
    /**
     * Shared with mAdapter by reference. Change this list, then notify the adapter.
     */
    private List<DispatchOrderInfo> orderInfoList;

    @Override
    protected MyOrderPresenterImpl createPresenter() {
        return new MyOrderPresenterImpl();
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        JSONObject object = new JSONObject();
        // pageNum is the page size sent to the server. The success handler assumes the same 10
        // when it decides whether another page exists.
        object.put("pageNum", 10);
        object.put("currentPage", pageNo);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("cuserId", IService.getService(IUserData.class).getUserId());
        object.put("conditionParam", conditionParam);
        mPresenter.queryMyOrderList(object.toString());
    }

    @Override
    protected void initViews(View mRootView) {
        mRecyclerView = mRootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = mRootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        orderInfoList = new ArrayList<>();
        mAdapter = new MyOrderAdapter(R.layout.item_my_order, orderInfoList);
        mRecyclerView.setAdapter(mAdapter);
        // Gives the first row an 8dp gap on top and every row an 8dp gap below, so neighbouring
        // rows are 8dp apart, not 16dp. Example: rows 0 and 1 get tops of 8 and 0 and bottoms of 8
        // each.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, itemView, parent, state);
                //获取当前item的位置信息
                int position = parent.getLayoutManager().getPosition(itemView);
                int spacingInPixels = DPUtils.dp2px(8);
                if (position == 0) {
                    outRect.top = spacingInPixels;
                }else {
                    outRect.top = 0;
                }
                outRect.bottom = spacingInPixels;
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
    public void queryOrderListSuccess(List<DispatchOrderInfo> orderInfoList) {
        if (orderInfoList != null && orderInfoList.size() > 0){
            // A page shorter than the requested 10 is taken as the last one. Exactly 10 allows
            // another load even if the next page turns out empty, which the else branch below
            // handles.
            if (orderInfoList.size() < 10){
                isNextPage = false;
            }else {
                isNextPage = true;
            }
            if (pageNo == 1){
                this.orderInfoList.clear();
            }
            this.orderInfoList.addAll(orderInfoList);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        }else {
            // An empty or null result on page 1 clears the old rows and shows the no-data view. On
            // later pages the rows already shown are kept.
            if (pageNo == 1){
                showFinish(false);
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            }else {
                showFinish(false);
            }
        }
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        // Only a failed first page replaces the list with the error view. A failed later page
        // keeps the loaded rows and goes through showToast.
        if (pageNo == 1) {
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mAdapter.setEmptyView(errorView);
        }else {
            showToast(this.getString(R.string.toast_net_error));
        }
    }
}
