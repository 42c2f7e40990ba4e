/*
 * Lists the user's organizations ten per page and opens a team's detail screen on tap. requestData
 * sends only the page size and page number, and the presenter posts them.
 * queryMyOrganizeListSuccess merges each page into organizeInfos, the list the adapter renders.
 * Failures arrive through the same success method with null, so a failed request looks like an
 * empty page.
 */
package com.evterio.newtimes_center.page.personal.myorganize;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.OrganizeInfo;
import com.evterio.newtimes_center.page.wishteam.WishTeamDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyOrganizeFragment extends BaseFragment<MyOrganizePresenterImpl> implements MyOrganizeContract.MyOrganizeView {

    private MyOrganizeAdapter mAdapter;
    private List<OrganizeInfo> organizeInfos;

    @Override
    protected MyOrganizePresenterImpl createPresenter() {
        return new MyOrganizePresenterImpl();
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void requestData() {
        JSONObject object = new JSONObject();
        object.put("pageNum", 10);
        object.put("currentPage", pageNo);
        // Unlike the order list request, no user id is added to the body here.
        mPresenter.queryMyOrganizeList(object.toString());
    }

    @Override
    protected void initViews(View mRootView) {
        mSmartRefreshLayout = mRootView.findViewById(R.id.smartRefresh);
        mRecyclerView = mRootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        organizeInfos = new ArrayList<>();
        mAdapter = new MyOrganizeAdapter(R.layout.item_organize_list, organizeInfos);
        mRecyclerView.setAdapter(mAdapter);
        // Each row gets an 8dp bottom gap, and only the first row also gets an 8dp top gap. The
        // bottom is set after the branch, so every row ends with 8dp whatever the branch assigned.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, itemView, parent, state);
                //获取当前item的位置信息
                int position = parent.getLayoutManager().getPosition(itemView);
                int spacingInPixels = DPUtils.dp2px(8);
                if (position == 0) {
                    outRect.top = spacingInPixels;
                    outRect.bottom = 0;
                }else {
                    outRect.top = 0;
                }
                outRect.bottom = spacingInPixels;
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // organizeInfos is the adapter's own data list, so the position indexes the same
                // item that was drawn. Rows without a team do nothing when tapped.
                if (organizeInfos.get(position).getTeam() != null) {
                    WishTeamDetailsActivity.launch(getActivity(), organizeInfos.get(position).getTeam().getTeamId());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void queryMyOrganizeListSuccess(List<OrganizeInfo> organizes) {
        if (organizes != null && organizes.size() > 0) {
            // Fewer than the requested 10 means there is no further page. A full page of 10 keeps
            // loading enabled.
            if (organizes.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the list, so a refresh starts fresh, while later pages append.
            if (pageNo == 1) {
                this.organizeInfos.clear();
            }
            this.organizeInfos.addAll(organizes);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // On page 1 an empty or null result clears the rows and shows the no-data view. On
            // later pages the existing rows stay.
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
}
