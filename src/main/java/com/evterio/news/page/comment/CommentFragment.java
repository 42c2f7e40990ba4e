/*
 * Shows a paged comment list for one id and handles deleting and replying to comments. newInstance
 * stores the arguments, and getDataFromBundle reads them, builds the CommentTreeApi with this
 * fragment as its listener, and registers on EventBus. requestData sends a paging cursor to that
 * API, which answers through onSuccess or onError, where the list is cleared, appended or marked
 * empty. getAdapter creates mComments and hands it to the adapter as its data, so later code edits
 * that list and then notifies the adapter. A delete asks for confirmation before calling the
 * IComment service, a reply tap posts a BeComment on EventBus, and any CommentsUpdateEvent reloads
 * page 1.
 */
package com.evterio.news.page.comment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentTreeApi;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentFragment extends BaseRecyclerViewFragment implements CommentTreeApi.CommentListener {
    private static final String ID = "ID";
    private static final String TYPE = "TYPE";
    private static final String SELF = "SELF";
    private CommentTreeApi commentTreeApi;
    private List<CommentInfo> mComments;
    private CommentDetailAdapter adapter;
    private String id;
    private String type;
    private boolean self;
    private CommonDialog commonDialog;

    public CommentFragment() {
    }

    /**
     * The values are kept in the arguments Bundle rather than fields, so they are restored if the
     * system recreates the fragment.
     */
    public static CommentFragment newInstance(String id, String type, boolean self) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        bundle.putString(TYPE, type);
        bundle.putBoolean(SELF, self);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        this.id = getArguments().getString(ID);
        this.type = getArguments().getString(TYPE);
        this.self = getArguments().getBoolean(SELF);
        // The same id is passed to the constructor and to both setId arguments. The fragment
        // registers itself as the listener so query results arrive in onSuccess and onError.
        commentTreeApi = new CommentTreeApi(id, true);
        commentTreeApi.setId(id,id);
        commentTreeApi.setListener(this);
        // requestData uses commentTreeApi, so this method must run before any request. The
        // registration is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void commentsUpdate(CommentsUpdateEvent event) {
        // Any comment update reloads from the first page, which clears the list in onSuccess.
        requestData(1);
    }

    @Override
    public void requestData(int pageIndex) {
        String commentId = "";
        // Page 1 sends an empty cursor. Later pages send the commentId of the last loaded comment,
        // and if nothing is loaded yet the cursor stays empty.
        if (pageIndex == 1) {
            commentId = "";
        } else {
            if (mComments != null && mComments.size() > 0) {
                commentId = mComments.get(mComments.size() - 1).getCommentId();
            }
        }
        commentTreeApi.setCommentId(commentId);
        commentTreeApi.queryCommentList(pageIndex);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // A fresh list is created each time the adapter is built, and mComments must point at the
        // list the adapter displays.
        mComments = new ArrayList<>();
        this.adapter = new CommentDetailAdapter(R.layout.news_item_comment_detail_item, mComments);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final int viewId = view.getId();
                final CommentInfo info = mComments.get(position);
                if (viewId == R.id.delete) {
                    // The row index is stored on the comment itself so the delete callback, which
                    // runs later, knows which row to remove.
                    info.setPosition(position);
                    showDeleteDialog(info);
                } else if (viewId == R.id.add) {
                    // The reply targets this comment: the new comment's pid is this commentId and
                    // the replied-to user is this comment's author. Whoever subscribes to
                    // BeComment on EventBus opens the input.
                    BeComment beComment = new BeComment();
                    beComment.setPid(info.getCommentId());
                    beComment.setBeCommentedId(info.getDoCommentId());
                    beComment.setBeCommentedName(info.getDoCommentName());
                    EventBus.getDefault().post(beComment);
                }
            }
        });
        return adapter;
    }
    private void showDeleteDialog(final CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        // The left button confirms: it closes the dialog, then deletes. The right button only
        // closes the dialog.
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                commonDialog.dismiss();
                deleteComment(commentInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        commonDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                commonDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        commonDialog.show();
    }
    private void deleteComment(final CommentInfo commentInfo) {
        // The delete request body is a JSON string with the comment's sid and commentId.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", commentInfo.getSid());
        jsonObject.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(jsonObject.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean success) {
                if (success) {
                    int position = commentInfo.getPosition();
                    // On success, the row at the stored index is removed from the adapter's data
                    // and the whole list is refreshed. A negative stored position skips the
                    // removal.
                    if (position > -1) {
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });

    }

    @Override
    public void onSuccess(int pageIndex, List<CommentInfo> comments, int commentCount) {
        // A non-empty page ends the loading state, and page 1 first clears the old rows. The last
        // comment's ctime is then passed to the API as a string timestamp, alongside the commentId
        // cursor set in requestData, before the new rows are appended.
        if (comments != null && comments.size() > 0) {
            requestComplete();
            if (pageIndex == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            hasMoreData(comments.size(), pageIndex);
            String st = "" + comments.get(comments.size() - 1).getCtime_Long();
            commentTreeApi.setCommentTimeStamp(st);
            this.mComments.addAll(comments);
            adapter.notifyDataSetChanged();
        } else {
            // An empty first page shows the empty state and clears the list. An empty later page
            // just reports zero more items, which keeps the loaded rows.
            if (pageIndex == 1) {
                requestEmpty();
                mComments.clear();
                adapter.notifyDataSetChanged();
            } else {
                hasMoreData(0, pageIndex);
            }
        }
    }


    @Override
    public void onError(int pageIndex) {
        // A failed first page shows the network-error state. A failed later page is reported as
        // zero more items, so existing rows stay visible.
        if (pageIndex == 1) {
            requestNetError();
        } else {
            hasMoreData(0, pageIndex);
        }
    }
}
