/*
 * Shows one news article row with title, view count, source, relative time and an optional
 * thumbnail, and opens the article when the row is tapped. setData binds an ArticleInfo and sizes
 * the row from the current global font size; onClick uses the same stored article to navigate,
 * record it in ScanUtils as read and grey out the title. The channel name and position from
 * setChannelName feed only the click analytics for the "推荐" channel.
 */
package com.evterio.news.page.list.items;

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
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 左文章右图片布局
 */

public class ItemLeftTextRightPicView extends LinearLayout implements View.OnClickListener{

    private TextView title;

    private TextView viewCount;

    private TextView time;

    private TextView creator;
    /**
     * Last bound article; null until setData runs, and onClick does nothing while it is null.
     */
    private ArticleInfo data;

    private ImageView icon_pic;
    private LinearLayout itemLayout;
    private FrameLayout imageLayout;

    private String channelName;
    private int position;

    public ItemLeftTextRightPicView(Context context) {
        this(context, null);
    }

    public ItemLeftTextRightPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        inflate(context, R.layout.fehome_commonlist_item_lefttextrightpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        title = (TextView) findViewById(R.id.title);
        viewCount = (TextView) findViewById(R.id.viewCount);
        creator = (TextView) findViewById(R.id.creator);
        time = (TextView) findViewById(R.id.time);
        icon_pic = (ImageView) findViewById(R.id.icon_pic);
        imageLayout = (FrameLayout) findViewById(R.id.imageLayout);
        itemLayout = (LinearLayout) findViewById(R.id.item_layout);

        // The whole row is the click target, not only the image or title.
        setOnClickListener(this);
    }

    public void setData(ArticleInfo data, int position) {
        this.data = data;
        // Null data is stored before returning, so the old texts stay visible but clicks stop
        // doing anything.
        if (data == null) {
            return;
        }

        // The tag holds the position this image was last bound for; when the view is reused for a
        // different position the old picture is cleared so it does not show while the new one
        // loads. A first bind has no tag and skips the clear.
        Object tag = icon_pic.getTag(R.id.news_image_tag);
        if (tag != null && ((Integer) tag).intValue() != position) {
            ImageBinder.clear(icon_pic);
        }

        //标题
        title.setText(data.getTitle());
        int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
        title.setTextSize(currentFontSize);

        // Read state is looked up in ScanUtils on every bind, so a docid marked read elsewhere
        // shows as read here too; the result is also copied into the model.
        boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
        data.setScan(isScan);
        if (isScan) {
            title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        } else {
            title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
        }

        LayoutParams layoutParams;
        int h;
        // Font sizes 15 and 17 get a 70dp row, any other size an 80dp row.
        if(currentFontSize == 15 || currentFontSize == 17){
            layoutParams = (LayoutParams) itemLayout.getLayoutParams();
            h = DPUtils.dp2px(70);
            layoutParams.height = h;
            itemLayout.setLayoutParams(layoutParams);
        }else{
            layoutParams = (LayoutParams) itemLayout.getLayoutParams();
            h = DPUtils.dp2px(80);
            layoutParams.height = h;
            itemLayout.setLayoutParams(layoutParams);
        }

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
        // Keeps the image at a 110:70 ratio to the row height. Multiplying first keeps precision:
        // at 3x density h = 240px gives 26400 / 70 = 377px, while 240 / 70 * 110 would give 330.
        // The width is set even when the image is hidden below.
        layoutParams1.width = 110 * h / 70;
        imageLayout.setLayoutParams(layoutParams1);

        //图片
        if (TextUtils.isEmpty(data.getThumbnail())) {
            imageLayout.setVisibility(GONE);
        } else {
            imageLayout.setVisibility(VISIBLE);
            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(icon_pic, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2), R.drawable.default_img);
            }

        }

        //浏览数
        viewCount.setText(data.getViewCount() + "");

        //来源
        if ("official".equals(data.getContentType())) {
            creator.setText(data.getAuthor());
        } else {
            creator.setText(data.getSource());
        }

        //时间
        time.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushTime()) ? data.getCtime() : data.getPushTime()));

        icon_pic.setTag(R.id.news_image_tag, Integer.valueOf(position));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //点击跳转
        if (data == null) {
            return;
        }
        String srclink = data.getSrclink();
        // Articles without a source link open the in-app detail by docid; others open the link in
        // the web view.
        if (TextUtils.isEmpty(srclink)) {
            JumpUtils.jumpDetailNew(getContext(), data.getDocid());
        } else {
            //跳转外链
            WebViewActivity.launch(v.getContext(), srclink, data.getTitle());
        }
        // Recording the docid in ScanUtils makes the next setData for this article find it read
        // and keep the title grey.
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.main_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());

        if("推荐".equals(channelName)){
            IService.getService(ISensors.class).clickRecommendColumn(data.getSrcontent(),position);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setChannelName(String channelName, int position) {
        this.channelName = channelName;
        this.position = position;
    }

    /**
     * Nothing in setData makes the time visible again, so once hidden it stays hidden for this
     * view's lifetime.
     */
    public void setHideTime() {
        time.setVisibility(GONE);
    }
}
