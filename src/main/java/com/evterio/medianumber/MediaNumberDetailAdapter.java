/*
 * Shows a media number's list of DynamicInfo items in a RecyclerView. Each item's article type
 * becomes its view type, which picks the row view class, and setDatas appends pages of items.
 * Binding dispatches on the row class. Note and short-video rows get click handlers that store the
 * item's position or play list in shared singletons (ViewCountApi, DynamicDeleteUtils,
 * ShortVideoSession) before opening a detail screen. The page value from setPosition selects the
 * page code handed to DynamicDeleteUtils, and share builds a ShareInfo for a note and opens the
 * share service.
 */
package com.evterio.medianumber;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.ui.NoteItemView;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MediaNumberDetailAdapter extends RecyclerView.Adapter {
    /**
     * This list may be null, in which case getItemCount reports 0.
     */
    private List<DynamicInfo> datas;
    private int page;
    private int identity;

    public MediaNumberDetailAdapter(int identity) {
        this.identity = identity;
    }

    public List<DynamicInfo> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    /**
     * A null argument clears the list. A non-null one is appended, never replacing existing items:
     * 10 items plus a page of 10 gives 20. Notifying the RecyclerView is left to the caller.
     */
    public void setDatas(List<DynamicInfo> datas) {
        if (datas == null) {
            this.datas = datas;
        } else {
            getDatas().addAll(datas);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout layout;
        // viewType is the item's article type
        switch (viewType) {
            // Mapping: 0 is a note, 2 a picture collection, 4 a short-video dynamic and 3 a short
            // video. Any other value, including the -1 from getItemViewType, falls to the
            // left-text-right-picture row.
            case 0:
                layout = new NoteItemView(parent.getContext());
                break;
            case 2:
                layout = new PicsCollectionView(parent.getContext());
                break;
            case 4:
                layout = new ShortVideoDynamicView(parent.getContext());
                break;
            case 3:
                layout = new ShortVideoView(parent.getContext());
                break;
            default:
                layout = new LeftTextRightPicView(parent.getContext());
                break;
        }
        ViewHolder holder = new ViewHolder(layout);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        View view = holder.itemView;
        if (view instanceof LeftTextRightPicView) {
            LeftTextRightPicView item = (LeftTextRightPicView) view;
            item.setData(datas.get(position));
        } else if (view instanceof ShortVideoView) {
            ShortVideoView item = (ShortVideoView) view;
            item.setData(datas.get(position));
        } else if (view instanceof NoteItemView) {
            final NoteItemView item = (NoteItemView) view;
            DynamicInfo dynamicInfo = datas.get(position);
            if (dynamicInfo != null) {
                // The adapter's identity is written onto the shared model object before the note
                // view reads it.
                dynamicInfo.setIdentity(identity);
            }

            item.setDynamic(datas.get(position), 1);
            item.setShareClickListener(new NoteItemView.ShareClickListener() {
                @Override
                public void doShare(DynamicInfo dynamicInfo, View view) {
                    MediaNumberDetailAdapter.this.share(view, dynamicInfo);
                }
            });
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The holder's current position is read at click time because the bound
                    // position can be stale once items move. NO_POSITION means the row is no
                    // longer in the adapter.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DynamicInfo dynamicInfo = datas.get(adapterPosition);
                    if (dynamicInfo != null) {
                        ViewCountApi.getInstance().setItemPosition(adapterPosition);
                        ViewCountApi.getInstance().setDocId(dynamicInfo.getDocid());
                        DynamicDeleteUtils.getInstance().setPosition(adapterPosition);
                        // Page 0 maps to code 4, and any other page maps to code 5.
                        DynamicDeleteUtils.getInstance().setPage(page == 0 ? 4 : 5);
                        String circleId = dynamicInfo.getCircleId();
                        String cricleIdStr = circleId;
                        if (!TextUtils.isEmpty(circleId)) {
                            // Strips JSON array brackets and quotes from a single id, so ["abc"]
                            // becomes abc.
                            cricleIdStr = cricleIdStr.replace("[\"", "");
                            cricleIdStr = cricleIdStr.replace("\"]", "");

                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("docId", dynamicInfo.getDocid());
                        bundle.putString("circleId", cricleIdStr);
                        bundle.putString("userId", dynamicInfo.getUserid());
                        Router.launchDynamicdetailActivity(v.getContext(), bundle);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (view instanceof PicsCollectionView) {
            PicsCollectionView picsCollectionView = (PicsCollectionView) view;
            picsCollectionView.setPicsColl(datas.get(position));
        } else if (view instanceof ShortVideoDynamicView) {
            ShortVideoDynamicView picsCollectionView = (ShortVideoDynamicView) view;
            picsCollectionView.setShortVideo(datas.get(position));
            picsCollectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The session gets a one-item play list starting at index 0 under page code 5.
                    // The activity is launched with no extras, so this stored list is what it has
                    // to play.
                    List<DynamicInfo> videoInfos = new ArrayList<>();
                    DynamicInfo info = datas.get(adapterPosition);
                    videoInfos.add(info);
                    ShortVideoSession.getInstance().setPlayList(videoInfos);
                    ShortVideoSession.getInstance().setPage(5);
                    ShortVideoSession.getInstance().setCurrentPosition(0);
                    com.evterio.base.arouter.Router.startActivity("/shortvideo/ShortVideoDetailActivity", null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (datas != null) {
            // Assumes position is within datas and the item is non-null, because the model's
            // article type is returned directly.
            DynamicInfo dynamicInfo = datas.get(position);
            return dynamicInfo.getArticleType();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    /**
     * Stores the page value that the note click handler turns into a DynamicDeleteUtils page code.
     */
    public void setPosition(int page) {
        this.page = page;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    private void share(View view, DynamicInfo mDynamicInfo) {
        if (mDynamicInfo == null) {
            return;
        }
        String imgUrl = "";
        String pathUrl = "";
        // The share link is the dynamic-detail H5 base URL followed by the doc id, then the
        // comment type and fixed query flags.
        String shareUrl = CommonApi.getDynamicDetailH5Url() + mDynamicInfo.getDocid() + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=mthContent";
        List<DynamicInfo.Image> imagesList = mDynamicInfo.getImages();
        // Uses the first image's URL, or an empty string when the note has no images.
        imgUrl = imagesList != null && imagesList.size() > 0 ? imagesList.get(0).getIurl() : "";
        pathUrl = shareUrl;
        ShareInfo mShareInfo = new ShareInfo();
        mShareInfo.imgUrl = imgUrl;
        mShareInfo.title = mDynamicInfo.getSrcontent();
        DynamicInfo.UserBean user = mDynamicInfo.getUser();
        String userName = mDynamicInfo.getAuthor();
        // The user's name is preferred. The author field is used only when the note has no user
        // object.
        mShareInfo.description = user == null ? userName : user.getName();
        mShareInfo.pathUrl = pathUrl;
        mShareInfo.isDynamic = true;

        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
            }

            @Override
            public void onCancel() {

            }
        });
        mShareInfo.copyShow = true;
        // The copy action puts the share link on the clipboard and shows a fixed confirmation
        // toast.
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String url = shareUrl;
                CopyUtils.copy(RippleApi.getInstance().getContext(), url);
                ToastUtils.show("复制成功");
            }
        });
        // The view's context is cast to Activity, so the list must sit in an Activity context.
        IService.getService(IShare.class).share((Activity)view.getContext(), mShareInfo);
    }
}
