/*
 * Binds small-picture cards whose content depends on each Model's src: "3" and "4" show a topic,
 * "2" a live room and "5" a media account. Each branch loads a thumbnail, sets the title and the
 * tvType label, and installs a click listener. The listener opens the matching screen and reports
 * to ISensors when the channel is "推荐" (or "县区" for media accounts). It then ends with the Sensors
 * auto-track call. Models arrive through setModels or getModels, and the caller notifies the
 * adapter after changing them.
 */
package com.evterio.news.page.list.items.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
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

public class SmallPicsAdapter extends RecyclerView.Adapter<SmallPicsAdapter.SmallViewHolder> {
    /**
     * Held by reference once set; stays null until setModels or getModels runs, while getItemCount
     * returns 0.
     */
    List<Model> models;

    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first call adopts the given list itself, and later calls append to it, so 4 then 6 items
     * leave 10. No notify call is made here.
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
        // With a null root the layout's root layout_* attributes are not applied, and the
        // RecyclerView supplies layout params when it adds the view.
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_smallpics_item, null);
        SmallViewHolder viewHolder = new SmallViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SmallViewHolder holder, final int position) {
        Model model = models.get(position);
        final String src = model.getSrc();
        final String channelName = model.getChannelName();
        // Holders are recycled and the src "5" branch hides this label, so it is made visible
        // again before each bind. A src outside the handled values leaves the rest of the holder,
        // including its click listener, as last bound.
        holder.tvType.setVisibility(View.VISIBLE);
        if ("3".equals(src) || "4".equals(src)) {
            final TopicInfoModel topicInfoModel = model.getTopicInfoModel();
            // Empty URLs skip the GIF check and take the resized path. GIF URLs are loaded as-is
            // so the animation is kept, and the others are passed through getLoadedImageSize with
            // 2 before binding.
            if (!TextUtils.isEmpty(topicInfoModel.getThumbnailUrl()) && UrlUtils.isGif(topicInfoModel.getThumbnailUrl())) {
                ImageBinder.bindGifFromNet(holder.bigPicImage,topicInfoModel.getThumbnailUrl(), R.drawable.default_img);
            }else {
                String thumbnail = ImageSizeUtils.getLoadedImageSize(topicInfoModel.getThumbnailUrl(), 2);
                ImageBinder.bind(holder.bigPicImage,thumbnail, R.drawable.default_img);
            }
            // The label depends only on src: "3" shows "专题" and "4" shows "栏目".
            if ("3".equals(src)) {
                holder.tvType.setText("专题");
            }else{
                holder.tvType.setText("栏目");
            }
            holder.itemTitle.setText(topicInfoModel.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    String outerUrl = topicInfoModel.getOuterUrl();
                    // An empty outer URL opens the in-app topic screen, and its last argument is
                    // true only for src "3", so src "4" passes false. Otherwise the outer URL
                    // opens in WebViewActivity with the topic name.
                    if (TextUtils.isEmpty(outerUrl)) {
                        TopicDetailActivity.launch(view.getContext(), topicInfoModel.get_id(), topicInfoModel.getName(), topicInfoModel.getRemark(), topicInfoModel.getThumbnailUrl(), "3".equals(src));
                    } else {
                        WebViewActivity.launch(view.getContext(), outerUrl, topicInfoModel.getName());
                    }
                    if ("推荐".equals(channelName)) {
                        // position is the value captured at bind time, not the holder's current
                        // adapter position.
                        IService.getService(ISensors.class).clickRecommendColumn(topicInfoModel.getName(), position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if ("2".equals(src)) {
            final LiveInfoModel liveInfoModel = model.getLiveInfoModel();
            if (!TextUtils.isEmpty(liveInfoModel.getListImg()) && UrlUtils.isGif(liveInfoModel.getListImg())){
                ImageBinder.bindGifFromNet(holder.bigPicImage,liveInfoModel.getListImg(), R.drawable.default_img);
            }else {
                String thumbnail = ImageSizeUtils.getLoadedImageSize(liveInfoModel.getListImg(), 2);
                ImageBinder.bind(holder.bigPicImage,thumbnail, R.drawable.default_img);
            }

            holder.itemTitle.setText(liveInfoModel.getRoomName());
            // The label reflects the time of binding and is not refreshed until the item is bound
            // again.
            holder.tvType.setText(getLiveStatus(liveInfoModel.getStartTime(), liveInfoModel.getEndTime()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Only "stream", "H5" and "imgText" open a screen. Any other type opens
                    // nothing, yet the analytics calls below still run.
                    String type = liveInfoModel.getType();
                    if ("stream".equals(type)) {
                        LiveDetailActivity.launch(view.getContext(), liveInfoModel.get_id());
                    }else if ("H5".equals(type)) {
                        WebViewActivity.launch(view.getContext(), liveInfoModel.getH5url(), liveInfoModel.getRoomName());
                    } else if ("imgText".equals(type)) {
                        LiveImageDetailActivity.launch(view.getContext(), liveInfoModel.get_id());
                    }
                    if ("推荐".equals(channelName)) {
                        // Live rooms report getDesc here while the card shows getRoomName.
                        IService.getService(ISensors.class).clickRecommendColumn(liveInfoModel.getDesc(), position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if ("5".equals(src)) {
            final MediaNumInfo mediaNumInfo = model.getMediaNumInfo();
            if (!TextUtils.isEmpty(mediaNumInfo.getThumbnail()) && UrlUtils.isGif(mediaNumInfo.getThumbnail())) {
                ImageBinder.bindGifFromNet(holder.bigPicImage,mediaNumInfo.getThumbnail() , R.drawable.default_img);
            }else {
                String thumbnail = ImageSizeUtils.getLoadedImageSize(mediaNumInfo.getThumbnail(), 2);
                ImageBinder.bind(holder.bigPicImage,thumbnail, R.drawable.default_img);
            }
            holder.tvType.setVisibility(View.GONE);
            holder.itemTitle.setText(mediaNumInfo.getNickname());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Media accounts open through Router with a Bundle holding MEDIA_NUM_ID and
                    // FANS_ID.
                    Bundle bundle = new Bundle();
                    bundle.putString("MEDIA_NUM_ID", mediaNumInfo.get_id());
                    bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                    Router.launchUserMediaNumDetailActivity(view.getContext(), bundle);
                    if ("推荐".equals(channelName)) {
                        IService.getService(ISensors.class).clickRecommendColumn(mediaNumInfo.getNickname(), position);
                    } else if ("县区".equals(channelName)) {
                        IService.getService(ISensors.class).clickArea(mediaNumInfo.getNickname());
                        ToastUtils.show(mediaNumInfo.getNickname() + "");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Picks the live label from two UtilsTools.compareTwoTime checks in a fixed order. It returns
     * "预告" when compareTwoTime(current, starttime) holds, else "回看" when compareTwoTime(endtime,
     * current) holds, else "直播中". The first check wins, so if both would hold the result is "预告".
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
     * Caches the card's image, title and type label views so each bind skips findViewById.
     */
    public class SmallViewHolder extends RecyclerView.ViewHolder {
        private ImageView bigPicImage;
        private TextView itemTitle;
        private TextView tvType;
        public SmallViewHolder(View itemView) {
            super(itemView);
            bigPicImage = itemView.findViewById(R.id.bigPicImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            tvType = itemView.findViewById(R.id.type);
        }
    }
}
