/*
 * Renders one related-article row, with the title beside an optional thumbnail and a source line
 * underneath, and reacts to taps on the whole row. setData fills the views from a
 * ReleaseContentInfo. It applies the app font size and grays the title when ScanUtils already
 * lists the item's doc id as viewed. A tap opens the in-app detail screen by doc id, or a web page
 * when the item has a source link. It then marks the item viewed in both the model and ScanUtils,
 * so the gray title survives rebinding. setData must have been given a non-null item before a tap,
 * since onClick reads data without a check.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ReleaseContentInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RelativeLeftTextRightPicView extends LinearLayout implements View.OnClickListener {

    private TextView title;

    private ImageView icon_pic;
    private ImageView coners;
    private ImageView icon_video;
    private FrameLayout imageLayout;
    private TextView creator;

    /**
     * Item bound by setData and read again in onClick.
     */
    private ReleaseContentInfo data;

    public RelativeLeftTextRightPicView(Context context) {
        this(context, null);
    }

    public RelativeLeftTextRightPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.news_relative_item_lefttextrightpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        title = findViewById(R.id.title);


        creator = findViewById(R.id.creator);
        icon_pic = findViewById(R.id.icon_pic);
        coners = findViewById(R.id.coners);
        icon_video = findViewById(R.id.icon_video);
        imageLayout = findViewById(R.id.imageLayout);
        // The whole row is the click target, not just the title or image.
        setOnClickListener(this);
    }

    public void setData(ReleaseContentInfo data) {
        this.data = data;
        // With null, only the field is cleared; the views keep whatever the last item put in them.
        if (data != null) {
            title.setText(data.getTitle());
            int textSize = RippleApi.getInstance().getCurrentFontSize();
            // setTextSize(float) takes sp, so an app font size of 17 gives a 17sp title.
            title.setTextSize(textSize);
            boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
            // The viewed flag is copied onto the model so other code holding the item sees it.
            data.setScan(isScan);
            title.setTextColor(getContext().getResources().getColor(isScan ? R.color.main_gray_color : R.color.news_title_color));
            // Hiding the frame also hides the corner overlay and video icon inside it.
            if (TextUtils.isEmpty(data.getThumbnail())) {
                imageLayout.setVisibility(GONE);
            } else {
                imageLayout.setVisibility(VISIBLE);
                ViewGroup.LayoutParams lp = icon_pic.getLayoutParams();
                lp.width = DPUtils.dp2px(105);
                // Width is 105dp and height keeps a 324:211 ratio with integer division; at 3x
                // density, 315 px wide gives 315*211/324 = 205 px tall.
                lp.height = lp.width * 211 / 324;
                icon_pic.setLayoutParams(lp);
                // The overlay gets the same params object, so it always matches the image's size.
                coners.setLayoutParams(lp);

                // GIF thumbnails load through the GIF binder at their original URL; all others go
                // through ImageSizeUtils to get a sized URL.
                if (!TextUtils.isEmpty(data.getThumbnail()) && UrlUtils.isGif(data.getThumbnail())) {
                    ImageBinder.bindGifFromNet(icon_pic, data.getThumbnail(), R.drawable.default_img);
                } else {
                    ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2), R.drawable.default_img);
                }
            }
            // Source is preferred, and author is shown only when source is empty.
            creator.setText(TextUtils.isEmpty(data.getSource()) ? data.getAuthor() : data.getSource());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no source link the doc id opens the native detail page; otherwise the link opens in
        // WebViewActivity titled with the item's title.
        String srclink = data.getSrclink();
        if (TextUtils.isEmpty(srclink)) {
            JumpUtils.jumpDetailNew(getContext(), data.getDocid());
        } else {
            WebViewActivity.launch(v.getContext(), srclink, data.getTitle());
        }
        // The title turns gray immediately rather than on the next bind, and ScanUtils remembers
        // the doc id so later setData calls also show it gray.
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.main_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
