/*
 * Feeds a RecyclerView with dynamic posts, one NoteItemView per row, and wires each row's
 * callbacks. Page views, likes and shares reported by the row view each become a StatisticsInfo
 * built by getInfo and sent to the log service. Tapping a row records its position and page in
 * ViewCountApi and DynamicDeleteUtils before opening the detail screen. Sharing builds a ShareInfo
 * from the post, registers logging and link-copy listeners on the share service, then opens the
 * share UI on the host Activity.
 */
package com.evterio.seedingmaster.page.newmaster.masterdetail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.ui.NoteItemView;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class NewMasterDetailAdapter extends RecyclerView.Adapter{

    /**
     * Stays null until the first setShowModelList or getShowModelList call; getItemCount treats
     * null as zero items.
     */
    private List<DynamicInfo> showModelList;
    private int labelType = 1;

    public List<DynamicInfo> getShowModelList() {
        // Created lazily so this getter never returns null and callers can append to or clear the
        // returned list.
        if (showModelList == null){
            showModelList = new ArrayList<>();
        }

        return showModelList;
    }

    /**
     * 设置展示列表，已有列表时追加到末尾
     * @param showModelList 要展示的动态列表
     */
    public void setShowModelList(List<DynamicInfo> showModelList){
        // The first call keeps the caller's list object itself rather than a copy, so later
        // appends also change that list; later calls append, so replacing the contents means
        // clearing the list from getShowModelList first, and passing null once a list exists
        // throws from addAll.
        if (this.showModelList == null) {
            this.showModelList = showModelList;
        }
        else {
            this.showModelList.addAll(showModelList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored because every row is the same NoteItemView, which the holder
        // only wraps.
        NoteItemView noteitemview = new NoteItemView(parent.getContext());
        NewMasterDetailAdapter.MasterDetailViewHolder masterDetailViewHolder = new NewMasterDetailAdapter.MasterDetailViewHolder(noteitemview);
        return masterDetailViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NoteItemView noteItemView = (NoteItemView)holder.itemView;
        // The list is non-null here because getItemCount reports zero rows while it is null.
        final DynamicInfo dynamicInfo = showModelList.get(position);
        noteItemView.setLabelType(labelType);
        noteItemView.setDynamic(dynamicInfo);
        noteItemView.setPvAddListener(new NoteItemView.PvAddListener() {
            @Override
            public void doAdd(DynamicInfo item) {
                pvUploadLog(item);
            }
        });
        noteItemView.setAddLikeListener(new NoteItemView.AddLikeListener() {
            @Override
            public void doLike(DynamicInfo item) {
                likeUploadLog(item);
            }
        });
        noteItemView.setShareClickListener(new NoteItemView.ShareClickListener() {
            @Override
            public void doShare(DynamicInfo item, View view) {
                share(view,item);
            }
        });
        noteItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 设置当前浏览的位置
                ViewCountApi.getInstance().setItemPosition(position);

                // 设置浏览页面类型
                ViewCountApi.getInstance().setPage(ViewCountApi.MASTER_DETAIL_FRAGMENT);

                // Reads the item again at click time using the position captured when the row was
                // bound.
                DynamicInfo dynamicInfo = showModelList.get(position);

                // Records page code 2 and this row's position in the shared DynamicDeleteUtils
                // instance before the detail screen opens.
                DynamicDeleteUtils.getInstance().setPage(2);
                DynamicDeleteUtils.getInstance().setPosition(position);

                String circleId;
                if (dynamicInfo != null) {
                    circleId = dynamicInfo.getCircleId();
                    // Strips a JSON-array wrapper from the stored id, so ["123"] becomes 123; a
                    // null or empty id is passed on unchanged.
                    if (!TextUtils.isEmpty(circleId))
                        circleId = circleId.replace("[\"", "").replace("\"]", "");

                    DynamicDetailActivity.launch(v.getContext(), dynamicInfo.getDocid(), circleId, dynamicInfo.getUserid());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        noteItemView.setShareClickListener(new NoteItemView.ShareClickListener() {

            @Override
            public void doShare(DynamicInfo item, View view) {
                share(view, item);
            }
        });

    }

    /**
     * A null post opens no share UI.
     */
    private void share(View view, final DynamicInfo dynamicInfo) {
        if (dynamicInfo == null)
            return;

        // The doc id is appended straight after the H5 base URL, followed by fixed query
        // parameters and the comment type from RippleApi as isCache.
        final String shareUrl = CommonApi.getDynamicDetailH5Url() + dynamicInfo.getDocid() + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType()+"&stype=mthContent";

        String imgUrl = "";

        List<DynamicInfo.Image> images = dynamicInfo.getImages();
        // Only the first image becomes the share image; with no images imgUrl stays empty.
        if (images != null && images.size() > 0) {
            imgUrl = images.get(0).getIurl();
        }

        ShareInfo shareInfo = new ShareInfo();

        shareInfo.imgUrl = imgUrl;
        shareInfo.title = dynamicInfo.getSrcontent();
        // Falls back to the author field when no user object is attached to the post.
        if( dynamicInfo.getUser() == null){
            shareInfo.description = dynamicInfo.getAuthor();
        }else{
            shareInfo.description = dynamicInfo.getUser().getName();
        }
        shareInfo.pathUrl = shareUrl;
        shareInfo.isDynamic = true;

        // Listeners are added to the share service on every share call; the start callback logs a
        // share for the chosen platform plus a page view.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(dynamicInfo, platform);
                pvUploadLog(dynamicInfo);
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

        // Turns on the copy action, whose listener copies the share link, shows a toast and logs
        // the share as COPY plus a page view.
        shareInfo.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(RippleApi.getInstance().getContext(), shareUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(dynamicInfo, IShare.Platform.COPY);
                pvUploadLog(dynamicInfo);
            }
        });

        // The row view's context is cast to Activity, so the list must be hosted in an Activity
        // context.
        IService.getService(IShare.class).share((Activity)view.getContext(), shareInfo);
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    @Override
    public int getItemCount() {
        return showModelList == null ? 0:showModelList.size();
    }

    public class MasterDetailViewHolder extends RecyclerView.ViewHolder {

        public MasterDetailViewHolder(View itemView) {
            super(itemView);
        }
    }

    private String isCache;
    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }


    /**
     * Fills the record from the post and the current user id; type and pageId are fixed, so every
     * event from this adapter carries the same tags, and the post must be non-null.
     */
    private StatisticsInfo getInfo(DynamicInfo dynamicInfo) {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = dynamicInfo.getDocid();
        info.source = dynamicInfo.getContentType();

        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = dynamicInfo.getCompanyid();
        info.docType = StatisticsInfo.getDocType(dynamicInfo.getArticleType());
        info.title = dynamicInfo.getTitle();
        info.type = "mthContent";
        info.pageId = "circleHomePage";
        info.docUserId = dynamicInfo.getUserid();

        info.userName = dynamicInfo.getAuthor();

        return info;
    }

    /**
     * Adds the share channel derived from the platform before sending the share event.
     */
    private void shareUploadLog(DynamicInfo dynamicInfo, IShare.Platform platform) {

        StatisticsInfo statisticsInfo = getInfo(dynamicInfo);
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

    private void pvUploadLog(DynamicInfo dynamicInfo) {
        StatisticsInfo statisticsInfo = getInfo(dynamicInfo);
        IService.getService(ILog.class).addActionLogByPv(statisticsInfo);
    }

    private void likeUploadLog(DynamicInfo dynamicInfo) {
        StatisticsInfo statisticsInfo = getInfo(dynamicInfo);
        IService.getService(ILog.class).addActionLogByLike(statisticsInfo);
    }
}
