/*
 * Shows one tab of the user's activity list with paging. initViews reads the tab name from the
 * arguments and sets up the RecyclerView, adapter and row spacing, and initData then asks the
 * presenter for the page described by requestData. The presenter answers through queryListSuccess
 * or showError, which replace or extend dataList depending on whether pageNo is 1. Tapping a row
 * builds a detail URL and opens it in ActionWebViewActivity. pageNo, isNextPage and the refresh
 * and recycler views are inherited from BaseFragment.
 */
package com.evterio.newtimes_center.page.personal.myaction;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.ActionInfo;
import com.evterio.newtimes_center.page.recruit.ui.ActionWebViewActivity;
import com.evterio.newtimes_center.page.utils.Api;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyActionFragment extends BaseFragment<MyActionPresenterImpl> implements
        MyActionContract.MyActionView   {
    private static final String TYPE = "TYPE";
    private MyActionAdapter mAdapter;
    private String typeName;
    /**
     * This is the same list instance the adapter was built with, so adding to it and then calling
     * notifyDataSetChanged updates the rows, and click positions index into it directly.
     */
    private List<ActionInfo> dataList;

    public static MyActionFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        MyActionFragment fragment = new MyActionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MyActionPresenterImpl createPresenter() {
        return new MyActionPresenterImpl();
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        // pageNum is sent as 10, which matches the full-page check in queryListSuccess. The "已报名"
        // tab asks for type wait, and every other tab asks for started.
        Map map = new HashMap<String,String>();
        map.put("currentPage", "" + pageNo);
        map.put("pageNum", "" + 10);
        if("已报名".equals(typeName)){
            map.put("type","wait");
        }else {
            map.put("type","started");
        }
        map.put("activityType","apply");
        mPresenter.queryActivitysList(map);
    }
    @Override
    protected void initViews(View root) {
        // typeName has to be read before the adapter is created, because the adapter receives its
        // own copy through setTypeName.
        typeName = getArguments().getString(TYPE);
        mRecyclerView = root.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSmartRefreshLayout = root.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        dataList = new ArrayList<>();
        mAdapter = new MyActionAdapter(R.layout.item_my_action_list, dataList);
        mAdapter.setTypeName(typeName);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemTop = DPUtils.dp2px(8);
                // Each row gets 8 dp of space below it and none on the other sides.
                outRect.top =0;
                outRect.bottom = itemTop;
                outRect.left = 0;
                outRect.right = 0;
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String activityLink = dataList.get(position).getActivityLink();
                String companyId = dataList.get(position).getCompanyId();
                String id = dataList.get(position).getActivityId();
                String url;
                // With no link, the URL comes from Api.loadActionDetailsUrl. Otherwise appCode,
                // companyId and id are appended with a separator chosen from the link: "page?"
                // gets them appended directly, "page?a=1" gets "&appCode=…", and "page" gets
                // "?appCode=…".
                if(TextUtils.isEmpty(activityLink)){
                    url = Api.loadActionDetailsUrl(companyId,id);
                }else {
                    if(activityLink.endsWith("?")){
                        url = activityLink + "appCode=" + OnAirConsts.APP_CODE + "&companyId=" + companyId + "&id=" +id;
                    }else if(activityLink.contains("?")){
                        url = activityLink + "&appCode=" + OnAirConsts.APP_CODE + "&companyId=" + companyId + "&id=" +id;
                    }else {
                        url = activityLink + "?appCode=" + OnAirConsts.APP_CODE + "&companyId=" + companyId + "&id=" +id;
                    }
                }
                ActionWebViewActivity.launch(getActivity(),
                        url,
                        dataList.get(position).getName());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void showToast(String toast) {

    }

    @Override
    public void queryListSuccess(List<ActionInfo> list) {
        if(list != null && list.size() > 0) {
            // A full page of 10 means more may follow. For example, 7 results set isNextPage to
            // false, while exactly 10 set it to true.
            if (list.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the rows, as after a refresh; later pages are appended.
            if (pageNo == 1) {
                dataList.clear();
            }
            dataList.addAll(list);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        }else {
            // An empty or null result on page 1 clears the rows and shows notDataView. On a later
            // page only showFinish(false) runs, and the existing rows stay.
            if(pageNo == 1) {
                //空布局显示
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
    public void showError(String error) {
        super.showError(error);
        // A failure on page 1 shows errorView and turns on auto load more. On a later page the
        // rows stay and the network error text goes to showToast.
        if (pageNo == 1) {
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }
}
