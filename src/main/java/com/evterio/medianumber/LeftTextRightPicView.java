/*
 * Renders one DynamicInfo as a list row: title, optional author, relative push time and an
 * optional thumbnail on the right. setData fills the views and sizes the row and image from the
 * app's current font-size setting. The title turns gray when ScanUtils has recorded the doc as
 * viewed. A click opens the media-number news screen for the doc, marks it viewed and reports the
 * click to Sensors analytics. onClick reads the data field, so it relies on setData having been
 * called with a non-null item.
 */
package com.evterio.medianumber;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LeftTextRightPicView extends LinearLayout implements View.OnClickListener {
    private DynamicInfo data;
    private LinearLayout itemLayout;
    private TextView title;
    private TextView creator;
    private TextView viewCount;
    private TextView time;
    private ImageView icon_pic;
    private FrameLayout imageLayout;

    public LeftTextRightPicView(Context context) {
        this(context, null);
    }

    public LeftTextRightPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The view inflates its own row layout into itself, so the child lookups below must run
        // after the inflate.
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.mn_detail_item_lefttextrightpic, this);
        this.setBackgroundColor(context.getResources().getColor(R.color.white));

        title = findViewById(R.id.title);
        viewCount = findViewById(R.id.viewCount);
        creator = findViewById(R.id.creator);
        time = findViewById(R.id.time);
        icon_pic = findViewById(R.id.icon_pic);
        imageLayout = findViewById(R.id.imageLayout);
        itemLayout = findViewById(R.id.item_layout);

        this.setOnClickListener(this);

    }

    public void setData(DynamicInfo data) {
        this.data = data;
        if (data != null) {
            title.setText(data.getTitle());
            // The font-size setting is used both as the title size in sp and to choose the row
            // height below.
            int style = RippleApi.getInstance().getCurrentFontSize();
            title.setTextSize(style);
            // Without a doc id, the read state is not checked and the title keeps whatever color
            // it already had.
            if (!TextUtils.isEmpty(data.getDocid())) {
                boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
                data.setScan(isScan);
                if (isScan) {
                    title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
                } else {
                    title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
                }
            }
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            // Font sizes 15 and 17 give a 70dp row. Any other size gives 80dp.
            int height = style == 15
                    || style == 17 ? DPUtils.dp2px(70) : DPUtils.dp2px(80);
            linearLayoutParams.height = height;
            itemLayout.setLayoutParams(linearLayoutParams);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
            // Keeps a 110:70 width-to-height ratio in pixels using integer division. Example: a
            // 240px row gives 110*240/70 = 377px.
            params.width = 110 * height / 70;
            imageLayout.setLayoutParams(params);

            if (TextUtils.isEmpty(data.getThumbnail())) {
                imageLayout.setVisibility(GONE);
            } else {
                imageLayout.setVisibility(VISIBLE);
                // GIF URLs are bound as animations. Other URLs go through ImageSizeUtils with
                // argument 2 before loading.
                if (!TextUtils.isEmpty(data.getThumbnail()) && UrlUtils.isGif(data.getThumbnail())) {
                    ImageBinder.bindGifFromNet(icon_pic, data.getThumbnail(), R.drawable.default_img);
                } else {
                    ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2), R.drawable.default_img);
                }
            }
            if (TextUtils.isEmpty(data.getAuthor())) {
                creator.setVisibility(GONE);
            } else {
                creator.setVisibility(VISIBLE);
                creator.setText(data.getAuthor());
            }
            time.setText(RelativeDateFormat.format(data.getPushtime()));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", data.getDocid());
        boolean isShoucang = false;
        // The doc id travels under the "DOC_ID" key, with the favourite flag fixed to false.
        Router.launchMediaNumNewsActivity(v.getContext(), bundle, isShoucang);
        // Recording the view in ScanUtils makes later setData calls for this doc show the gray
        // title, while the color change here updates the current row immediately.
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
