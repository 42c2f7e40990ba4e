/*
 * Binds live image-and-text posts into RecyclerView rows. Each row shows an avatar, a name, a time
 * and optional text. It also shows one of four media states: a single fitted image, a nine-grid of
 * images, a video thumbnail that opens a fullscreen player, or no media. The list is created
 * lazily by getDatas or adopted by the first setDatas call; later setDatas calls append. The
 * fragment edits the list returned by getDatas directly and then calls notify itself.
 */
package com.evterio.news.page.imgtext;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ImageTextInfoModel;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ImageTextAdapter extends RecyclerView.Adapter<ImageTextAdapter.ImageTextViewHolder> {

    /**
     * Null until getDatas or setDatas runs; getItemCount treats null as an empty list.
     */
    private List<ImageTextInfoModel> datas;
    /**
     * Used to measure the screen width for the video thumbnail and to start the fullscreen player.
     */
    private Context context;

    public ImageTextAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ImageTextAdapter.ImageTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params set below are what give the row full
        // width and wrapped height.
        View view = View.inflate(parent.getContext(), R.layout.fehome_live_detail_pictext_item, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        return new ImageTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageTextAdapter.ImageTextViewHolder holder, int position) {
        final ImageTextInfoModel model = datas.get(position);

        ImageBinder.bindCircleImage(holder.mUserPic, model.getPortrait(), R.drawable.febase_user_head);
        holder.mName.setText(model.getName());
        holder.mTime.setText(model.getCtime());

        // Both branches set the visibility, because a recycled holder may still show the previous
        // row's state.
        if (TextUtils.isEmpty(model.getContent())) {
            holder.mContent.setVisibility(View.GONE);
        } else {
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContent.setText(model.getContent());
        }

        // A static player setting; it affects every player, not just this row.
        JZVideoPlayerStandard.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);

        List<String> imgs = model.getImages();
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        // Media is chosen in this order: exactly one image gets the single view; two or more get
        // the grid; none or a null list falls to video if a thumbnail exists. Otherwise all three
        // are hidden. Every branch sets all three visibilities so recycled rows never show stale
        // media.
        if (imgs != null && imgs.size() == 1) {
            holder.flVideo.setVisibility(View.GONE);
            holder.mGridView.setVisibility(View.GONE);
            holder.oneImage.setVisibility(View.VISIBLE);

            holder.oneImage.updateWH(imgs.get(0));
        } else if (imgs != null && imgs.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            holder.flVideo.setVisibility(View.GONE);
            holder.oneImage.setVisibility(View.GONE);
            for (String e : imgs) {
                ImageInfo info = new ImageInfo();
                // GIFs keep their original URL as the thumbnail. Other images go through
                // ImageSizeUtils.getLoadedImageSize with 2. The large image is always the original
                // URL.
                if (UrlUtils.isGif(e)) {
                    info.setThumbnailUrl(e);
                } else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(e, 2));
                }
                info.setBigImageUrl(e);
                imageInfo.add(info);
            }
            // A new grid adapter is built on every bind from this row's image list.
            holder.mGridView.setAdapter(new NineGridViewClickAdapter(holder.itemView.getContext(), imageInfo));
        } else {
            // 视频
            if (model.getLiveVideos() != null && !TextUtils.isEmpty(model.getLiveVideos().getThumbUrl())) {
                holder.flVideo.setVisibility(View.VISIBLE);
                holder.mGridView.setVisibility(View.GONE);
                holder.oneImage.setVisibility(View.GONE);

                ViewGroup.LayoutParams videoLayoutParams = holder.videoImage.getLayoutParams();
                // Width is the screen minus 2×16dp and 48dp, and height is 9/16 of that. For
                // example, on a 1080px screen at density 3: 1080 − 96 − 144 = 840, and 840 * 9 /
                // 16 = 472 after integer division.
                videoLayoutParams.width = DPUtils.getScreenWidth(context) - 2 * DPUtils.dp2px(16) - DPUtils.dp2px(48);
                videoLayoutParams.height = videoLayoutParams.width * 9 / 16;
                holder.videoImage.setLayoutParams(videoLayoutParams);
                ImageBinder.bind(holder.videoImage, model.getLiveVideos().getThumbUrl(), R.drawable.default_img);

                holder.videoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Releases any playing video, then sets both fullscreen and normal
                        // orientation to portrait before opening this video fullscreen.
                        JZVideoPlayer.releaseAllVideos();
                        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        JZVideoPlayerStandard.startFullscreen(context, JZVideoPlayerStandard.class, model.getLiveVideos().getUrl());
                        // Reports the click to the analytics SDK.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

            } else {
                holder.flVideo.setVisibility(View.GONE);
                holder.mGridView.setVisibility(View.GONE);
                holder.oneImage.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    public List<ImageTextInfoModel> getDatas() {
        // Creates the list on first use so callers can add to it; later calls return the same
        // instance.
        if(datas == null) datas = new ArrayList<ImageTextInfoModel>();
        return datas;
    }

    /**
     * The first call adopts the given list object itself; any later call appends its items to the
     * existing list.
     */
    public void setDatas(List<ImageTextInfoModel> datas) {
        if(this.datas == null)
            this.datas = datas;
        else
            this.datas.addAll(datas);
    }

    /**
     * Looks up all row views once so binding only sets their contents.
     */
    public class ImageTextViewHolder extends RecyclerView.ViewHolder {

        TextView mName;
        TextView mContent;
        TextView mTime;

        ImageView mUserPic;
        NineGridView mGridView;
        SingleFitterImageView oneImage;
        FrameLayout flVideo;
        RoundedImageView videoImage;

        public ImageTextViewHolder(View itemView) {
            super(itemView);

            mName = (TextView) itemView.findViewById(R.id.user_name);
            mContent = (TextView) itemView.findViewById(R.id.content);
            mTime = (TextView) itemView.findViewById(R.id.update_time);

            mUserPic = (ImageView) itemView.findViewById(R.id.user_pic);
            mGridView = (NineGridView) itemView.findViewById(R.id.nineGrid);
            oneImage = (SingleFitterImageView) itemView.findViewById(R.id.oneImage);
            flVideo = (FrameLayout) itemView.findViewById(R.id.fl_video);
            videoImage = (RoundedImageView) itemView.findViewById(R.id.videoImage);
        }
    }
}
