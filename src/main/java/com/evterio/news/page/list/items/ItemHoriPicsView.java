/*
 * Builds a horizontal strip of picture cards under a header label, from either a list of topic
 * models or a list of live-room models. Each set...Data method clears the strip, inflates one card
 * per model, binds its image and text, stores the model as the card container's tag and registers
 * this view as that container's click listener. onClick reads the tag back to decide which screen
 * to open, so the tag is the only link between a card and its data. The src value and the channel
 * name and position from setChannelName are read only at click time, so they must be set before
 * the user taps a card.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ItemHoriPicsView extends LinearLayout implements View.OnClickListener{

    /**
     * Holds the inflated cards; each call to a set...Data method with a non-empty list removes its
     * children before adding new ones.
     */
    private LinearLayout horiPicsContent;
    private List<TopicInfoModel> topicInfoModels;
    private List<LiveInfoModel> liveInfoModels;

    /**
     * Read only when a topic card is clicked: the flag passed to TopicDetailActivity is true only
     * when this equals "3".
     */
    private String src;

    private TextView typeName;

    private String channelName;
    /**
     * Position sent with recommendation-channel click analytics; it comes from setChannelName and
     * is the same for every card in this strip.
     */
    private int position;

    public ItemHoriPicsView(Context context) {
        this(context, null);
    }

    public ItemHoriPicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        inflate(context, R.layout.fehome_commonlist_item_horipics, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        horiPicsContent = (LinearLayout) findViewById(R.id.horiPicsContent);

        typeName = (TextView) findViewById(R.id.typeName);

    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTopicData(List<TopicInfoModel> topicInfoModels){
        this.topicInfoModels = topicInfoModels;
        // A null or empty list returns without touching the header or the existing cards, so cards
        // from an earlier call stay on screen.
        if (topicInfoModels != null && topicInfoModels.size() > 0){
            typeName.setVisibility(VISIBLE);
            typeName.setText("专题推荐");
            horiPicsContent.removeAllViews();
            // Counts cards only to give the first one its left margin; this local hides the
            // position field that onClick reports.
            int position = 0;
            for (TopicInfoModel model : topicInfoModels){
                // Inflated with no parent; the card joins the strip only at addView below.
                View view = inflate(getContext(), R.layout.fehome_commonlist_horipic_topicitem_layout, null);

                RelativeLayout containerLayout = view.findViewById(R.id.containerLayout);

                ImageView picView = view.findViewById(R.id.picView);

                TextView topicTitle = view.findViewById(R.id.topicTitle);

                // The cast needs containerLayout to sit inside a LinearLayout in the card layout.
                // With 16dp on the first card's left and 16dp on every card's right, the strip
                // starts 16dp from its edge and cards are 16dp apart.
                LinearLayout.LayoutParams layoutParams = (LayoutParams) containerLayout.getLayoutParams();
                if(position == 0){
                    layoutParams.leftMargin = DPUtils.dp2px(16);
                }else{
                    layoutParams.leftMargin = DPUtils.dp2px(0);
                }
                layoutParams.rightMargin = DPUtils.dp2px(16);
                containerLayout.setLayoutParams(layoutParams);

                // GIF thumbnails load through the GIF binder from the original URL; other images
                // load from the URL returned by ImageSizeUtils.getLoadedImageSize.
                if (UrlUtils.isGif(model.getThumbnailUrl())) {
                    ImageBinder.bindGifFromNet(picView, model.getThumbnailUrl(), R.drawable.default_img);
                } else {
                    ImageBinder.bind(picView, ImageSizeUtils.getLoadedImageSize(model.getThumbnailUrl(), 2), R.drawable.default_img);
                }

                topicTitle.setText(model.getName());

                // onClick casts this tag back to a TopicInfoModel.
                containerLayout.setTag(model);

                horiPicsContent.addView(view);

                containerLayout.setOnClickListener(this);

                position ++;
            }
        }
    }

    /**
     * Same flow as setTopicData, but each card shows the list image, the room name and a status
     * label.
     */
    public void setLiveData(List<LiveInfoModel> liveInfoModels){
        this.liveInfoModels = liveInfoModels;
        if (liveInfoModels != null && liveInfoModels.size() > 0){
            typeName.setVisibility(VISIBLE);
            typeName.setText("直播推荐");
            horiPicsContent.removeAllViews();
            int position = 0;
            for (LiveInfoModel model : liveInfoModels){
                View view = inflate(getContext(), R.layout.fehome_commonlist_horipic_live_item_layout, null);

                RelativeLayout containerLayout = view.findViewById(R.id.containerLayout);

                ImageView picView = view.findViewById(R.id.picView);

                TextView liveTitle = view.findViewById(R.id.liveTitle);
                TextView type = view.findViewById(R.id.type);

                LinearLayout.LayoutParams layoutParams = (LayoutParams) containerLayout.getLayoutParams();
                if(position == 0){
                    layoutParams.leftMargin = DPUtils.dp2px(16);
                }else{
                    layoutParams.leftMargin = DPUtils.dp2px(0);
                }
                layoutParams.rightMargin = DPUtils.dp2px(16);
                containerLayout.setLayoutParams(layoutParams);

                if (UrlUtils.isGif(model.getListImg())) {
                    ImageBinder.bindGifFromNet(picView, model.getListImg(), R.drawable.default_img);
                } else {
                    ImageBinder.bind(picView, ImageSizeUtils.getLoadedImageSize(model.getListImg(), 2), R.drawable.default_img);
                }

                liveTitle.setText(model.getRoomName());

                // The label is computed from the current time at binding and is not refreshed
                // while the card stays on screen.
                type.setText(getLiveStatus(model.getStartTime(), model.getEndTime()));

                containerLayout.setTag(model);

                horiPicsContent.addView(view);

                containerLayout.setOnClickListener(this);

                position ++;
            }
        }
    }

    /**
     * Checks run in order and the first match wins: "预告" when compareTwoTime(now, start) holds,
     * else "回看" when compareTwoTime(end, now) holds, else the default "直播中".
     */
    private String getLiveStatus(String startTime, String endTime){
        String nowTime = UtilsTools.getCurrentTime();
        String result = "直播中";
        if (UtilsTools.compareTwoTime(nowTime, startTime)){
            result = "预告";
        }else if (UtilsTools.compareTwoTime(endTime, nowTime)){
            result = "回看";
        }
        return result;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only card containers are handled; the tag's runtime type decides the target screen.
        if (view.getId() == R.id.containerLayout){
            Object object = view.getTag();
            if (object instanceof TopicInfoModel){
                TopicInfoModel model = (TopicInfoModel) object;
                String outerUrl = model.getOuterUrl();
                // A topic without an outer URL opens the in-app topic detail; one with an outer
                // URL opens that URL in the web view instead.
                if (TextUtils.isEmpty(outerUrl)) {
                    TopicDetailActivity.launch(view.getContext(), model.get_id(), model.getName(), model.getRemark(),
                            model.getThumbnailUrl(), "3".equals(src));
                } else {
                    WebViewActivity.launch(view.getContext(), outerUrl, model.getName());
                }
                // Analytics fire only when the channel name is exactly "推荐", after the screen has
                // been launched.
                if("推荐".equals(channelName)){
                    IService.getService(ISensors.class).clickRecommendColumn(model.getName(),position);
                }
            }else if (object instanceof LiveInfoModel){
                LiveInfoModel model = (LiveInfoModel) object;

                // Matching is exact and case-sensitive; a live model with any other type opens
                // nothing but still reaches the analytics and tracking below.
                String type = model.getType();
                if ("stream".equals(type)) {
                    LiveDetailActivity.launch(view.getContext(), model.get_id());
                } else if ("H5".equals(type)) {
                    WebViewActivity.launch(view.getContext(), model.getH5url(), model.getRoomName());
                } else if ("imgText".equals(type)) {
                    LiveImageDetailActivity.launch(view.getContext(), model.get_id());
                }
                if("推荐".equals(channelName)){
                    // Live clicks report the model's description, while topic clicks report its
                    // name.
                    IService.getService(ISensors.class).clickRecommendColumn(model.getDesc(),position);
                }
            }else{
                // Reached when a container carries a tag that is neither model, including no tag
                // at all.
                ToastUtils.show("未知类型");
            }
        }

        // Runs for every click this listener receives, including ones that opened nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Takes effect even after the cards are built, since onClick reads both fields at tap time.
     */
    public void setChannelName(String channelName, int position) {
        this.channelName = channelName;
        this.position = position;
    }
}
