/*
 * Lists the circles the current user manages, one page at a time. initViews builds the
 * RecyclerView and an adapter that shares the mCircles list. initData resets to page 1, shows a
 * loading view and calls requestData, which builds the JSON query for the presenter. The presenter
 * answers through queryManagerCirclesSuccess, which replaces the list on page 1, appends to it on
 * later pages, and decides from the page size whether another page exists. Tapping a row opens
 * FunctionsManagerActivity for that circle.
 */
package com.evterio.usercenter.circlemanager;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.DPUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleModel;
import com.evterio.usercenter.functions.FunctionsManagerActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CircleManagerFragment extends BaseFragment<CircleManagerPresenterImpl> implements CircleManagerConstant.CircleManagerView{
    private List<CircleModel> mCircles;
    private CircleManagerAdapter mAdapter;
    /**
     * Sent as pageNum; a reply with fewer rows than this marks the last page.
     */
    private int pageCount = 10;

    @Override
    protected CircleManagerPresenterImpl createPresenter() {
        return new CircleManagerPresenterImpl();
    }

    @Override
    protected void initData() {
        pageNo = 1;
        // The loading view is the empty view until the first reply arrives; this needs mAdapter
        // and mRecyclerView from initViews.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup)mRecyclerView.getParent());
        requestData();
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        // The adapter holds this same list, so it is changed in place and then
        // notifyDataSetChanged is called rather than being replaced.
        mCircles = new ArrayList<>();
        mAdapter = new CircleManagerAdapter(R.layout.uc_circlemanager_itemview_layout, mCircles);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 1dp gap above every row except the first.
                int position = parent.getChildAdapterPosition(view);
                if (position != 0) {
                    outRect.top = DPUtils.dp2px(1);
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mCircles directly because the adapter shows that same list.
                FunctionsManagerActivity.launch(view.getContext(), mCircles.get(position).getCircleId(), mCircles.get(position).getCircleName());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void requestData() {
        JSONObject jsonObject = new JSONObject();
        // currentPage comes from pageNo and pageNum is the page size; conditionParam limits
        // results to this member with status "1" and isManager "1", both sent as strings.
        jsonObject.put("currentPage", pageNo);
        jsonObject.put("pageNum", pageCount);
        JSONObject json = new JSONObject();
        json.put("memberId", IService.getService(IUserData.class).getUserId());
        json.put("status", "1");
        json.put("isManager", "1");
        jsonObject.put("conditionParam", json);
        mPresenter.getCirclesByFansId(jsonObject.toString());
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void queryManagerCirclesSuccess(List<CircleModel> circles) {
        if (circles != null && circles.size() > 0) {
            // With pageCount 10, a reply of 7 rows sets isNextPage to false; a full reply of 10
            // sets it to true even if nothing is left, and the empty reply that follows takes the
            // else branch below.
            if (circles.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // On page 1 the old rows are dropped, so a reload does not append duplicates.
            if (pageNo == 1) {
                mCircles.clear();
            }
            mCircles.addAll(circles);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty or failed first page clears the list and swaps in notDataView; on later
            // pages the rows already loaded are kept.
            if (pageNo == 1) {
                showFinish(false);
                mCircles.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(circles != null);
            }
        }
    }
}
