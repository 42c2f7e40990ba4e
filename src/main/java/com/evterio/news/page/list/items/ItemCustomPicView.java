/*
 * Shows the picture from a CustomPicModel as a full-width card and opens its link in
 * WebViewActivity when tapped. setCustomPic stores the model and position that onClick reads
 * later. setChannelName decides whether the click is also reported to analytics.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.CustomPicModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.widget.ResizableImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemCustomPicView extends FrameLayout implements View.OnClickListener {
    private CustomPicModel model;
    private ResizableImageView customPic;
    private String channelName;
    /**
     * Position from the last setCustomPic call; it is reported with the analytics event on click.
     */
    private int position;

    public ItemCustomPicView(@NonNull Context context) {
        this(context, null);
    }

    public ItemCustomPicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_custompic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        customPic = (ResizableImageView) findViewById(R.id.customPic);
        setOnClickListener(this);
    }

    public void setCustomPic(CustomPicModel model,int position) {
        this.model = model;
        this.position = position;
        if (model != null) {
            // The tag holds the position this picture view was last bound for. A recycled card
            // showing a different position has ImageBinder.clear run on it before the new request.
            Object tag = customPic.getTag(R.id.news_image_tag);
            if (tag != null && ((Integer) tag).intValue() != position) {
                ImageBinder.clear(customPic);
            }
            // Only non-empty URLs that UrlUtils reports as GIF use the GIF loader. Everything
            // else, including an empty URL, goes through the normal binder with default_img as the
            // placeholder.
            if(!TextUtils.isEmpty(model.getImgUrl())&& UrlUtils.isGif(model.getImgUrl())){//gif
                ImageBinder.bindGifFromNet(customPic,model.getImgUrl(),R.drawable.default_img);
            }else {
                ImageBinder.bind(customPic,model.getImgUrl(),R.drawable.default_img);
            }
            customPic.setTag(R.id.news_image_tag, Integer.valueOf(position));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no model or an empty imgLink, a tap opens nothing. The web page is opened with an
        // empty title.
        if(model != null && !TextUtils.isEmpty(model.getImgLink())){
            WebViewActivity.launch(v.getContext(), model.getImgLink(),  "");
            // The event fires only when setChannelName has set this exact channel name; it reports
            // the link and the stored position.
            if("推荐".equals(channelName)){
                IService.getService(ISensors.class).clickRecommendColumn(model.getImgLink(),position);
            }
        }
        // Tracking runs on every tap, whether or not a page was opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setChannelName(String str) {
        this.channelName = str;
    }
}
