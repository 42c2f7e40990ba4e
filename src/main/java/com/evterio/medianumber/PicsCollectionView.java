/*
 * Card view for a photo-gallery item. The constructor inflates the item layout into this vertical
 * LinearLayout, looks up its child views and sets a click listener on the large image. setPicsColl
 * stores the item and fills the title, relative publish time, thumbnail, image count and author.
 * The click listener reads that stored item, so setPicsColl must have been given a non-null item
 * before the image can be tapped. A tap opens the gallery screen with the item's image URLs and
 * descriptions.
 */
package com.evterio.medianumber;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PicsCollectionView extends LinearLayout {

    private ImageView bigPicImage;
    private TextView title;
    private TextView picsCount;
    private TextView author;
    private TextView liveTime;
    private ImageView videoPlayImage;
    private DynamicInfo dynamicInfo;
    public PicsCollectionView(Context context) {
        this(context, null);
    }

    public PicsCollectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The layout is inflated with this view as its parent, so the findViewById calls below can
        // find its children.
        View.inflate(context, R.layout.mn_commonlist_item_picscollection, this);

        setBackgroundColor(context.getResources().getColor(R.color.white));

        bigPicImage = findViewById(R.id.bigPicImage);
        videoPlayImage =findViewById(R.id.videoPlayImage);
        liveTime = findViewById(R.id.time);
        title = findViewById(R.id.title);
        picsCount = findViewById(R.id.picsCount);
        author = findViewById(R.id.author);

        bigPicImage.setOnClickListener(new View.OnClickListener() {
            @Override
          @SensorsDataInstrumented
            public void onClick(View view) {
                // With no images, the tap opens nothing, but the analytics click below is still
                // recorded.
                List<DynamicInfo.Image> images = dynamicInfo.getImages();
                if (images != null && images.size() > 0) {
                    ArrayList<String> picUrls = new ArrayList<>();
                    ArrayList<String> desps = new ArrayList<>();
                    // The two lists are built in step, so index i of "images" and index i of
                    // "descs" describe the same picture.
                    for (DynamicInfo.Image image : images) {
                        picUrls.add(image.getIurl());
                        desps.add(image.getDescribe());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("DOC_ID", dynamicInfo.getDocid());
                    bundle.putStringArrayList("images", picUrls);
                    bundle.putStringArrayList("descs", desps);
                    bundle.putString("companyId", dynamicInfo.getCompanyid());
                    Router.launchPicsCollectionActivity(view.getContext(), bundle, false);
                }
          SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    /**
     * When given null, the stored item becomes null while the views keep their previous text and
     * image.
     */
    public void setPicsColl(DynamicInfo dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
        if(dynamicInfo != null) {
            // The play icon in the shared layout is hidden because this card shows pictures, not
            // video.
            videoPlayImage.setVisibility(View.GONE);
            liveTime.setText(RelativeDateFormat.format( dynamicInfo.getPushtime()));
            title.setText(dynamicInfo.getTitle());
            int size = RippleApi.getInstance().getCurrentFontSize();
            // The size comes from the app-wide font setting and is applied in sp units, which is
            // what setTextSize(float) uses.
            title.setTextSize(size);
            ImageBinder.bind(bigPicImage, dynamicInfo.getThumbnail(), R.drawable.default_img);

            // The count is followed by the "图" suffix. For example, 12 images shows "12图".
            picsCount.setText(dynamicInfo.getImageCount() + "图");
            author.setText(dynamicInfo.getAuthor());
        }
    }
}
