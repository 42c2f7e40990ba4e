/*
 * Shows the fixed list of circle management functions and keeps their pending-count badges
 * current. initViews builds the RecyclerView and adapter over mFuncs, and initData reads the
 * circle id from the arguments and calls requestData. requestData fills the three fixed rows and
 * asks the presenter for the dynamic and comment counts. The presenter answers through
 * queryUntreatedDynamicCount and queryUntreatedCommentsCount, which patch rows 0 and 1 in place.
 * onResume repeats both count requests, and tapping a row opens the sub-page chosen by its type.
 */
package com.evterio.usercenter.functions;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.functions.subpage.comment.CommentsManagerActivity;
import com.evterio.usercenter.functions.subpage.dynamic.DynamicManagerActivity;
import com.evterio.usercenter.functions.subpage.member.MembersManagerActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子功能管理界面对应的Fragment
 */
public class FunctionsManagerFragment extends BaseFragment<FunctionsManagerPresenterImpl> implements FunctionsManagerConstant.FunctionsManagerView {

    private FunctionsManagerAdapter mAdapter;
    /**
     * Only page 1 rebuilds the rows in requestData; nothing in this class advances it.
     */
    private int currentPage = 1;
    /**
     * Backing list shared with mAdapter. The count callbacks address rows by index, so they rely
     * on the order dynamic, comment, member.
     */
    private List<FunctionsModel> mFuncs;
    private String circleId;

    /**
     * The circle id goes through fragment arguments so it is kept when the fragment is recreated;
     * initData reads it back under the same key.
     */
    public static FunctionsManagerFragment newInstance(String circleId) {
        FunctionsManagerFragment fragment = new FunctionsManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected FunctionsManagerPresenterImpl createPresenter() {
        return new FunctionsManagerPresenterImpl();
    }

    @Override
    protected void initData() {
        // An empty id is used only when no arguments were set.
        circleId = (null != getArguments() ? getArguments().getString("circleId") : "");
        currentPage = 1;
        requestData();
    }

    @Override
    protected void initViews(View contentView) {
        mRecyclerView = contentView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout =  contentView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);  //自动上拉加载
        mFuncs = new ArrayList<>();
        // The adapter holds this same list object, so later changes to mFuncs appear after a
        // notify call.
        mAdapter = new FunctionsManagerAdapter(R.layout.uc_functionsmanager_itemview_layout, mFuncs);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except position 0 gets a 1dp top offset, which leaves a thin gap
                // between rows but none above the first.
                int position = parent.getChildAdapterPosition(view);
                if (position != 0) {
                    outRect.top = DPUtils.dp2px(1);  //第一个item不需要添加高度
                }
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Type selects the target: 0 opens dynamic management, 1 opens comment management, and
            // any other value opens member management. All three receive the circle id.
            FunctionsModel modle = mFuncs.get(position);
            if (modle != null) {
                int type = modle.getType();
                if (type == 0) {
                    DynamicManagerActivity.launch(view.getContext(), circleId);
                } else if (type == 1) {
                    CommentsManagerActivity.launch(view.getContext(), circleId);
                } else {
                    MembersManagerActivity.launch(view.getContext(), circleId);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void requestData() {
        // On page 1 the list is rebuilt with three rows of types 0, 1 and 2 in fixed order;
        // clearing first keeps repeated calls from duplicating rows.
        if (currentPage == 1) {
            mFuncs.clear();
            FunctionsModel dynamic = new FunctionsModel();
            dynamic.setName("动态管理");
            dynamic.setType(0);
            mFuncs.add(dynamic);
            FunctionsModel comment = new FunctionsModel();
            comment.setName("评论管理");
            comment.setType(1);
            mFuncs.add(comment);
            FunctionsModel member = new FunctionsModel();
            member.setName("成员管理");
            member.setType(2);
            mFuncs.add(member);
            mAdapter.notifyDataSetChanged();
        }
        // The refresh is closed as successful at once because the rows are built locally; the
        // counts arrive later and only update badges.
        showFinish(true);
        dynamicManagement();
        commentManagement();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are fetched again each time the fragment resumes, so the badges are refreshed on
        // return from a sub-page.
        dynamicManagement();
        commentManagement();
    }

    /**
     * Both count requests send only the circle id, under the key circleId.
     */
    private void commentManagement() {
        Map<String, String> parms = new HashMap<>();
        parms.put("circleId", circleId);
        mPresenter.commentManagement(parms);
    }

    private void dynamicManagement() {
        Map<String, String> parms = new HashMap<>();
        parms.put("circleId", circleId);
        mPresenter.dynamicManagement(parms);
    }

    @Override
    public void showFinish(boolean success) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        // Page 1 closes the pull-to-refresh. Other pages close load-more, and a failed load steps
        // pageNo back by one.
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(success);
        } else {
            if (success == false) {
                pageNo--;
            }
            mSmartRefreshLayout.finishLoadMore(success);
        }
    }

    @Override
    public void showToast(String error) {

    }

    @Override
    public void queryUntreatedDynamicCount(int count) {
        // Index 0 is the dynamic row. The model is changed in place and only that row is redrawn,
        // so a count of 5 shows a badge reading 5. This needs requestData to have filled mFuncs
        // first; an empty list throws IndexOutOfBoundsException.
        FunctionsModel model = mFuncs.get(0);
        model.setNum(count);
        mFuncs.set(0, model);
        mAdapter.notifyItemChanged(0);
    }

    @Override
    public void queryUntreatedCommentsCount(int count) {
        // Index 1 is the comment row, the second row added by requestData.
        FunctionsModel model = mFuncs.get(1);
        model.setNum(count);
        mFuncs.set(1, model);
        mAdapter.notifyItemChanged(1);
    }
}
