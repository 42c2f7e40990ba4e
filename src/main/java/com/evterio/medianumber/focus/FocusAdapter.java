/*
 * Feeds a RecyclerView with the followed-content list, one DynamicInfo per row. Each item's
 * article type chooses the view class that onCreateViewHolder builds. onBindViewHolder then pushes
 * the model into the view, choosing by that view's class. Note rows also get two handlers. The
 * share handler builds a ShareInfo for the IShare service. The click handler records the row
 * position in the ViewCountApi and DynamicDeleteUtils singletons, then opens the detail screen.
 * FocusFragment reads those singletons back in onResume to patch the list.
 */
package com.evterio.medianumber.focus;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.ui.NoteItemView;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.medianumber.LeftTextRightPicView;
import com.evterio.medianumber.PicsCollectionView;
import com.evterio.medianumber.ShortVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FocusAdapter extends RecyclerView.Adapter {

    /**
     * Backing list, which stays null until getModels or the first setModels; while it is null,
     * getItemCount reports 0.
     */
    private List<DynamicInfo> models;

    public FocusAdapter() {

    }

    /**
     * Creates an empty list on demand so callers can clear or index it without a null check; once
     * this has run, setModels appends instead of adopting the caller's list.
     */
    public List<DynamicInfo> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }

        return models;
    }

    /**
     * The first call, made while no list exists, adopts the caller's list object itself; every
     * later call appends. For example, setModels with 10 items then setModels with 10 more leaves
     * 20 rows, so a refresh must clear getModels first.
     */
    public void setModels( List<DynamicInfo> models ) {
        if (this.models == null) {
            this.models = models;
        }else{
            this.models.addAll(models);
        }
    }

    @Override
    public int getItemViewType( int position ) {
        if (models != null) {
            return models.get(position).getArticleType();
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent,
                                          int viewType ) {
        View view = null;
        // Article types 0 to 3 map to their own views and -1 builds the horizontal strip of
        // followed accounts; any other type falls back to LeftTextRightPicView.
        switch (viewType) {
            case -1:
                view = new ItemMediaHoriPicsView(parent.getContext());
                break;
            case 0://说说
                view = new NoteItemView(parent.getContext());
                break;
            case 1://视频
                view = new LeftTextRightPicView(parent.getContext());
                break;
            case 2://图集
                view = new PicsCollectionView(parent.getContext());
                break;
            case 3://短视频
                view = new ShortVideoView(parent.getContext());
                break;
            default:
                view = new LeftTextRightPicView(parent.getContext());
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder,
                                  final int position ) {
        View view = holder.itemView;
        // Chooses by the created view's class rather than by view type, so each branch must match
        // a class built in onCreateViewHolder. The strip receives the item's results list rather
        // than the item itself.
        if (view instanceof ItemMediaHoriPicsView) {
            ((ItemMediaHoriPicsView) view).setMediaNumberData(models.get(position).getResults());

        } else if (view instanceof LeftTextRightPicView) {

            ((LeftTextRightPicView) view).setData(models.get(position));
        } else if (view instanceof ShortVideoView) {

            ((ShortVideoView) view).setData(models.get(position));
        } else if (view instanceof NoteItemView) {
            NoteItemView noteItemView = (NoteItemView) view;
            noteItemView.setDynamic(models.get(position));
            // Both listeners are set again on every bind, replacing those left from the row's
            // previous item.
            noteItemView.setShareClickListener(new NoteItemView.ShareClickListener() {
                @Override public void doShare(DynamicInfo dynamicInfo, View anchorView) {
                    share(anchorView, dynamicInfo);
                }
            });
            noteItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick( View v ) {
                    // Reads the position at click time rather than using the bound position,
                    // because deletions handled in FocusFragment shift rows. NO_POSITION means the
                    // row is being removed or its data is pending layout, so the click is dropped.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Records the row and the page so that FocusFragment's onResume can apply like
                    // changes made on the detail screen to this row.
                    ViewCountApi.getInstance().setItemPosition(adapterPosition);
                    ViewCountApi.getInstance().setPage(ViewCountApi.FOCUS_FRAGMENT);
                    DynamicInfo dynamicInfo = models.get(adapterPosition);
                    //跳转到详情
                    DynamicDeleteUtils.getInstance().setPage(3);
                    // Together with the page value 3 set just before, this position lets
                    // FocusFragment's onResume remove the row if the item is deleted on the detail
                    // screen.
                    DynamicDeleteUtils.getInstance().setPosition(adapterPosition);
                    String circleId = dynamicInfo.getCircleId();
                    // Strips the array brackets and quotes around the stored id, e.g. ["abc"]
                    // becomes abc; replace acts on every occurrence, not only the ends.
                    circleId = circleId.replace("[\"", "");
                    circleId = circleId.replace("\"]", "");
                    Bundle bundle = new Bundle();
                    bundle.putString("docId", dynamicInfo.getDocid());
                    bundle.putString("circleId", circleId);
                    bundle.putString("userId", dynamicInfo.getUserid());
                    Router.launchDynamicdetailActivity(v.getContext(), bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else if (view instanceof PicsCollectionView) {
            ((PicsCollectionView) view).setPicsColl(models.get(position));
        }
    }

    /**
     * Builds the share payload for one item and opens the share sheet, and does nothing for a null
     * item. The view's context is cast to Activity, so the anchor view must be hosted in an
     * Activity.
     */
    private void share( View view,DynamicInfo info ) {
        if (info == null) return;
        // The document id is appended right after the detail H5 base URL, followed by fixed query
        // parameters and the current comment type as isCache.
        String shareUrl = CommonApi.getDynamicDetailH5Url() + info.getDocid()
                + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=mthContent";
        List<DynamicInfo.Image> images = info.getImages();
        String imgUrl = "";
        // Only the first image becomes the thumbnail; with no images the URL stays empty.
        if (images != null && images.size() > 0) {
            imgUrl = images.get(0).getIurl();
        }
        final String shareUrls = shareUrl;
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imgUrl;
        shareInfo.title = info.getSrcontent();
        // Uses the author field as the description when the item carries no user object.
        if (info.getUser() == null) {
            shareInfo.description = info.getAuthor();
        } else {
            shareInfo.description = info.getUser().getName();
        }

        shareInfo.pathUrl = shareUrl;
        shareInfo.isDynamic = true;
        // Every callback of this listener is empty; a new listener is registered on each share.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start( IShare.Platform platform ) {

            }

            @Override
            public void onSuccess( IShare.Platform platform,
                                   ShareInfo shareInfo ) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });
        // Turns on the copy action, whose handler below copies the share URL to the clipboard and
        // shows a toast.
        shareInfo.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(RippleApi.getInstance().getContext(), shareUrls);
                ToastUtils.show("复制成功");
            }
        });
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }


    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder( View view ) {
            super(view);
        }
    }
}
