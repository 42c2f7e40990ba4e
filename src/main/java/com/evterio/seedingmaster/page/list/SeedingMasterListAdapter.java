/*
 * Feeds a RecyclerView with two kinds of rows taken from one list of show models: a strip of
 * labels for the master type and a single post for the note type. Each model's type is returned as
 * the row type, which picks the view made in onCreateViewHolder and the data bound in
 * onBindViewHolder. Tapping a post records its position for the like-count refresh and opens the
 * post detail page, and the post's share button builds share info and hands it to the share
 * service. The list is also changed from outside through getShowModels.
 */
package com.evterio.seedingmaster.page.list;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.evterio.seedingmaster.model.SeedingMasterShowModel;

import java.util.ArrayList;
import java.util.List;

public class SeedingMasterListAdapter extends RecyclerView.Adapter {

    private List<SeedingMasterShowModel> showModels;

    /**
     * Creates the list on first use so callers can clear it and add to it before any data arrives;
     * later calls return that same list.
     */
    public List<SeedingMasterShowModel> getShowModels() {
        if (showModels == null) {
            showModels = new ArrayList<>();
        }
        return showModels;
    }

    /**
     * The first call adopts the caller's list as it is, so later changes to that list show up in
     * the adapter; each later call appends the given models instead of replacing them.
     */
    public void setShowModels(List<SeedingMasterShowModel> showModels) {
        if (this.showModels == null) {
            this.showModels = showModels;
        } else {
            this.showModels.addAll(showModels);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout itemView = null;

        // viewType is the model's type from getItemViewType; only the master and note types get a
        // view here.
        if (viewType == SeedingMasterShowModel.TYPE_MASTER) {
            itemView = new SeedingMasterHoriPicsView(parent.getContext());
        } else if (viewType == SeedingMasterShowModel.TYPE_NOTE) {
            itemView = new NoteItemView(parent.getContext());
        }

        return new SeedingMasterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        View itemView = holder.itemView;

        // Needs showModels to be set, which holds whenever getItemCount is above zero.
        SeedingMasterShowModel showModel = showModels.get(position);
        if (itemView instanceof SeedingMasterHoriPicsView ) {
            SeedingMasterHoriPicsView module = (SeedingMasterHoriPicsView) itemView;
            module.setModuleData(showModel.getModuleModels());
        } else if (itemView instanceof NoteItemView) {
            NoteItemView noteItemView = (NoteItemView) itemView;
            noteItemView.setPostData(showModel.getPostModel());

            PostModel postData = showModel.getPostModel();
            noteItemView.setPostData(postData);
            final PostModel postModel = postData;

            noteItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position and this list's page id are stored in ViewCountApi so
                    // the fragment's onResume can update that row's like number when the user
                    // returns from the detail page.
                    ViewCountApi.getInstance().setItemPosition(position);
                    ViewCountApi.getInstance().setPage(ViewCountApi.MASTER_SHOW_FRAGMENT);

                    Bundle bundle = new Bundle();
                    // The detail page gets the whole post serialized as JSON under info, plus the
                    // current comment type under isCache.
                    bundle.putString("info", JSON.toJSONString(postModel));
                    bundle.putString("isCache", RippleApi.getInstance().getCommentType());
                    Router.launchNewNoteDetailActivity(v.getContext(), bundle);
                }
            });

            noteItemView.setShareOnclickListener(shareOnclickListener);
        }
    }

    private NoteItemView.ShareOnclickListener shareOnclickListener = new NoteItemView.ShareOnclickListener() {
        @Override
        public void doShare(PostModel data, final View view) {

            // The share link is the H5 post URL followed by the post id, then downloadTips,
            // isCache and stype query parameters.
            String url = CommonApi.getPostH5Url() + data.getPostId()
                    + "&downloadTips=true" + "&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=" + data.getType();

            List<String> thumbImages = data.getImages();

            final String imgUrl;
            // The first image, if there is one, becomes the share thumbnail.
            if (thumbImages != null && thumbImages.size() > 0) {
                imgUrl = thumbImages.get(0);
            } else {
                imgUrl = "";
            }
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.imgUrl = imgUrl;

            String title = "";
            // A post whose content equals the empty string is titled with the app name.
            if ("".equals(data.getContent())) {
                title = view.getContext().getString(R.string.app_name);
            } else {
                title = data.getContent();
            }

            shareInfo.title = title;
            shareInfo.description = RippleApi.getInstance().getContext().getResources().getString(com.evterio.base.R.string.app_name);
            shareInfo.pathUrl = url;

            IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
                @Override
                public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {

                }

                @Override
                public void onError() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void start(IShare.Platform platform) {

                }
            });
            shareInfo.copyShow = true;
            // The copy action puts the share link on the clipboard and confirms with a toast.
            IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
                @Override
                public void copy() {
                    CopyUtils.copy(RippleApi.getInstance().getContext(), url);
                    ToastUtils.show("复制成功");
                }
            });
            // The cast requires the share button's view to belong to an Activity context.
            IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
        }
    };


    @Override
    public int getItemCount() {
        // There are zero rows until a list is set or created.
        return showModels == null ? 0 : showModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        SeedingMasterShowModel showModel = showModels.get(position);
        return showModel.getType();
    }

    public class SeedingMasterViewHolder extends RecyclerView.ViewHolder {

        public SeedingMasterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
