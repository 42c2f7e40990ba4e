/*
 * Shows the replies under one top-level comment, with that comment drawn in a header view, and
 * lets the user reply to or delete a reply. The owner calls setCommentInfo to choose the parent
 * and setSeconedDocData to reset the list and load page 1. CommentTreeApi then calls onSuccess or
 * onError, which fill mComments and report the reply total through SecondCallBack, keyed by the
 * parent's _id. Paging sends both the last reply's commentId and its creation time as cursors.
 * getAdapter creates the list, adapter and header, so it must run before the other methods use
 * them.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.router.Router;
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

public class CommentListSecondLayout extends BaseRecyclerViewLayout implements CommentTreeApi.CommentListener {

    private CommentTreeApi commentTreeApi;
    private List<CommentInfo> mComments;
    private CommentListAdapter adapter;
    private String docId;//稿件id
    /**
     * Number of replies under the parent. It is seeded from the parent's count in setCommentInfo,
     * replaced by the server total on each successful page and lowered by one per deletion.
     */
    private int commentNum = 0;

    /**
     * The parent comment. Its commentId becomes the query's pid, and its _id goes with every count
     * report.
     */
    private CommentInfo commentInfo;
    private SecondCallBack callBack;

    private CommentHeadView headView;
    private CommonDialog commonDialog;

    public CommentListSecondLayout(@NonNull Context context) {
        super(context);
    }

    public CommentListSecondLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        commentTreeApi = new CommentTreeApi(docId, false);
        commentTreeApi.setListener(this);
    }

    @Override
    public void requestData(int update) {
        hideEndLayout();
        String commentId = "";
        // Page 1 clears the commentId cursor. Later pages use the commentId of the last loaded
        // reply, or stay empty if nothing is loaded yet.
        if (update == 1) {
            commentId = "";
        } else {
            if (mComments != null && mComments.size() > 0) {
                commentId = mComments.get(mComments.size() - 1).getCommentId();
            }
        }
        commentTreeApi.setCommentId(commentId);
        commentTreeApi.queryCommentList(update);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        mComments = new ArrayList<>();
        adapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getContext());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommentInfo commentInfo = mComments.get(position);
                // Tapping a reply starts a reply to it. Guests are sent to the login screen, and a
                // reply whose getDoCommentId equals the current user's id is refused with a toast.
                if (IService.getService(IUserData.class).isLogined()) {
                    if (callBack != null) {
                        if (!IService.getService(IUserData.class).getUserId().equals(commentInfo.getDoCommentId())) {
                            callBack.secondCreateComment(commentInfo);
                        } else {
                            ToastUtils.show("不能回复自己～");
                        }
                    }
                } else {
                    Router.launchLoginActivity(view.getContext());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                CommentInfo commentInfo = mComments.get(position);
                if (id == R.id.delete) {
                    // The position is recorded for the asynchronous delete callback, as in the
                    // top-level layout.
                    commentInfo.setPosition(position);
                    showDeleteDialog(commentInfo);
                }
            }
        });
        // The header is created only once. setCommentInfo fills it only if it already exists, so a
        // parent set before getAdapter never reaches the header.
        if (headView == null) {
            headView = new CommentHeadView(getContext());
        }
        adapter.addHeaderView(headView);
        return adapter;
    }

    private void showDeleteDialog(final CommentInfo commentInfo) {
        // A new confirm dialog is built per delete. The left button dismisses and sends the
        // request; the right one only dismisses.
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
        IService.getService(IComment.class).deleteComment(jsonObject.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean isSuccess) {
                if (isSuccess) {
                    int position = commentInfo.getPosition();
                    if (position > -1) {
                        // Each deleted reply lowers the count by exactly one, so 5 replies become
                        // 4. At zero the end footer is hidden, but no empty state is shown.
                        commentNum=commentNum-1;
                        if(commentNum==0){
                            hideEndLayout();
                        }
                        // The new count is reported through the delete path before the row at the
                        // stored position is removed.
                        setCommentNum(true);
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    /**
     * isDelete chooses the listener method: deleteCommentNum plus a header refresh after a local
     * deletion, and updateNumStatus after a load. Both pass the parent's _id, so commentInfo must
     * be set whenever a callback is registered.
     */
    private void setCommentNum(boolean isDelete) {
        if (isDelete) {
            if (callBack != null) {
                callBack.deleteCommentNum(commentNum,commentInfo.get_id());
            }
            headView.setHasComment(commentNum);
        } else {
            if (callBack != null) {
                callBack.updateNumStatus(commentNum, commentInfo.get_id());
            }
        }
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
        // Seeds the count from the parent's reply count until the first page reports the server
        // total.
        commentNum = commentInfo.getSubordinateQualifiedNum();
        if (headView != null) {
            headView.setCommentInfo(commentInfo);
        }
    }

    public void setSeconedDocData(String sid, String userId, boolean hasDelete) {
        this.docId = sid;
        mComments.clear();
        adapter.notifyDataSetChanged();
        adapter.setHasDelete(hasDelete);
        adapter.setSelf(IService.getService(IUserData.class).getUserId().equals(userId));
        // pid is the parent's commentId, falling back to the document id when no parent has been
        // set. The userId is used only for the self check and is not stored.
        commentTreeApi.setId(sid, commentInfo != null ? commentInfo.getCommentId() : sid);
        requestData(1);
    }

    @Override
    public void onSuccess(int currentPageIndex, List<CommentInfo> mList, int commentNum) {
        // Unlike the top-level layout, requestComplete runs for every successful response, empty
        // or not.
        requestComplete();
        if (mList != null && mList.size() > 0) {
            showEndLayout();
            if (currentPageIndex == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            hasMoreData(mList.size(), currentPageIndex);
            // The header and the owner both receive the server's total from this response, not the
            // size of the page.
            headView.setHasComment(commentNum);
            this.commentNum = commentNum;
            setCommentNum(false);
            // The last reply's creation time becomes the timestamp cursor for the next page,
            // alongside the commentId cursor set in requestData.
            String commentTimeStamp = "" + mList.get(mList.size() - 1).getCtime_Long();
            commentTreeApi.setCommentTimeStamp(commentTimeStamp);
            mComments.addAll(mList);
            adapter.notifyDataSetChanged();
        } else {
            if (currentPageIndex == 1) {
                // An empty first page resets the count to zero and reports it through
                // updateNumStatus; the header is not refreshed here.
                this.commentNum = 0;
                setCommentNum(false);
                mComments.clear();
                adapter.notifyDataSetChanged();
            } else {
                hasMoreData(0, currentPageIndex);
            }
        }
    }

    @Override
    public void onError(int currentPageIndex) {
        if (currentPageIndex == 1) {
            // A failed first page is reported as zero replies rather than an error view, and later
            // pages are handled as empty.
            commentNum = 0;
            setCommentNum(false);
        } else {
            hasMoreData(0, currentPageIndex);
        }
    }

    public void setSecondCallBack(SecondCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * topId is the parent's _id in both count methods. deleteCommentNum follows a local deletion,
     * and updateNumStatus follows a server load.
     */
    public interface SecondCallBack {
        void secondCreateComment(CommentInfo commentInfo);

        void updateNumStatus(int commentNum, String topId);

        void deleteCommentNum(int commentNum, String topId);
    }

}
