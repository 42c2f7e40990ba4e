/*
 * Shows one user post as a header view above a paged list of its comments, which are loaded
 * through a comment-tree API that reports back through onSuccess and onError. getDataFromBundle
 * reads the post from the arguments, creates that API with this fragment as its listener,
 * registers on the event bus and logs a page view. getAdapter then builds the list and the header,
 * so the post must already be read when it runs. A running comment total is pushed through
 * setCommentNum to the model, the header title and the host callback. Loading pages, deleting
 * comments and updates from the reply list all change that total.
 */
package com.evterio.ugc.ugcdetail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentListAdapter;
import com.evterio.comment_layout.CommentTreeApi;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PostingDetailFragment extends BaseRecyclerViewFragment implements CommentTreeApi.CommentListener {

    /**
     * Argument keys shared by newInstance, which writes them, and getDataFromBundle, which reads
     * them.
     */
    private static final String POSTING_INFO = "POSTING_INFO";
    private static final String TYPE = "TYPE";
    private static final String PAGE_TYPE = "PAGE_TYPE";
    /**
     * Backs the adapter: it is created once in getAdapter and then changed in place by paging, so
     * the adapter always sees the current rows.
     */
    private List<CommentInfo> mComments;
    private CommentListAdapter adapter;
    /**
     * Holds the total comment count, replies included: the server sets it and each local delete
     * lowers it, and setCommentNum never lets it go below zero.
     */
    private int commentNum = 0;
    private UgcDetailHeaderView ugcHeaderView;
    private CommentTreeApi commentTreeApi;
    private UgcModel ugcModel;
    private CallBack callBack;
    private CommonDialog commonDialog;
    private String type;
    private String pageType;

    /**
     * Passes the post as a Parcelable argument, so Android can restore it when it re-creates the
     * fragment.
     */
    public static PostingDetailFragment newInstance(UgcModel ugcModel, String type, String pageType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(POSTING_INFO, ugcModel);
        bundle.putString(TYPE, type);
        bundle.putString(PAGE_TYPE, pageType);
        PostingDetailFragment fragment = new PostingDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        ugcModel = getArguments().getParcelable(POSTING_INFO);
        type = getArguments().getString(TYPE);
        pageType = getArguments().getString(PAGE_TYPE);
        // The API is keyed on the post's doc id and calls this fragment back with each page of
        // results.
        commentTreeApi = new CommentTreeApi(ugcModel.getDocid(), false);
        commentTreeApi.setListener(this);
        // Registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        pvUploadLog();
    }

    private void pvUploadLog() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = ugcModel.getDocid();
        info.source = "ugc";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = ugcModel.getCompanyid();
        info.docType = StatisticsInfo.getDocType(-2);
        info.title = ugcModel.getTitle();
        info.type = "ugc";
        info.pageId = "ugcDetails";
        info.docUserId = ugcModel.getUserid();
        info.userName = ugcModel.getAuthor();
        IService.getService(ILog.class).addActionLogByPv(info);
    }

    /**
     * Pages use a cursor: page 1 sends an empty comment id, and later pages send the id of the
     * last loaded comment. For example, if 20 rows are loaded, page 2 sends the id of row 20; if
     * no rows are loaded, it sends an empty id.
     */
    @Override
    public void requestData(int pageNum) {
        String commentId = "";
        if (pageNum == 1) {
            commentId = "";
        } else if (mComments != null && mComments.size() > 0) {
            commentId = mComments.get(mComments.size() - 1).getCommentId();
        }
        commentTreeApi.setCommentId(commentId);
        commentTreeApi.queryCommentList(pageNum);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        mComments = new ArrayList<>();
        adapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getActivity());
        ugcHeaderView = new UgcDetailHeaderView(getActivity());
        ugcHeaderView.setData(ugcModel);
        adapter.addHeaderView(ugcHeaderView);
        // Marks whether the current user wrote the post, by comparing the logged-in user id with
        // the post's user id.
        adapter.setSelf(IService.getService(IUserData.class).getUserId().equals(ugcModel.getUgc_userId()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final CommentInfo commentInfo = mComments.get(position);
                if (commentInfo!=null && callBack!=null) {
                    callBack.showSecondCommentList(commentInfo);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                CommentInfo commentInfo = mComments.get(position);
                if (id == R.id.delete) {
                    // Stores the row position on the comment so the delete callback can find the
                    // row to remove.
                    commentInfo.setPosition(position);
                    showDeleteDialog(commentInfo);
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
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
                deleteComment(commentInfo);
            }
        });
        commonDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Sends the comment's sid and id as JSON. On success it removes the comment and its replies
     * from the total; for example, a total of 10 minus a comment with 3 replies gives 10 - 1 - 3 =
     * 6.
     */
    private void deleteComment(final CommentInfo commentInfo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", commentInfo.getSid());
        jsonObject.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(jsonObject.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean success) {
                if (success) {
                    int position = commentInfo.getPosition();
                    if (position > -1) {
                        int x = commentInfo.getSubordinateQualifiedNum();
                        commentNum = commentNum - 1 - x;
                        if (commentNum == 0) {
                            hideEndLayout();
                        }
                        setCommentNum();
                        // The count is updated before the row is removed, so the header and host
                        // show the new total.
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
     * Scrolls back to the top and starts the base layout's refresh.
     */
    public void moveFirstAndRefresh() {
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    // 提供更新二级评论列表评论数量 给更多评论按钮用
    public void updateCommentList(int commentNum, int subordinateQualifiedNum, String _id) {

        // Takes the total count reported by the reply list, then finds the top-level comment whose
        // non-empty _id matches and sets its reply count. It stops at the first match and does
        // nothing more if none matches.
        this.commentNum = commentNum;
        setCommentNum();
        for (int i = 0; i < mComments.size(); i++) {
            String id = mComments.get(i).get_id();
            if (!TextUtils.isEmpty(id) && id.equals(_id)) {
                mComments.get(i).setSubordinateQualifiedNum(subordinateQualifiedNum);
                adapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * Updates the model before calling the header, because setHasComment reads the count from the
     * same model object that setData gave it.
     */
    private void setCommentNum() {
        if (commentNum < 0) {
            commentNum = 0;
        }
        ugcModel.setCommentNum(commentNum);
        if (callBack!=null) {
            callBack.updateNumStatus(commentNum);
        }
        if (commentNum <= 0) {
            ugcHeaderView.setHasComment(false);
        } else {
            ugcHeaderView.setHasComment(true);
        }
    }

    /**
     * A non-empty page 1 clears the old rows before new ones are added. Each non-empty page sets
     * the total from comCount and hands the last comment's time to the API for the next request.
     * An empty page 1 sets the total to zero and ends the refresh; an empty later page reports
     * zero new items.
     */
    @Override
    public void onSuccess(int pageNum, List<CommentInfo> commentModel, int comCount) {
        if (commentModel != null && commentModel.size() > 0) {
            if (pageNum == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            hasMoreData(commentModel.size(), pageNum);
            commentNum = comCount;
            setCommentNum();
            String timeStamp = commentModel.get(commentModel.size() - 1).getCtime_Long() + "";
            commentTreeApi.setCommentTimeStamp(timeStamp);
            mComments.addAll(commentModel);
            adapter.notifyDataSetChanged();
        } else if (pageNum == 1) {
            commentNum = 0;
            setCommentNum();
            requestComplete();
            hideBottomLayout();
        } else {
            hasMoreData(0, pageNum);
        }
    }

    @Override
    public void onError(int pageNum) {
        // If page 1 fails, the current total is shown again and the refresh ends; if a later page
        // fails, it reports zero new items.
        if (pageNum == 1) {
            setCommentNum();
            requestComplete();
        } else {
            hasMoreData(0, pageNum);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销注册
        EventBus.getDefault().unregister(this);
    }

    public void setCallBack(CallBack callBack){
        this.callBack = callBack;
    }


    @Subscribe
    public void onLikeAnimPlay(final AddLikeEvent event) {
    }


    /**
     * The host gets told to open the reply list for a tapped comment and gets each new comment
     * total.
     */
    public interface CallBack {
        void showSecondCommentList(CommentInfo commentInfo);
        void updateNumStatus(int num);
    }
}
