/*
 * Binds a growing list of PostModel posts to NoteItemView rows in a RecyclerView. Pages are
 * appended through setShowModelList. labelType and isCache are set by the owner and passed both to
 * each row and to the note detail screen opened on tap. One shared listener handles every row's
 * share button: it builds an H5 link for the post, registers a copy action, and opens the share
 * service.
 */
package com.evterio.seedingmaster.page.masterdetail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.business.ui.NoteItemView;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MasterDetailAdapter extends RecyclerView.Adapter {
    /**
     * Null until the first page is set; getItemCount treats null as empty, while getShowModelList
     * lazily creates an empty list.
     */
    private List<PostModel> showModelList;
    private int labelType;
    /**
     * Forwarded as a string into the detail bundle and into the share URL query.
     */
    private String isCache;

    public List<PostModel> getShowModelList() {
        if (showModelList == null) {
            showModelList = new ArrayList<>();
        }
        return showModelList;
    }

    /**
     * The first call keeps the caller's list reference itself, and later calls append into it. No
     * change notification is sent here, so the caller refreshes the view.
     */
    public void setShowModelList(List<PostModel> showModelList) {
        if (this.showModelList == null) {
            this.showModelList = showModelList;
        } else {
            this.showModelList.addAll(showModelList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use a single view type, so each holder gets a freshly constructed NoteItemView
        // with no layout inflation.
        NoteItemView itemView = new NoteItemView(parent.getContext());
        MasterDetailViewHolder holder = new MasterDetailViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteItemView itemView = ((NoteItemView) holder.itemView);

        // Safe to index because binding only happens for positions below getItemCount, which is 0
        // while the list is null.
        PostModel postModel = showModelList.get(position);
        itemView.setLabelType(labelType);

        itemView.setPostData(postModel);
        // The listener is replaced on every bind and captures this bind's position and postModel.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Records the tapped position and this page on the ViewCountApi singleton before
                // launching the detail screen.
                ViewCountApi.getInstance().setItemPosition(position);
                ViewCountApi.getInstance().setPage(ViewCountApi.MASTER_DETAIL_FRAGMENT);
                Bundle bundle = new Bundle();
                bundle.putInt("type", labelType);
                // The post travels as a fastjson string under "info", so the detail screen
                // receives a serialized copy rather than this object.
                bundle.putString("info", JSON.toJSONString(postModel));
                bundle.putString("isCache", isCache);
                Router.launchNewNoteDetailActivity(v.getContext(), bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Every row shares one listener instance; the post to share arrives as a doShare argument.
        itemView.setShareOnclickListener(shareOnclickListener);
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    @Override
    public int getItemCount() {
        return showModelList == null ? 0 : showModelList.size();
    }

    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }

    public class MasterDetailViewHolder extends RecyclerView.ViewHolder {

        public MasterDetailViewHolder(View itemView) {
            super(itemView);
        }
    }


    private NoteItemView.ShareOnclickListener shareOnclickListener = new NoteItemView.ShareOnclickListener() {

        @Override
        public void doShare(PostModel postModel, View v) {
            // The link is the H5 base followed directly by the post id, then downloadTips, isCache
            // and stype query parameters; a null isCache becomes the text "null".
            String shareUrl = CommonApi.getPostH5Url() + postModel.getPostId() + "&downloadTips=true&isCache=" + isCache + "&stype=" + postModel.getType();
            List<String> images = postModel.getImages();
            String thumUrl = "";
            // The first image is the thumbnail; with no images the URL stays an empty string.
            if (images != null && images.size() > 0) {
                thumUrl = images.get(0);
            }
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.imgUrl = thumUrl;
            // Only an exact empty string falls back to the app name; any other content, including
            // null, is used as the title.
            shareInfo.title = "".equals(postModel.getContent()) ? v.getContext().getString(R.string.app_name) : postModel.getContent();
            // The description comes from the base module's app_name through the RippleApi context,
            // not from the view's context.
            String name = RippleApi.getInstance().getContext().getResources().getString(com.evterio.base.R.string.app_name);
            shareInfo.description = name;
            shareInfo.pathUrl = shareUrl;
            // A new listener with empty callbacks is registered on each share.
            IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
                @Override
                public void start(IShare.Platform platform) {
                }

                @Override
                public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {

                }

                @Override
                public void onError() {
                }

                @Override
                public void onCancel() {

                }
            });
            // copyShow enables the copy action, and the listener below copies shareUrl to the
            // clipboard and shows a toast.
            shareInfo.copyShow = true;
            IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
                @Override
                public void copy() {
                    CopyUtils.copy(RippleApi.getInstance().getContext(), shareUrl);
                    ToastUtils.show("复制成功");
                }
            });

            // The cast requires each row to be hosted in an Activity context.
            IService.getService(IShare.class).share((Activity)v.getContext(), shareInfo);
        }
    };
}
