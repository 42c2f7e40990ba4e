/*
 * Binds one picture-collection item in a list: thumbnail, relative publish time, title in the
 * app's current font size, author and a count label. setData must run before a tap, because the
 * thumbnail's click handler reads the stored info to launch the picture viewer with parallel lists
 * of image URLs and descriptions. setChannelName supplies the channel and list position that the
 * click reports to analytics.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.news.R;
import com.evterio.news.model.PicsCollectionInfo;
import com.evterio.news.page.piccollection.PicturesCollectionActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ItemPicsCollectionView extends LinearLayout {
    private String src;
    private ImageView bigPicImage;
    private ImageView videoPlayImage;
    private TextView liveTime;
    private TextView title;
    private TextView picsCount;
    private TextView author;
    private PicsCollectionInfo info;
    private String channelName;
    private int position;

    public ItemPicsCollectionView(Context context) {
        this(context, null);
    }

    public ItemPicsCollectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_picscollection, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        bigPicImage = findViewById(R.id.bigPicImage);
        videoPlayImage = findViewById(R.id.videoPlayImage);
        liveTime = findViewById(R.id.time);
        title = findViewById(R.id.title);
        picsCount = findViewById(R.id.picsCount);
        author = findViewById(R.id.author);
        bigPicImage.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                List<PicsCollectionInfo.ImagesBean> images = info.getImages();
                // A null or empty image list opens nothing, but the click is still tracked.
                if (images != null && images.size() > 0) {
                    // URLs and descriptions are added in one pass, so index i in both lists refers
                    // to the same image; the casts hold because both lists are created as
                    // ArrayList.
                    List<String> iUrl = new ArrayList<>();
                    List<String> describe = new ArrayList<>();
                    for (PicsCollectionInfo.ImagesBean bean : images) {
                        iUrl.add(bean.getIurl());
                        describe.add(bean.getDescribe());
                    }
                    PicturesCollectionActivity.launch(v.getContext(), info.getDocid(), (ArrayList<String>) iUrl, (ArrayList<String>) describe, info.getCompanyid());
                    // Only the channel matching this literal reports the click to the
                    // recommend-column tracker, with the title and the position from
                    // setChannelName.
                    if ("推荐".equals(channelName)) {
                        IService.getService(ISensors.class).clickRecommendColumn(info.getTitle(), position);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setData(PicsCollectionInfo picsCollectionModel, int index) {
        this.info = picsCollectionModel;
        // With null info nothing is rebound, so the views keep the previous item's content.
        if (info != null) {
            // The tag holds the index the image was last bound for; a recycled view bound for
            // index 3 and now given index 7 clears the old image before binding the new one.
            Object tag = bigPicImage.getTag(R.id.news_image_tag);
            if (tag != null) {
                int position = (int) tag;
                if (position != index) {
                    ImageBinder.clear(bigPicImage);
                }
            }
            videoPlayImage.setVisibility(GONE);
            liveTime.setText(RelativeDateFormat.format(info.getPushtime()));
            title.setText(info.getTitle());
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            title.setTextSize(fontSize);
            ImageBinder.bind(bigPicImage, info.getThumbnail(), R.drawable.default_img);
            // The label always starts at 1: 12 images give 1/12.
            picsCount.setText("1/" + info.getImageCount());
            // Stored after binding so the next setData can compare indexes.
            bigPicImage.setTag(R.id.news_image_tag, index);
            author.setText(info.getAuthor());
        }
    }

    public void setChannelName(String channelName, int position) {
        this.channelName = channelName;
        this.position = position;
    }
}
