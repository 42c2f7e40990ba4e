/*
 * Lists the top-level comments of one content item in a paged RecyclerView and lets the user open
 * replies, reply, or delete. getDataFromBundle builds a CommentTreeApi for the content id and
 * registers this fragment as its listener and as an EventBus subscriber. requestData pages through
 * the list using the last loaded comment's id as a cursor, and results come back in onSuccess or
 * onError. The total in commentNum is pushed to the host through CallBack.updateNumStatus after
 * loads, deletions and updateCommentList. Replies are started by posting a BeComment on EventBus,
 * and a CommentsUpdateEvent reloads from page 1.
 */
package com.evterio.news.page.videodetail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentListAdapter;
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

public class VideoCommentFragment extends BaseRecyclerViewFragment implements CommentTreeApi.CommentListener {
    private List<CommentInfo> mComments;
    private CommentListAdapter adapter;
    private static final String ID = "ID";
    private static final String SELF = "SELF";
    private String contentId;
    private boolean self;
    private CallBack callBack;
    private CommonDialog commonDialog;
    private CommentTreeApi commentTreeApi;
    /**
     * Starts from the count the server reports with each page and is reduced locally when comments
     * are deleted.
     */
    private int commentNum = 0;

    public static VideoCommentFragment newInstance(String id, boolean self) {
        VideoCommentFragment fragment = new VideoCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        bundle.putBoolean(SELF, self);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        // newInstance fills these arguments, so the bundle is expected to be present here.
        contentId = getArguments().getString(ID);
        self = getArguments().getBoolean(SELF);
        commentTreeApi = new CommentTreeApi(contentId, false);
        commentTreeApi.setId(contentId, contentId);
        commentTreeApi.setListener(this);
        // The registration lasts until onDestroy, so updates arrive even while the fragment's view
        // is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void commentsUpdate(CommentsUpdateEvent event) {
        // Any update event reloads the first page, and onSuccess then replaces the whole list.
        requestData(1);
    }

    @Override
    public void requestData(int page) {
        // Page 1 sends an empty cursor; later pages send the commentId of the last loaded comment,
        // or an empty cursor if nothing has loaded yet.
        String commentId = "";
        if (page == 1) {
            commentId = "";
        } else {
            if (mComments != null && mComments.size() > 0) {
                commentId = mComments.get(mComments.size() - 1).getCommentId();
            }
        }
        commentTreeApi.setCommentId(commentId);
        commentTreeApi.queryCommentList(page);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // mComments is created here, and onSuccess, both click handlers and updateCommentList use
        // it, so this has to run before results arrive.
        mComments = new ArrayList<>();
        adapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getActivity());
        adapter.setSelf(self);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommentInfo comment = mComments.get(position);
                if (callBack != null) {
                    // A row tap hands the whole comment to the host, which opens its second-level
                    // layout.
                    callBack.showSecondLayout(comment);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                CommentInfo commentInfo = mComments.get(position);
                if (id == R.id.delete) {
                    // The row index is stored on the comment so the delete callback knows which
                    // row to remove.
                    commentInfo.setPosition(position);
                    showDeleteDialog(commentInfo);
                } else if (id == R.id.add_reply) {
                    // A reply targets the tapped comment: pid is its comment id, the replied-to
                    // user is its author, and scid is copied over; the posted event is left to
                    // whichever subscriber handles reply input.
                    BeComment comment = new BeComment();
                    comment.setPid(commentInfo.getCommentId());
                    comment.setBeCommentedId(commentInfo.getDoCommentId());
                    comment.setBeCommentedName(commentInfo.getDoCommentName());
                    comment.setScid(commentInfo.getScid());
                    EventBus.getDefault().post(comment);
                }
            }
        });
        return adapter;
    }

    private void showDeleteDialog(CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        // The left button confirms the deletion and the right one cancels; both dismiss the dialog
        // first.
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

    private void deleteComment(CommentInfo commentInfo) {
        // The delete request body is a JSON string holding the comment's sid and commentId.
        JSONObject object = new JSONObject();
        object.put("sid", commentInfo.getSid());
        object.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(object.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean s) {
                if (s) {
                    int position = commentInfo.getPosition();

                    if (position > -1) {
                        // Deleting a comment also removes its replies, so the total drops by the
                        // reply count plus one; for example, 10 minus (3 + 1) leaves 6.
                        int deleteCount = commentInfo.getSubordinateQualifiedNum() + 1;
                        commentNum = commentNum - deleteCount;

                        // The end layout is hidden only when the total reaches exactly zero.
                        if (commentNum == 0) {
                            hideEndLayout();
                        }
                        setCommentNum();

                        // The index comes from when the dialog opened; the row is removed by that
                        // index after the server confirms.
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

    @Override
    public void onSuccess(int page, List<CommentInfo> list, int count) {
        // The loading state ends before the result is examined, for both empty and non-empty
        // pages.
        requestComplete();
        if (list != null && list.size() > 0) {
            // A non-empty first page clears the old rows before appending, so a reload replaces
            // the list instead of growing it.
            if (page == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            hasMoreData(list.size(), page);
            commentNum = count;
            setCommentNum();
            // The creation time of the last item on this page is stored in the API for the next
            // request, alongside the commentId cursor.
            String timeStamp = "" + list.get(list.size() - 1).getCtime_Long();
            commentTreeApi.setCommentTimeStamp(timeStamp);
            mComments.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // An empty first page sets the total to 0 and shows the empty layout; an empty later
            // page reports zero items, which ends paging.
            if (page == 1) {
                commentNum = 0;
                setCommentNum();
                adapter.setEmptyView(View.inflate(getActivity(), R.layout.base_empty_sofa_layout, null));
                mComments.clear();
                adapter.notifyDataSetChanged();
            } else {
                hasMoreData(0, page);
            }
        }
    }

    @Override
    public void onError(int page) {
        // A failed first page shows the network error view and re-sends the current total; a
        // failed later page is treated as the end of the list.
        if (page == 1) {
            requestNetError();
            setCommentNum();
        } else {
            hasMoreData(0, page);
        }
    }

    /**
     * Sets the total, then finds the first row whose _id equals commentId and sets its reply count
     * to level2Added. The loop stops at the first match, and no match leaves all rows unchanged.
     * The comparison uses _id, while paging and deletion use getCommentId.
     */
    public void updateCommentList(int count, int level2Added, String commentId) {
        commentNum = count;
        setCommentNum();

        for (int i = 0; i < mComments.size(); i++) {
            String levelid = mComments.get(i).get_id();
            if (!TextUtils.isEmpty(levelid) && levelid.equals(commentId)) {
                mComments.get(i).setSubordinateQualifiedNum(level2Added);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public interface CallBack {
        void showSecondLayout(CommentInfo commentInfo);

        void updateNumStatus(int count);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
