/*
 * Shows one tab of a circle's comment management screen as a paged, pull-to-refresh list.
 * initViews builds the list and its click handling, initData reads the tab index and circle id and
 * loads page 1, and requestData sends the query through the presenter. The presenter's callbacks
 * (queryCommentsSuccess, updateCommentsSuccess, updateFansSuccess) fill or shrink mComments and
 * close the refresh or load-more spinner. Row actions publish or delete a comment, open the
 * commented article, or mute and unmute the commenter. Mute results go into the
 * CommentForbidenUtils singleton, and a NotifyListEvent on EventBus makes every subscribed list
 * redraw.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CommentInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentsManagerListFragment extends BaseFragment<CommentsManagerListPresenterImpl> implements CommentsManagerListConstant.CommentsManagerListView {

    private List<CommentInfo> mComments;
    private CommentsManagerListAdapter mAdapter;
    /**
     * Besides picking the query's isCache flag, it decides whether the action button acts at once
     * (0) or after a confirmation dialog (1).
     */
    private int page;  // 0）、待审核  1） 、已发布
    private BottomMenuDialog bottomMenu;
    /**
     * Sent as pageNum; a response shorter than this marks the last page.
     */
    private int pageCount =10;
    private CommonDialog commonDialog;
    private String circleId;

    public static CommentsManagerListFragment newInstance(int page,String circleId) {
        CommentsManagerListFragment fragment = new CommentsManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putString("circleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected CommentsManagerListPresenterImpl createPresenter() {
        // Registered here and unregistered in onDestroy, so the fragment receives NotifyListEvent
        // for its whole life.
        EventBus.getDefault().register(this);
        return new CommentsManagerListPresenterImpl();
    }

    @Override
    protected void initData() {
        // Missing arguments fall back to an empty circle id and tab 0.
        if(getArguments() != null){
            circleId = getArguments().getString("circleId");
        }else{
            circleId = "";
        }
        page = getArguments() != null ? getArguments().getInt("page", 0) : 0;
        // Shows a loading view until the first response replaces it; this needs initViews to have
        // run first, since mAdapter and mRecyclerView are created there.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        // Always starts from page 1 so the first response clears the list.
        pageNo = 1;
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mComments = new ArrayList<>();
        mAdapter = new CommentsManagerListAdapter(R.layout.uc_commentsmanagerlist_itemview_layout, mComments, getArguments().getInt("page", -1));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 1dp gap above every row except the first, which works as a divider.
                int position = parent.getChildAdapterPosition(view);
                if(position != 0){
                    outRect.top = DPUtils.dp2px(1);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.headThumbnail) {
                    showBottomDialog(mComments.get(position));
                } else if (id == R.id.publishOrDeleteBtn) {
                    // On the pending tab the button acts immediately, on the published tab it asks
                    // first, and any other tab value does nothing.
                    if(page == 0){
                        updateComment(mComments.get(position));
                    }else if(page == 1){
                        initDialog(mComments.get(position));
                    }
                } else if (id == R.id.noteLayout) {
                    // Tags page 6 in DynamicDeleteUtils so CommentsManagerTabFragment.onResume can
                    // tell that a deletion came from this screen and trigger a redraw.
                    DynamicDeleteUtils.getInstance().setPage(6);
                    jumpToDetail(mComments.get(position));
                }
            }
        });
    }

    /**
     * 跳转详情
     * @param item
     */
    private void jumpToDetail(CommentInfo item) {
        if(item == null) {
            showToast("数据异常");
            return;
        }
        String articleType = item.getArticleType();

        // A null articleType falls through to the last branch. Type "0" opens the dynamic detail
        // keyed by sid with this circle and an empty userId, types "2" and "3" open nothing, and
        // any other type opens the news page keyed by the commented document id.
        if("0".equals(articleType)){
            Bundle bundle  = new Bundle();
            bundle.putString("docId", item.getSid());
            bundle.putString("circleId", circleId);
            bundle.putString("userId", "");
            Router.launchDynamicdetailActivity(getActivity(), bundle);
        } else if("2".equals(articleType) || "3".equals(articleType)){
            // 这两种类型不跳转
        }else {
            Bundle bundle  = new Bundle();
            bundle.putString("DOC_ID", item.getBeCommentedId());
            Router.launchMediaNumNewsActivity(getActivity(),bundle, false);
        }
    }

    private void updateComment(CommentInfo item){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("commentId", item.getCommentId());
        jsonObject.put("sid", item.getSid());
        jsonObject.put("pid", item.getSid());
        jsonObject.put("ptype", item.getPtype());
        // Page 0 sends "yes", any other tab "no".
        if(page == 0){
            jsonObject.put("isCache","yes");
        }else{
            jsonObject.put("isCache","no");
        }
        jsonObject.put("phone", IService.getService(IUserData.class).getPhoneNum());
        jsonObject.put("content", item.getContent());
        // The item travels through the presenter unchanged so updateCommentsSuccess can find and
        // remove that same entry.
        mPresenter.updateComment(jsonObject.toString(), item);
    }

    private void initDialog(CommentInfo item){
        // A new dialog is built on each click; the left button confirms and runs updateComment,
        // the right button only closes it.
        commonDialog = new CommonDialog(getActivity());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                updateComment(item);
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

    /**
     * 切换状态的dialog
     * @param item
     */
    private void showBottomDialog(CommentInfo item){
        BottomMenuDialog.Builder builder= new BottomMenuDialog.Builder(getActivity());
        // Status "0" is treated as already muted, so the menu offers unmuting; any other value,
        // null included, offers muting in red.
        if("0".equals(item.getPingLunRen().getPingLunRen_status())){
            bottomMenu = builder
                    .addMenu("解除禁言", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            updateForbiddenWords(item, 0);
                        }
                    })
                    .create();
        }else{
            bottomMenu = builder
                    .addMenu("禁言该用户", Color.parseColor("#ff0000"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            updateForbiddenWords(item, 1);
                        }
                    })
                    .create();
        }
        bottomMenu.show();
    }

    /**
     * 更新用户禁言|解禁
     */
    private void updateForbiddenWords(CommentInfo item, int i){
        // Maps the menu choice to the request: i 0 (unmute) sends status 1 and reports newStatus
        // 1, while i 1 (mute) sends status 0 and newStatus 0.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", item.getPingLunRen().getPingLunRen_id());
        int newStatus = 0;
        if(i == 0){
            jsonObject.put("status", 1);
            jsonObject.put("status_zh", "解除禁言");
            newStatus = 1;
        }else{
            jsonObject.put("status", 0);
            jsonObject.put("status_zh", "禁止发言");
        }
        // newStatus is echoed back to updateFansSuccess, where 0 means a mute was requested.
        mPresenter.updateFansById(jsonObject.toString(), newStatus, item);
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
        // Each query clears both shared flag holders, so changes recorded before this reload no
        // longer count.
        CommentForbidenUtils.getInstance().reset();
        DynamicDeleteUtils.getInstance().reset();
        JSONObject jsonObject = new JSONObject();
        // Request shape is {currentPage, pageNum, conditionParam: {isCache, articleType 0,
        // circleId}}; for example, page 2 of the pending tab sends currentPage 2, pageNum 10 and
        // isCache "no".
        jsonObject.put("currentPage",pageNo);
        jsonObject.put("pageNum", pageCount);
        JSONObject jsonObject1 = new JSONObject();
        if(page == 0){
            jsonObject1.put("isCache","no");
        }else{
            jsonObject1.put("isCache","yes");
        }
        jsonObject1.put("articleType",0);
        jsonObject1.put("circleId", circleId);
        jsonObject.put("conditionParam", jsonObject1);
        mPresenter.queryComments4Page(jsonObject.toString());
    }

    @Override
    public void showFinish(boolean isSuccess) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        // Page 1 means a refresh, later pages a load-more. A failed load-more moves pageNo back by
        // one, for example from 3 to 2, so it again names the last page that loaded.
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(isSuccess);
        } else {
            if(!isSuccess){
                pageNo = pageNo -1;
            }
            mSmartRefreshLayout.finishLoadMore(isSuccess);
        }
    }

    @Override
    public void queryCommentsSuccess(List<CommentInfo> comments) {
        if(comments != null && comments.size() > 0){
            // Fewer rows than pageCount ends paging: 7 rows with pageCount 10 sets isNextPage
            // false, while exactly 10 keeps it true.
            if(comments.size() < pageCount){
                isNextPage = false;
            }else{
                isNextPage = true;
            }
            // Page 1 replaces the list; later pages append.
            if(pageNo == 1){
                mComments.clear();
            }
            mComments.addAll(comments);
            mAdapter.notifyDataSetChanged();
            showFinish(true);

        }else{

            // Reached with null (a failed request) or an empty list. On page 1 the list is emptied
            // and the no-data view shown. On later pages an empty list ends load-more as a
            // success, while null counts as a failure and rolls pageNo back.
            if(pageNo == 1){
                showFinish(false);
                mComments.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            }else{
                showFinish(comments != null);
            }
        }
    }

    @Override
    public void updateFansSuccess(boolean isSuccess, int status, CommentInfo item) {
        // The two branches differ only in the status string stored: "0" after a mute, "1" after an
        // unmute.
        if(status == 0){ // 禁言操作
            if(isSuccess){
                // The singleton records which user changed and to what; the event then makes every
                // subscribed list redraw.
                CommentForbidenUtils.getInstance().setChange(true);
                CommentForbidenUtils.getInstance().setUserId(item.getUserId());
                CommentForbidenUtils.getInstance().setForbidenStatus("0");
                NotifyListEvent notifyListEvent = new NotifyListEvent();
                notifyListEvent.type = 1;
                EventBus.getDefault().post(notifyListEvent);
            }else{
                showToast("操作失败");
            }
        }else{  //  解禁操作
            if(isSuccess){
                CommentForbidenUtils.getInstance().setChange(true);
                CommentForbidenUtils.getInstance().setUserId(item.getUserId());
                CommentForbidenUtils.getInstance().setForbidenStatus("1");
                NotifyListEvent notifyListEvent = new NotifyListEvent();
                notifyListEvent.type = 1;
                EventBus.getDefault().post(notifyListEvent);
            }else{
                showToast("操作失败");
            }
        }
    }

    @Subscribe
    public void notifyList(NotifyListEvent event){
        // Only redraws: the event type is not checked and no data is reloaded.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateCommentsSuccess(boolean isSuccess, CommentInfo item) {
        if(isSuccess){
            // indexOf relies on CommentInfo.equals. If the item is not found, a failure toast is
            // shown even though the server reported success.
            int position = mComments.indexOf(item);
            if(position > -1){
                mComments.remove(position);
                // Only the one row is removed; when the list becomes empty the no-data view takes
                // its place.
                mAdapter.notifyItemRemoved(position);
                if(mComments.size() == 0){
                    mAdapter.setEmptyView(notDataView);
                }
            }else{
                showToast("操作失败");
            }
        }else{
            showToast("操作失败");
        }
    }

}
