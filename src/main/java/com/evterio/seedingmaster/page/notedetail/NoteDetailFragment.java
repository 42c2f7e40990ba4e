/*
 * Shows a post followed by its paged comments in a recycler list, and deletes a comment once the
 * user confirms in a dialog. newInstance puts the post and a display type into the arguments.
 * getDataFromBundle reads them back, creates the NoteDetailApi for the post id and registers this
 * fragment with it and with EventBus. requestData asks that API for a page, and its onSuccess or
 * onError callback fills the adapter and reports paging state to the base class. On page 1 a
 * header row holding the post is put at index 0, so comment rows start at index 1.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoteDetailFragment extends BaseRecyclerViewFragment implements NoteDetailApi.DetailListener {
    private static final String TYPE = "TYPE";
    private static final String POSTING_INFO = "POSTING_INFO";

    private NoteDetailAdapter adapter;
    private NoteDetailApi postingDetailApi;
    private int type;
    /**
     * The post this page shows, used as the header row's content and to decide whether the viewer
     * is its author.
     */
    private PostModel ugcModel;

    private CommonDialog commonDialog; //删除评论dialog

    public static NoteDetailFragment newInstance(PostModel ugcModel, int type) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(POSTING_INFO, ugcModel);
        bundle.putInt(TYPE, type);
        NoteDetailFragment fragment = new NoteDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        ugcModel = getArguments().getParcelable(POSTING_INFO);
        type = getArguments().getInt(TYPE);
        postingDetailApi = new NoteDetailApi(ugcModel.getPostId());
        postingDetailApi.setListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void requestData(int page) {
        //请求评论列表数据
        postingDetailApi.queryCommentList(page);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new NoteDetailAdapter(getActivity());
        adapter.setType(type);
        // 判断是否自己发的帖子
        String userId = IService.getService(IUserData.class).getUserId();
        boolean isSelf = userId.equals(ugcModel.getUserId());
        adapter.setSelf(isSelf);
        adapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter must tag each clickable view with its Integer row position. A
                // negative tag is ignored, and a row without a CommentInfo opens no dialog.
                int position = (int) view.getTag();
                if (position >= 0) {
                    DetailItemModel massageModel = adapter.getmMessageList().get(position);
                    CommentInfo commentInfo = massageModel.getCommentInfo();
                    if (commentInfo != null) {
                        // The row index is stored on the comment so the delete callback knows
                        // which row to remove.
                        commentInfo.setPosition(position);
                        showDeleteDialog(commentInfo);
                    }
                }
            }
        });
        return adapter;
    }

    // 删除评论dialog
    private void showDeleteDialog(CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button confirms: the dialog closes before the delete request is sent.
                // The right button only closes it.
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

    //删除评论ui操作
    private void deleteComment(CommentInfo commentInfo) {
        // Identifies the comment to the comment service by its sid and commentId, sent as a JSON
        // string.
        JSONObject object = new JSONObject();
        object.put("sid", commentInfo.getSid());
        object.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(object.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean isSuccess) {
                if (isSuccess) {
                    // Uses the index recorded when the dialog opened, and a negative value removes
                    // nothing. notifyItemRemoved updates only that row instead of rebinding the
                    // whole list.
                    int position = commentInfo.getPosition();
                    if (position > -1) {
                        adapter.getmMessageList().remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    @Override
    public void onSuccess(int page, List<DetailItemModel> dataList) {
        if (dataList != null && dataList.size() > 0) {
            if (page == 1) {
                requestComplete();
                adapter.getmMessageList().clear();
                adapter.notifyDataSetChanged();
                DetailItemModel massageItemModel = new DetailItemModel();
                massageItemModel.setType(1);
                massageItemModel.setUgcModel(ugcModel);
                massageItemModel.setHasComment(true);
                dataList.add(0, massageItemModel);
            }
            hasMoreData(page == 1 ? dataList.size() - 1 : dataList.size(), page);
            adapter.setmMessageList(dataList);
            adapter.notifyDataSetChanged();

        } else {
            // Page 1 with no comments still shows the header, with hasComment false, as the only
            // row, so hasMoreData receives 0.
            if (page == 1) {
                requestComplete();
                adapter.getmMessageList().clear();
                adapter.notifyDataSetChanged();
                DetailItemModel massageItemModel = new DetailItemModel();
                massageItemModel.setType(1);
                massageItemModel.setUgcModel(ugcModel);
                massageItemModel.setHasComment(false);
                dataList = new ArrayList<>(); // NoteDetailApi hands null for a post without comments
                dataList.add(0, massageItemModel);

                hasMoreData(dataList.size() == 1 ? 0 : dataList.size() - 1, page);
                adapter.setmMessageList(dataList);
                adapter.notifyDataSetChanged();
            } else {
                // An empty later page tells the base class there is nothing more to load.
                hasMoreData(0, page);
            }
        }
    }

    @Override
    public void onError(int page) {
        if (page == 1) {
            requestEmpty();
        } else {
            hasMoreData(0, page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        if (event.add == 1) {
            //显示点赞的动画
            showLikeAnim();
        }
    }
}
