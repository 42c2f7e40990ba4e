/*
 * Shows one rounded image whose layout size and scale type are set by ImageBinder once the url is
 * resolved, and opens a full-screen preview of that image on tap. updateWH stores the url that
 * onClick later reads, so it should run before the view can be tapped. An optional ClickListener
 * is told about each tap before the preview activity starts.
 */
package com.evterio.base.ui.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evterio.base.R;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.utils.UrlUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class SingleFitterImageView extends RoundedImageView implements View.OnClickListener {

    /**
     * One ImageInfo is reused on every tap; the list is cleared and refilled with it, so the
     * preview always receives exactly one entry.
     */
    ImageInfo info = new ImageInfo();
    private String thumbUrl;
    private Context context;
    private ClickListener clickListener;
    /**
     * Created on the first click and reused afterwards.
     */
    private  ArrayList<ImageInfo> imageInfo ;

    public SingleFitterImageView(Context context) {
        super(context);
        this.context = context;
        setOnClickListener(this);
    }

    public SingleFitterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (clickListener != null) {
            this.clickListener.onClick();
        }
        if (imageInfo == null) {
            imageInfo = new ArrayList<ImageInfo>();
        } else {
            imageInfo.clear();
        }
        if (UrlUtils.isGif(thumbUrl)) {
            info.setThumbnailUrl(thumbUrl);
        } else {
            info.setThumbnailUrl(thumbUrl);
        }
        info.setBigImageUrl(thumbUrl);
        imageInfo.add(info);
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // CURRENT_ITEM 0 selects the only entry in the list.
        bundle.putSerializable(ImagePreviewActivity.IMAGE_INFO, imageInfo);
        bundle.putInt(ImagePreviewActivity.CURRENT_ITEM, 0);
        intent.putExtras(bundle);
        // Starts the preview from the constructor context, which the next line casts to Activity,
        // so the view must be created with an Activity context; passing 0 twice turns off the
        // enter and exit animations.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Records url as the tap target, then has ImageBinder work out the display width, height and
     * fit mode; the view is only resized and loaded inside that callback.
     */
    public void updateWH(final String url) {
        thumbUrl = url;
        ImageBinder.bindToImageViewWH(this, url, new ImageBinder.UpdateImageViewWH() {
            @Override
            public void updateSuccessWH(int width, int height, int fit) {
                // Requires layout params to be present already, meaning the view is in a parent or
                // has had them set.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                setLayoutParams(layoutParams);
                // A fit value of 1 crops to fill the new bounds; any other value stretches the
                // image to them exactly.
                if (fit == 1) {
                    setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // Gif urls use the animated loader; both paths show default_img until the image
                // arrives.
                if (UrlUtils.isGif(url)) {
                    ImageBinder.bindGifFromNet(SingleFitterImageView.this, url, R.drawable.default_img);
                } else {
                    ImageBinder.bind(SingleFitterImageView.this, url, R.drawable.default_img);
                }
            }
        });
    }

    public void setClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Notified on every tap, before the preview opens.
     */
    public interface ClickListener{
        void onClick();
    }
}
