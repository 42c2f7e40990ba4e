/*
 * Renders a horizontal strip of followed media accounts as one feed row. setMediaNumberData
 * rebuilds one tile per MediaNumFocusInfo from a row layout. It adds a trailing more tile when the
 * list holds exactly 10 entries. Every tile uses this view as its click listener, and the tile's
 * tag decides the target. An account tile opens that account's detail screen, and the more tile
 * opens the user's own media account list.
 */
package com.evterio.medianumber.focus;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.MediaNumFocusInfo;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.utils.UrlUtils;
import com.evterio.medianumber.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ItemMediaHoriPicsView extends LinearLayout implements View.OnClickListener {

    private LinearLayout horiPicsContent;
    private String       src;
    private List<MediaNumFocusInfo> focusMN;

    public ItemMediaHoriPicsView( Context context ) {
        this(context, null);
    }

    public ItemMediaHoriPicsView( Context context,
                                  @Nullable AttributeSet attrs ) {
        // Inflates its layout into itself with the parent's width, wrapped height and a white
        // background, then keeps the horizontal container that tiles are added to.
        super(context, attrs);

        setOrientation(VERTICAL);

        inflate(context, R.layout.mn_meida_hz_item_horipics, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setBackgroundColor(context.getResources().getColor(R.color.white));

        horiPicsContent = (LinearLayout) findViewById(R.id.horiPicsContent);
    }

    public void setSrc( String src ) {
        this.src = src;
    }

    public void setMediaNumberData( List<MediaNumFocusInfo> focusMN ) {
        this.focusMN = focusMN;

        // A null or empty list leaves the previous tiles in place, since children are removed only
        // inside this check.
        if (focusMN != null && focusMN.size() > 0) {
            horiPicsContent.removeAllViews();
            for (MediaNumFocusInfo model : focusMN) {
                View view = View.inflate(getContext(), R.layout.mn_media_item_hz_layout, null);
                LinearLayout containerLayout = (LinearLayout) view.findViewById(R.id.containerLayout);
                RoundedImageView picView = (RoundedImageView) view.findViewById(R.id.picView);
                TextView topicTitle = (TextView) view.findViewById(R.id.topicTitle);
                ImageView adminImage = (ImageView) view.findViewById(R.id.adminImage);
                // Non-empty GIF thumbnails load through the GIF binder with the raw URL.
                // Everything else, empty URLs included, loads a resized URL with the default image
                // as placeholder.
                if (!TextUtils.isEmpty(model.getThumbnail()) && UrlUtils.isGif(model.getThumbnail())) {
                    //加载gifImage
                    ImageBinder.bindGifFromNet(picView, model.getThumbnail(), R.drawable.default_img);
                } else {
                    ImageBinder.bind(picView, ImageSizeUtils.getLoadedImageSize(model.getThumbnail(), 2), R.drawable.default_img);
                }
                // Identity 1 shows the admin badge; any other value hides it.
                if(model.getIdentity() == 1){
                    adminImage.setVisibility(VISIBLE);
                }else{
                    adminImage.setVisibility(GONE);
                }
                topicTitle.setText(model.getColorfulCloudName());
                // Stores the model as the tag so onClick can tell account tiles from the more
                // tile.
                containerLayout.setTag(model);
                horiPicsContent.addView(view);
                containerLayout.setOnClickListener(this);

            }
            // Exactly 10 entries adds an eleventh, more tile; 9 or 11 entries add none.
            if(focusMN.size() == 10){
                View view = View.inflate(getContext(), R.layout.mn_media_item_more_layout, null);
                LinearLayout containerLayout = (LinearLayout) view.findViewById(R.id.containerLayout);
                RoundedImageView picView = (RoundedImageView) view.findViewById(R.id.picView);
                TextView topicTitle = (TextView) view.findViewById(R.id.topicTitle);
                picView.setImageResource(R.drawable.mn_focus_medianum_more);
                topicTitle.setText("更多");
                // Tagged with this view rather than a model, so onClick takes its else branch.
                containerLayout.setTag(this);
                horiPicsContent.addView(view);
                containerLayout.setOnClickListener(this);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick( View v ) {
        // Handles only tiles carrying the containerLayout id; the click is tracked either way.
        if(v.getId() == R.id.containerLayout){
            Object object = v.getTag();
            if(object instanceof MediaNumFocusInfo){
                MediaNumFocusInfo info = (MediaNumFocusInfo) object;
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID",info.get_id());
                bundle.putString("FANS_ID",info.getFansId());
                // After the account's detail screen is opened, the focus-change flag is set to
                // false.
                Router.launchUserMediaNumDetailActivity(v.getContext(),bundle);
                //关注状态改变
                FocusStateChageUtil.getInstance().setFocusStateChange(false);
            }else{
                Router.launchMyMediaNumActivity(v.getContext(),new Bundle());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
