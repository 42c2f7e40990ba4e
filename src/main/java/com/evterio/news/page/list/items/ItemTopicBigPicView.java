/*
 * Shows a topic as a large picture with its title, user name and relative update time. The
 * constructor inflates the layout and attaches a click handler to the picture, which reads
 * whatever topicData the last setTopicData call stored. setSrc sets a value that only changes the
 * flag passed to the topic detail screen. Binding also tags the picture with its list position so
 * a reused view can drop an image left over from another position.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemTopicBigPicView extends LinearLayout {

    private ImageView bigPicImage;
    private TextView itemTitle;
    /**
     * viewCount shows the topic's user name, not a count.
     */
    private TextView viewCount,liveTime;
    private TopicInfoModel topicData;

    /**
     * Only whether it equals "3" matters; that result becomes the last argument to
     * TopicDetailActivity.launch.
     */
    private String src;

    public ItemTopicBigPicView(Context context) {
        this(context, null);
    }

    public ItemTopicBigPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_topic_bigpic, this);
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        bigPicImage = findViewById(R.id.bigPicImage);
        itemTitle = findViewById(R.id.itemTitle);
        viewCount = findViewById(R.id.viewCount);
        liveTime= findViewById(R.id.time);
        bigPicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                String outerUrl = topicData.getOuterUrl();
                // A topic with no outer URL opens the in-app detail screen; otherwise the URL
                // opens in the web view under the topic name.
                if(TextUtils.isEmpty(outerUrl)){
                    TopicDetailActivity.launch(view.getContext(), topicData.get_id(), topicData.getName(), topicData.getRemark(),topicData.getThumbnailUrl(),"3".equals(src));
                }else {
                    //外链
                    WebViewActivity.launch(view.getContext(),outerUrl,topicData.getName());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });


    }

    public void setTopicData(TopicInfoModel topicData,int position) {
        this.topicData = topicData;
        // A null topic is stored but leaves every child view as it was.
        if(topicData !=null){
            Object tag = bigPicImage.getTag(R.id.news_image_tag);
            // The tag holds the position this view last showed, and if it differs the old image is
            // cleared before loading. For example, a view last used at position 2 and now bound at
            // 5 is cleared. A null tag means this is the first bind, so nothing is cleared.
            if (tag != null && (Integer) tag != position) {
                ImageBinder.clear(bigPicImage);
            }
            liveTime.setText(RelativeDateFormat.format(topicData.getUtime()));
            viewCount.setText(topicData.getUserName());

            if(UrlUtils.isGif(topicData.getThumbnailUrl())){
                ImageBinder.bindGifFromNet(bigPicImage, topicData.getThumbnailUrl(), R.drawable.default_img);
            }else{
                ImageBinder.bind(bigPicImage, topicData.getThumbnailUrl(),R.drawable.default_img);
            }

            itemTitle.setText(topicData.getName());

            bigPicImage.setTag(R.id.news_image_tag,position);

        }

    }

    public void setSrc(String src) {
        this.src = src;
    }
}
