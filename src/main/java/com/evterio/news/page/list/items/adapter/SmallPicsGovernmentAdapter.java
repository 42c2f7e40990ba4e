/*
 * Binds small-picture cards keyed on each Model's src: "3" shows a topic, "2" a live room and "5"
 * a media account, with non-GIF thumbnails drawn as circles. Each branch sets the title, shows the
 * status label only for live rooms, and installs a click listener. That listener opens the
 * matching screen and reports "推荐" channel clicks. It then always calls clickGovernment with a
 * fixed category string before the Sensors auto-track call. The holder tints the label background
 * with the main colour once, when it is created.
 */
package com.evterio.news.page.list.items.adapter;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SmallPicsGovernmentAdapter extends RecyclerView.Adapter<SmallPicsGovernmentAdapter.SmallViewHolder> {
    /**
     * Stays null until setModels or getModels runs; getItemCount returns 0 meanwhile, so binding
     * never sees null.
     */
    List<Model> models;

    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * Adopts the first list by reference, then appends on every later call, e.g. 5 then 5 items
     * give 10. Callers must notify the adapter themselves.
     */
    public void setModels(List<Model> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public SmallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_smallpics_government_item, null);
        SmallViewHolder viewHolder = new SmallViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SmallViewHolder holder, final int position) {
        Model model = models.get(position);
        final String src = model.getSrc();
        final String channelName = model.getChannelName();
        // Only src "3" is treated as a topic here. A src other than "3", "2" or "5" leaves the
        // recycled holder's views and click listener as last bound.
        if ("3".equals(src)) {
            final TopicInfoModel topicInfoModel = model.getTopicInfoModel();
            // The GIF test is a suffix match on exactly ".gif" or ".GIF", so a mixed-case suffix,
            // or a URL with a query after the extension, goes to the resized path. Non-GIF images
            // are bound as circles, while GIFs use the ordinary GIF loader.
            if (!TextUtils.isEmpty(topicInfoModel.getThumbnailUrl()) && (topicInfoModel.getThumbnailUrl().endsWith(".gif") || topicInfoModel.getThumbnailUrl().endsWith(".GIF"))) {
                ImageBinder.bindGifFromNet(holder.bigPicImage,topicInfoModel.getThumbnailUrl(), R.drawable.default_img);
            }else {
                String thumbnail = ImageSizeUtils.getLoadedImageSize(topicInfoModel.getThumbnailUrl(), 2);
                ImageBinder.bindCircleImage(holder.bigPicImage,thumbnail, R.drawable.default_img);
            }
            holder.itemTitle.setText(topicInfoModel.getName());
            // Visibility is set in every branch because holders are recycled and only the live
            // branch shows this label.
            holder.type.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    String outerUrl = topicInfoModel.getOuterUrl();
                    if (TextUtils.isEmpty(outerUrl)) {
                        // The final flag is always true here, since this branch only runs for src
                        // "3". An empty outer URL opens the topic screen; otherwise the page opens
                        // in WebViewActivity.
                        TopicDetailActivity.launch(view.getContext(), topicInfoModel.get_id(), topicInfoModel.getName(), topicInfoModel.getRemark(), topicInfoModel.getThumbnailUrl(), "3".equals(src));
                    } else {
                        WebViewActivity.launch(view.getContext(), outerUrl, topicInfoModel.getName());
                    }
                    if ("推荐".equals(channelName)) {
                        // position is the adapter position captured at bind time.
                        IService.getService(ISensors.class).clickRecommendColumn(topicInfoModel.getName(), position);
                    }
                    // Runs on every topic click, whatever the channel, after the optional
                    // recommend event.
                    IService.getService(ISensors.class).clickGovernment("专题");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if ("2".equals(src)) {
            final LiveInfoModel liveInfoModel = model.getLiveInfoModel();
            if (!TextUtils.isEmpty(liveInfoModel.getListImg()) && (liveInfoModel.getListImg().endsWith(".gif") || liveInfoModel.getListImg().endsWith(".GIF"))) {
                ImageBinder.bindGifFromNet(holder.bigPicImage,liveInfoModel.getListImg(), R.drawable.default_img);
            }else {
                String thumbnail = ImageSizeUtils.getLoadedImageSize(liveInfoModel.getListImg(), 2);
                ImageBinder.bindCircleImage(holder.bigPicImage,thumbnail, R.drawable.default_img);
            }
            holder.itemTitle.setText(liveInfoModel.getRoomName());
            holder.type.setVisibility(View.VISIBLE);
            // Status is computed once per bind from the current time, so it can go stale while the
            // card stays on screen.
            holder.type.setText(getLiveStatus(liveInfoModel.getStartTime(), liveInfoModel.getEndTime()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Unmatched live types open no screen but still send both analytics events.
                    String type = liveInfoModel.getType();
                    if ("stream".equals(type)) {
                        LiveDetailActivity.launch(view.getContext(), liveInfoModel.get_id());
                    }else if ("H5".equals(type)) {
                        WebViewActivity.launch(view.getContext(), liveInfoModel.getH5url(), liveInfoModel.getRoomName());
                    } else if ("imgText".equals(type)) {
                        LiveImageDetailActivity.launch(view.getContext(), liveInfoModel.get_id());
                    }
                    if ("推荐".equals(channelName)) {
                        // Reports the room's description rather than the room name shown on the
                        // card.
                        IService.getService(ISensors.class).clickRecommendColumn(liveInfoModel.getDesc(), position);
                    }
                    IService.getService(ISensors.class).clickGovernment("直播");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if ("5".equals(src)) {
            final MediaNumInfo mediaNumInfo = model.getMediaNumInfo();
            if (!TextUtils.isEmpty(mediaNumInfo.getThumbnail()) && (mediaNumInfo.getThumbnail().endsWith(".gif") || mediaNumInfo.getThumbnail().endsWith(".GIF"))) {
                ImageBinder.bindGifFromNet(holder.bigPicImage,mediaNumInfo.getThumbnail(), R.drawable.default_img);
            }else {
                String thumbnail = ImageSizeUtils.getLoadedImageSize(mediaNumInfo.getThumbnail(), 2);
                ImageBinder.bindCircleImage(holder.bigPicImage,thumbnail, R.drawable.default_img);
            }
            holder.itemTitle.setText(mediaNumInfo.getNickname());
            holder.type.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The media account screen is reached through Router with MEDIA_NUM_ID and
                    // FANS_ID in a Bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("MEDIA_NUM_ID", mediaNumInfo.get_id());
                    bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                    Router.launchUserMediaNumDetailActivity(view.getContext(), bundle);
                    if ("推荐".equals(channelName)) {
                        IService.getService(ISensors.class).clickRecommendColumn(mediaNumInfo.getNickname(), position);
                    }
                    // Unlike SmallPicsAdapter, there is no "县区" branch here; every media click
                    // reports clickGovernment with "媒体号".
                    IService.getService(ISensors.class).clickGovernment("媒体号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Returns "预告" if compareTwoTime(current, starttime) holds, else "回看" if
     * compareTwoTime(endtime, current) holds, else "直播中". The order decides the result when both
     * checks would hold.
     */
    private String getLiveStatus(String starttime, String endtime) {
        String current = UtilsTools.getCurrentTime();
        if (UtilsTools.compareTwoTime(current, starttime)) {
            return "预告";
        }
        if (UtilsTools.compareTwoTime(endtime, current)) {
            return "回看";
        }
        return "直播中";
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    /**
     * Looks up the card views once per holder so binding reuses them.
     */
    public class SmallViewHolder extends RecyclerView.ViewHolder {
        private ImageView bigPicImage;
        private TextView itemTitle;
        private TextView type;
        private View emptyView;

        public SmallViewHolder(View itemView) {
            super(itemView);
            bigPicImage = itemView.findViewById(R.id.bigPicImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            type = itemView.findViewById(R.id.type);
            emptyView = itemView.findViewById(R.id.emptyView);
            // SRC_IN replaces the label background's colour with the main colour while keeping its
            // shape. This is done once per holder because the colour comes from the context, not
            // from the bound item.
            type.getBackground().setColorFilter(MainColorUtils.getMainColor(itemView.getContext()), PorterDuff.Mode.SRC_IN);
        }
    }
}
