/*
 * Shows one page of a circle's member list and lets the viewer act on a member. The fragment
 * builds a JSON query from its circleId and page arguments, asks MembersManagerListPresenterImpl
 * to post it, and gets the rows back through queryManagerMembersSuccess, which fills mMembers and
 * ends the refresh or load-more. Tapping a row stores its index in currentPosition and opens
 * either a delete confirmation or a mute/remove menu. The matching presenter call later reports
 * back to forbindenStatusUpdate or removeMemberSuccess, which edit the row at that stored index.
 */
package com.evterio.usercenter.functions.subpage.member;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MembersManagerListFragment extends BaseFragment<MembersManagerListPresenterImpl> implements MembersManagerListConstant.MembersManagerListView {

    private MembersManagerListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it is cleared and refilled in place, so the adapter keeps
     * the same reference.
     */
    private List<MemberModel> mMembers;
    /**
     * Page size sent as pageNum; a response shorter than this marks the last page.
     */
    private int pageCount = 10;
    private CommonDialog commonDialog;
    private BottomMenuDialog bottomMenu;
    /**
     * Index of the last tapped row, read by the status and removal callbacks; it is -1 until a row
     * is tapped.
     */
    private int currentPosition = -1;
    private CommonLoadingDialog commonLoadingDialog;
    private String circleId;
    /**
     * Tab index from the arguments: 1 selects the delete-only dialog, and 0 adds status and sort
     * conditions to the query.
     */
    private int page;

    @Override
    protected MembersManagerListPresenterImpl createPresenter() {
        return new MembersManagerListPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    protected void initData() {
        // Shows the loading layout as the empty view until the first response replaces it;
        // mAdapter must already exist, created in initViews.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setMessage("处理中");
        circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        page = getArguments() != null ? getArguments().getInt("page") : 0;
        // Starts from the first page, so the first response is handled as a refresh.
        pageNo = 1;
        requestData();
    }

    @Override
    protected void initViews(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mMembers = new ArrayList<>();
        // The adapter receives the page argument, with -1 as its default.
        mAdapter = new MembersManagerListAdapter(R.layout.uc_membersmanagerlist_itemview_layout, mMembers, getArguments().getInt("page", -1));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 1dp gap above every row except the first.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DPUtils.dp2px(1);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Saved before any dialog opens, so the later callbacks know which row to update.
                currentPosition = position;
                if (page == 1) {
                    initDialog(mMembers.get(position));
                } else {
                    showBottomDialog(mMembers.get(position));
                }
            }
        });
    }

    /**
     * Confirmation dialog whose left button removes the member and whose right button only closes
     * the dialog.
     */
    private void initDialog(final MemberModel model) {
        commonDialog = new CommonDialog(getActivity());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                moveOutMember(model.getMemberId());
            }
        });
        commonDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    private void showBottomDialog(final MemberModel item) {
        // Builds a menu whose first entry depends on the member's speakStatus, unmute when it is 0
        // and mute otherwise; the remove entry is always added after it.
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder(getActivity());
        // speakStatus 0 means the member is currently muted
        bottomMenu = (item.getSpeakStatus() == 0 ? builder.addMenu("解除禁言", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMenu.dismiss();
                cancelForbiddenWords(item.getMemberId());
            }
        }) : builder.addMenu("禁言该用户", Color.parseColor("#ff0000"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMenu.dismiss();
                forbiddenWords(item.getMemberId());
            }
        })).addMenu("移出圈子", Color.parseColor("#ff0000"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMenu.dismiss();
                moveOutMember(item.getMemberId());
            }
        }).create();
        bottomMenu.show();
    }

    /**
     * Each member action posts circleId and memberId as a JSON string and shows the loading dialog
     * until the presenter calls back.
     */
    private void moveOutMember(String id) {
        commonLoadingDialog.show();
        JSONObject param = new JSONObject();
        param.put("circleId", circleId);
        param.put("memberId", id);
        mPresenter.removeMember2Circle(param.toString());
    }

    private void forbiddenWords(String id) {
        commonLoadingDialog.show();
        JSONObject param = new JSONObject();
        param.put("circleId", circleId);
        param.put("memberId", id);
        mPresenter.forbidenSpeak(param.toString());
    }

    private void cancelForbiddenWords(String id) {
        commonLoadingDialog.show();
        JSONObject param = new JSONObject();
        param.put("circleId", circleId);
        param.put("memberId", id);
        mPresenter.relieveForbidenSpeak(param.toString());
    }

    /**
     * Factory that stores the tab index and circle id in the arguments read by initViews and
     * initData.
     */
    public static MembersManagerListFragment newInstance(int page, String circleId) {
        MembersManagerListFragment pagerFragment = new MembersManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putString("circleId", circleId);
        pagerFragment.setArguments(bundle);
        return pagerFragment;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestData() {
        JSONObject params = new JSONObject();
        params.put("currentPage", pageNo);
        params.put("pageNum", pageCount);
        JSONObject conditionParams = new JSONObject();
        if (page == 0) {
            conditionParams.put("status", "1");
            JSONObject sort = new JSONObject();
            sort.put("fanCount", -1);
            params.put("sort", sort);
        }
        conditionParams.put("circleId", circleId);
        params.put("conditionParam", conditionParams);
        mPresenter.listCircleMember(params.toString());
    }

    @Override
    public void showFinish(boolean success) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        // On the first page this ends a refresh. On later pages a failure steps pageNo back, so a
        // failed load of page 3 leaves pageNo at 2 and the next load-more asks for page 3 again.
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(success);
        } else {
            if (!success) {
                pageNo--;
            }
            mSmartRefreshLayout.finishLoadMore(success);
        }
    }

    @Override
    public void queryManagerMembersSuccess(List<MemberModel> models) {
        // A null list means the request failed; an empty list means there are no rows.
        if (models == null || models.size() <= 0) {
            // On the first page both cases clear the list and show the no-data view.
            if (pageNo == 1) {
                showFinish(false);
                mMembers.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                // On later pages an empty list ends load-more as a success, and a null list ends
                // it as a failure.
                showFinish(models != null);
            }
        } else {
            // For example, 7 rows with pageCount 10 mean there is no next page, while exactly 10
            // allow another load.
            if (models.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // A first-page result replaces the list; later pages append to it.
            if (pageNo == 1) {
                mMembers.clear();
            }
            mMembers.addAll(models);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        }
    }

    @Override
    public void forbindenStatusUpdate(int status) {
        commonLoadingDialog.dismiss();
        // status is the new speakStatus, 0 after muting and 1 after unmuting, as sent by the
        // presenter.
        if (currentPosition > -1) {
            MemberModel model = mMembers.get(currentPosition);
            model.setSpeakStatus(status);
            mMembers.set(currentPosition, model);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeMemberSuccess(boolean delete) {
        commonLoadingDialog.dismiss();
        // The row is dropped only when the server confirmed removal; if the list becomes empty,
        // the no-data view is shown.
        if (currentPosition > -1 && delete) {
            mMembers.remove(currentPosition);
            mAdapter.notifyDataSetChanged();
            if (mMembers.size() == 0) {
                mAdapter.setEmptyView(notDataView);
            }
        }
    }
}
