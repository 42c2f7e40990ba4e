/*
 * Renders one collection row from a CollectionModel: a title, an optional thumbnail, an author
 * line and a relative time. The layout is inflated into the view itself in the constructor, and
 * setData only rebinds text and image, so the same view can be reused for different models.
 */
package com.evterio.usercenter.collection;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.CollectionModel;

public class CollectionItemView extends LinearLayout {

    private TextView title;
    private TextView time;
    private TextView creator;
    private ImageView icon_pic;
    private ImageView icon_video;

    private CollectionModel data;
    private FrameLayout imageLayout;

    public CollectionItemView(Context context) {
        this(context, null);
    }

    /**
     * Orientation, full width and wrap-content height are set in code because the row is created
     * without a layout file of its own, and the inflated children attach directly to this view.
     */
    public CollectionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.feuc_collection_item_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        title = findViewById(R.id.title);
        time = findViewById(R.id.time);
        creator = findViewById(R.id.creator);
        icon_pic = findViewById(R.id.icon_pic);
        icon_video = findViewById(R.id.icon_video);
        imageLayout = (FrameLayout) findViewById(R.id.imageLayout);
    }

    public void setData(CollectionModel data) {
        this.data = data;
        // A null model leaves the previous texts and image in place.
        if (data != null) {
            title.setText(data.getBeFollowedName());

            // A row without a thumbnail hides the whole image frame and shows text only.
            if (TextUtils.isEmpty(data.getThumbnail())) {
                imageLayout.setVisibility(GONE);
            } else {
                imageLayout.setVisibility(VISIBLE);
                String imageUrl = ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2);
                ImageBinder.bind(icon_pic, imageUrl, R.drawable.default_img);
            }

            // The author is used when present; otherwise the source name fills the creator line,
            // even if it is empty.
            if (!TextUtils.isEmpty(data.getAuthor())) {
                creator.setText(data.getAuthor());
            } else {
                creator.setText(data.getSource());
            }

            // ctime is trimmed before formatting so surrounding whitespace does not reach
            // RelativeDateFormat.
            time.setText(RelativeDateFormat.format(data.getCtime().trim()));
        }
    }
}
