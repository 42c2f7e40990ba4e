/*
 * Shows the top-level comments on a document in a RecyclerView, pages through them, and lets the
 * user open a comment's replies or delete one. setDocData resets the list and calls
 * requestData(1). CommentTreeApi runs the query and calls back into onSuccess or onError, which
 * fill the shared mComments list behind the adapter and report the running total through CallBack.
 * Each later page sends the creation time of the last loaded comment as its cursor. getAdapter
 * builds the list and adapter, so it must run before setDocData, a deletion or any query result
 * uses them.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CommentListFirstLayout extends BaseRecyclerViewLayout implements CommentTreeApi.CommentListener {

    private CommentTreeApi commentTreeApi;
    private List<CommentInfo> mComments;
    private CommentListAdapter adapter;
    private String docId;//稿件id
    /**
     * Total comments on the document. It is replaced by the server total on each successful page
     * and lowered locally after a deletion, and it is the value passed to
     * CallBack.updateNumStatus.
     */
    private int commentNum = 0;

    private CallBack callBack;
    private String docUserId;
    private CommonDialog commonDialog;

    public CommentListFirstLayout(@NonNull Context context) {
        super(context);
    }

    public CommentListFirstLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The API is built while docId is still null and with false as its live flag. The real ids
        // arrive later through setId in setDocData.
        commentTreeApi = new CommentTreeApi(docId, false);
        commentTreeApi.setListener(this);
    }

    @Override
    public void requestData(int update) {
        // The end-of-list footer is hidden while a request runs, and onSuccess shows it again only
        // when the page brings comments.
        hideEndLayout();
        commentTreeApi.queryCommentList(update);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The adapter is given this same list, which onSuccess clears and fills. Changes to
        // mComments followed by notifyDataSetChanged are what the rows show.
        mComments = new ArrayList<>();
        adapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getContext());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped row's comment is handed to the owner through showSecondLayout. Nothing
                // happens if no CallBack is set.
                CommentInfo model = mComments.get(position);
                if (callBack != null) {
                    callBack.showSecondLayout(model);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                CommentInfo commentInfo = mComments.get(position);
                if (id == R.id.delete) {
                    // The row position is stored on the comment at tap time so the asynchronous
                    // delete callback knows which row to remove.
                    commentInfo.setPosition(position);
                    showDeleteDialog(commentInfo);
                }
            }
        });
        return adapter;
    }

    private void showDeleteDialog(final CommentInfo commentInfo) {
        // A new dialog is built for each request, and the field only lets the button listeners
        // dismiss it. The left button confirms and deletes; the right one cancels.
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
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
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", commentInfo.getSid());
        jsonObject.put("commentId", commentInfo.getCommentId());
        // The service receives sid and commentId as a JSON string. The list and count change only
        // after it reports success; failure just shows a toast.
        IService.getService(IComment.class).deleteComment(jsonObject.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean isSuccess) {
                if (isSuccess) {
                    int position = commentInfo.getPosition();
                    if (position > -1) {
                        // A deleted top-level comment takes its replies with it, so the total
                        // drops by the reply count plus one. With 10 comments and a comment
                        // holding 3 replies, commentNum becomes 10 - 4 = 6.
                        int num=commentInfo.getSubordinateQualifiedNum()+1;
                        commentNum=commentNum-num;
                        // Reaching zero switches to the empty state, while the count is still
                        // reported and the row removed below.
                        if (commentNum == 0) {
                            hideEndLayout();
                            requestCommentsEmpty();
                        }
                        setCommentNum();
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    private void setCommentNum() {
        if (callBack != null) {
            callBack.updateNumStatus(commentNum);
        }
    }

    public void setDocData(String sid, String userId, boolean hasDelete) {
        this.docId = sid;
        this.docUserId = userId;
        mComments.clear();
        adapter.notifyDataSetChanged();
        adapter.setHasDelete(hasDelete);
        // Tells the adapter whether the signed-in user wrote the document by comparing user ids,
        // alongside the hasDelete flag.
        adapter.setSelf(IService.getService(IUserData.class).getUserId().equals(userId));
        // Top-level comments are queried with the document id as both sid and pid.
        commentTreeApi.setId(sid, sid);
        requestData(1);
    }

    @Override
    public void onSuccess(int currentPageIndex, List<CommentInfo> mList, int commentNum) {
        if (mList != null && mList.size() > 0) {
            requestComplete();
            showEndLayout();
            // Page 1 replaces the list instead of appending to it.
            if (currentPageIndex == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            hasMoreData(mList.size(), currentPageIndex);
            // The total comes from the server's record count for the whole document, not from the
            // size of this page.
            this.commentNum = commentNum;
            setCommentNum();
            // The creation time of the last comment in this page is stored in CommentTreeApi and
            // sent with the next query as its timestamp cursor.
            String commentTimeStamp = "" + mList.get(mList.size() - 1).getCtime_Long();
            commentTreeApi.setCommentTimeStamp(commentTimeStamp);
            mComments.addAll(mList);
            adapter.notifyDataSetChanged();
        } else {
            // An empty first page, including a non-zero server code or an unparsable reply, shows
            // the empty state. On later pages, zero new items are passed to hasMoreData.
            if (currentPageIndex == 1) {
                requestCommentsEmpty();
                mComments.clear();
                adapter.notifyDataSetChanged();
            } else {
                hasMoreData(0, currentPageIndex);
            }
        }
    }

    @Override
    public void onError(int currentPageIndex) {
        // A failed first page shows the network error view, while a failed later page is handled
        // like an empty one.
        if (currentPageIndex == 1) {
            requestNetError();
        } else {
            hasMoreData(0, currentPageIndex);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the owner: showSecondLayout receives a tapped comment, and updateNumStatus
     * receives the current total after each load or deletion.
     */
    public interface CallBack {
        void showSecondLayout(CommentInfo commentInfo);

        void updateNumStatus(int commentNum);
    }

    /**
     * Sets the reply count of the loaded comment whose _id equals commentCountId. Only the first
     * match is changed, and an unknown or empty id leaves the list unchanged.
     */
    public void updateCommentList(int num, String commentCountId) {
        for (int i = 0; i < mComments.size(); i++) {
            String commentId = mComments.get(i).get_id();
            if (!TextUtils.isEmpty(commentId) && commentId.equals(commentCountId)) {
                mComments.get(i).setSubordinateQualifiedNum(num);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
