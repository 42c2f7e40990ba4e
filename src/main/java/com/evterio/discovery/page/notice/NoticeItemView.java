/*
 * A row view for one post. It is a horizontal LinearLayout with 10dp padding and a white
 * background that inflates its own children. It shows the post content and time, plus a preview of
 * either the first image or a thumbnail of the first video. A tap opens NoticeDetailActivity with
 * the id of the post last passed to setData. Because recycled rows reuse the preview ImageView,
 * setData resets its size on every bind from the size captured in initView.
 */
package com.evterio.discovery.page.notice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.PostModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.discovery.R;
import com.evterio.discovery.page.noticedetail.NoticeDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class NoticeItemView extends LinearLayout {

    private TextView noticeName, time;
    private ImageView icon_pic,icon_video;
    private FrameLayout imageLayout;
    private PostModel data;
    /**
     * The preview size as declared in the layout. It is captured once so image rows can undo the
     * larger size a video row left on a recycled view.
     */
    private int picWidth, picHeight;

    public NoticeItemView(Context context) {
        this(context, null);
    }

    public NoticeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int paddingLeft = (int) DPUtils.dp2px(10);
        setPadding(paddingLeft, paddingLeft, paddingLeft, paddingLeft);
        // Inflates with this view as parent, so the layout's children are added directly to this
        // LinearLayout.
        inflate(context, R.layout.dis_partcommittee_noticeitem_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        initView();
        // The listener reads data when tapped, so setData must run before the row can be clicked.
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //跳转时传递Id
                NoticeDetailActivity.launch(v.getContext(), data.getPostId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView() {
        noticeName = findViewById(R.id.noticeName);
        time = findViewById(R.id.time);

        imageLayout = findViewById(R.id.imageLayout);
        icon_pic = findViewById(R.id.icon_pic);
        icon_video = findViewById(R.id.icon_video);
        // Read before any binding changes the params, so these hold the layout's own dimensions.
        picWidth = icon_pic.getLayoutParams().width;
        picHeight = icon_pic.getLayoutParams().height;
    }

    public void setData(PostModel data) {
        this.data = data;
        noticeName.setText(data.getContent());
        List<String> images = data.getImages();
        List<String> videos = data.getVideos();
        // Images take priority, so a post with both images and videos shows only its first image.
        if(images != null && images.size() > 0){
            imageLayout.setVisibility(VISIBLE);
            icon_video.setVisibility(GONE);
            // Restores the layout size, because a recycled view may still carry a video row's
            // enlarged size.
            ViewGroup.LayoutParams params1 = icon_pic.getLayoutParams();
            params1.width = picWidth;
            params1.height = picHeight;
            icon_pic.setLayoutParams(params1);
            ImageBinder.bind(icon_pic, images.get(0), R.drawable.default_img);
        }else if(videos != null && videos.size() > 0){
            imageLayout.setVisibility(VISIBLE);
            icon_video.setVisibility(VISIBLE);
            ViewGroup.LayoutParams params2 = icon_pic.getLayoutParams();
            // The video preview is half the screen wide, with height at 14/9 of the width. For
            // example, a 1080px screen gives 540 by 840.
            params2.width = DPUtils.getScreenWidth(getContext()) / 2;
            params2.height = params2.width * 14 / 9;
            icon_pic.setLayoutParams(params2);
            ImageBinder.bindThumbFromVideo(icon_pic, videos.get(0), R.drawable.default_img);
        }else{
            imageLayout.setVisibility(GONE);
        }
        time.setText(data.getCtime());
    }

}
