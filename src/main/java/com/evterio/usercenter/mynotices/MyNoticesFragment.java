/*
 * Shows pending circle invitations in a paged, refreshable list and lets the user accept one.
 * initViews builds the list and an adapter over the shared mCircles list, and initData then
 * prepares a progress dialog, shows a loading placeholder and requests page 1. requestData sends
 * the page number, the page size and the current user's id to the presenter, whose callbacks fill
 * or extend mCircles. Tapping agree records the row position and binds the user to that circle;
 * when that succeeds, the row is removed.
 */
package com.evterio.usercenter.mynotices;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息界面，展示圈子邀请并进行处理
 */
public class MyNoticesFragment extends BaseFragment<MyNoticesPresenterImpl> implements MyNoticesConstant.MyNoticesView {
    private MyNoticesAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so edits here appear after
     * notifyDataSetChanged.
     */
    private List<CircleModel> mCircles;
    /**
     * Page size sent as pageNum; a page shorter than this marks the end of the data.
     */
    private int pageCount = 10;
    /**
     * Row whose accept request is pending; -1 means none.
     */
    private int currentManagerPosition = -1;
    private CommonLoadingDialog commonLoadingDialog;
    @Override
    protected MyNoticesPresenterImpl createPresenter() {
        return new MyNoticesPresenterImpl();
    }

    @Override
    protected void initData() {
        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setMessage("正在处理...");
        // The user cannot dismiss the dialog; it closes only in setManagerSuccess or
        // setManagerFailed.
        commonLoadingDialog.setCancelable(false);
        // The loading view fills the list until the first page arrives, inflated into the recycler
        // view's parent.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        requestData();
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mCircles = new ArrayList<>();
        mAdapter = new MyNoticesAdapter(R.layout.uc_mynotice_itemview_layout,mCircles);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                commonLoadingDialog.show();
                // Stored before the request so setManagerSuccess knows which row to remove.
                currentManagerPosition = position;
                CircleModel item = mCircles.get(position);
                bindMember2Circle(item.getCircleId());
            }
        });
    }

    /**建立新的memebr和circle的关系
     * @param circleId 圈子Id
     */
    private void bindMember2Circle(String circleId) {
        JSONObject json = new JSONObject();
        json.put("circleId", circleId);
        // memberId is the logged-in user's id from the IUserData service.
        json.put("memberId", IService.getService(IUserData.class).getUserId());
        mPresenter.bindMember2Circle(json.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestData() {
        JSONObject json = new JSONObject();
        json.put("currentPage", pageNo);
        json.put("pageNum", pageCount);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("memberId", IService.getService(IUserData.class).getUserId());
        conditionParam.put("status","0");
        json.put("conditionParam", conditionParam);
        mPresenter.getCirclesByFansId(json.toString());
    }

    @Override
    public void showFinish(boolean success) {
        if (mSmartRefreshLayout == null) {
            return;
        }

        // Page 1 means an initial load or pull-to-refresh; higher pages are load-more.
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(success);
        } else {
            if (!success) {
                // A failed load-more rolls pageNo back so the next attempt asks for the same page,
                // e.g. a failed page 3 leaves pageNo at 2.
                pageNo--;
            }
            mSmartRefreshLayout.finishLoadMore(success);
        }
    }

    @Override
    public void queryManagerCirclesSuccess(List<CircleModel> list) {
        if (list != null && list.size() > 0) {
            // With pageCount 10, a page of 7 sets isNextPage false, while a full page of 10 keeps
            // it true, so one more request may come back empty.
            if (list.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // The first page replaces the list; later pages append to it.
            if (pageNo==1) {
                mCircles.clear();
            }
            mCircles.addAll(list);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else if (pageNo == 1) {
            showFinish(false);
            mCircles.clear();
            mAdapter.notifyDataSetChanged();
            mAdapter.setEmptyView(notDataView);
        } else {
            // An empty later page ends load-more as successful, a null list ends it as failed, and
            // the list is left as it is.
            showFinish(list != null);
        }
    }

    @Override
    public void setManagerSuccess() {
        commonLoadingDialog.dismiss();
        if (currentManagerPosition > -1) {
            mCircles.remove(currentManagerPosition);
            // Reset so that a later callback cannot remove a different row.
            currentManagerPosition = -1;
            mAdapter.notifyDataSetChanged();
            // When the last invitation is accepted, the no-data view takes the list's place.
            if (mCircles.size() == 0) {
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            }
        }
    }

    @Override
    public void setManagerFailed() {
        // On failure the row stays in the list, and the stored position remains until the next tap
        // overwrites it.
        commonLoadingDialog.dismiss();
    }
}
