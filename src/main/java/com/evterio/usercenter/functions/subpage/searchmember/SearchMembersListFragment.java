/*
 * Shows member search results for a circle page by page and sends circle invites. doSearch resets
 * to page 1, stores the keyword and posts a JSON query through the presenter, which answers
 * through queryFansSuccess. That callback replaces or appends results, sets isNextPage from the
 * page size, and ends the loading state through showFinish. A tap on an invitable row shows a
 * loading dialog, records the row in currentPosition and posts an invite; inviteComplete dismisses
 * the dialog and marks that row invited. pageNo, isNextPage, mRecyclerView, mSmartRefreshLayout,
 * notDataView and mPresenter come from BaseFragment.
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.FansInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchMembersListFragment extends BaseFragment<SearchMembersPresenterImpl> implements SearchMembersListConstant.SearchMembersListView {

    private SearchMembersListAdapter mAdapter;
    private List<FansInfo> mMembers;
    private String content, circleId;
    /**
     * Page size: sent as pageNum, and a reply shorter than this marks the last page.
     */
    private int pageCount = 10;
    private CommonLoadingDialog commonLoadingDialog;
    /**
     * Index of the row whose invite is pending; -1 means none, and inviteComplete ignores results
     * while it is -1.
     */
    private int currentPosition = -1;

    public static SearchMembersListFragment newInstance(String circleId) {
        SearchMembersListFragment fragment = new SearchMembersListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SearchMembersPresenterImpl createPresenter() {
        return new SearchMembersPresenterImpl();
    }

    @Override
    protected void initData() {
        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setMessage("处理中");
        circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        pageNo = 1;
        // content is still null here, so requestData sends nothing; the list stays empty until the
        // activity calls doSearch.
        requestData();
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        // Pull-to-refresh is off and only load-more is on, so a new first page comes only from
        // doSearch.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(true);

        mMembers = new ArrayList<>();
        // The list object passed here is the same mMembers the click and callback code index into.
        mAdapter = new SearchMembersListAdapter(R.layout.uc_membersmanagerlist_itemview_layout,  mMembers, getArguments().getInt("page", -1));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 1dp gap above every row except the first, drawn as a divider between
                // rows.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DPUtils.dp2px(1);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mMembers directly, the same list the adapter displays.
                FansInfo info = mMembers.get(position);
                // Only rows with status "2" start an invite; taps on rows already invited or
                // joined are ignored.
                if("2".equals(info.getCircleStatus())) {
                    commonLoadingDialog.show();
                    currentPosition = position;
                    inviteMember(info);
                }
            }
        });
    }

    private void inviteMember(FansInfo info) {
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        params.put("memberId", info.get_id());
        params.put("memberName", info.getName());
        params.put("identity", info.getIdentity());
        // For example, member "a1" named "Li" gives {"circleId":…, "memberId":"a1",
        // "memberName":"Li", "identity":…}.
        mPresenter.invitCircleMember(params.toString());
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
        // Load-more requests are sent only once a search keyword exists.
        if(!TextUtils.isEmpty(content)) {
            queryDatas();
        }
    }

    @Override
    public void showFinish(boolean isSuccess) {
        if (mSmartRefreshLayout == null) return;
        // Page 1 closes the refresh state. A failed later page steps pageNo back, so a retry asks
        // for the same page: a failure while loading page 3 leaves pageNo at 2.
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
    public void queryFansSuccess(List<FansInfo> members) {
        KeyboardUtils.hideSoftKeyboard(getActivity());
        if(members != null && members.size() > 0) {
            // With pageCount 10, a reply of 7 rows ends paging, while exactly 10 keeps it on; if
            // the next page then comes back empty, the last branch closes load-more.
            if (members.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }

            // Clearing before the add makes a new search replace the old results instead of adding
            // to them.
            if (pageNo == 1) {
                mMembers.clear();
                mAdapter.notifyDataSetChanged();
            }
            mMembers.addAll(members);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else if(pageNo == 1){
            showFinish(false);
            mMembers.clear();
            mAdapter.notifyDataSetChanged();
            mAdapter.setEmptyView(notDataView);
        } else {
            // An empty later page still finishes load-more as successful (a failed, null one as
            // failed) and leaves isNextPage unchanged.
            showFinish(members != null);
        }
    }

    @Override
    public void inviteComplete(boolean success) {
        commonLoadingDialog.dismiss();
        // On failure only the dialog closes; on success the row switches to status "0" and is
        // redrawn in its invited state.
        if(success && currentPosition > -1) {
            FansInfo info = mMembers.get(currentPosition);
            info.setCircleStatus("0");
            mMembers.set(currentPosition, info);
            mAdapter.notifyItemChanged(currentPosition);
        }
    }

    /**
     * Called by the activity; resets to page 1 so the reply replaces the current list.
     */
    public void doSearch(String search) {
        pageNo = 1;
        this.content = search;
        queryDatas();
    }

    private void queryDatas() {
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        params.put("currentPage", pageNo);
        params.put("pageNum", pageCount);
        // keyWord names the field to match and keyValue holds the typed text: searching "li" on
        // page 1 sends currentPage 1, pageNum 10, keyWord "name", keyValue "li", fromCompanyGroup
        // "true" and conditionParam {"isDel":"0"}.
        params.put("keyWord", "name");
        params.put("keyValue", content);
        params.put("fromCompanyGroup", "true");
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("isDel", "0");
        params.put("conditionParam", conditionParam);
        mPresenter.queryV2Fans4page(params.toString());
    }
}
