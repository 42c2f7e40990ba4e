/*
 * Renders one history row: it inflates the row layout into itself, shows the title, an optional
 * thumbnail, the author or source and a relative time, and mirrors the model's select flag in a
 * checkbox. Any checkbox change, whether from a tap, selectNews or setData, is reported to
 * NewsSelectedListener with the row's id and the position it was last bound at.
 */
package com.evterio.usercenter.history;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.CollectionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HistoryItemView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    private CheckBox checkbox;
    private TextView title;
    private TextView time;
    private TextView creator;
    private ImageView icon_pic;
    private ImageView icon_video;
    private FrameLayout imageLayout;

    /**
     * data and position come from the last setData call, and onCheckedChanged reads both.
     */
    private CollectionModel data;

    private int position;

    private NewsSelectedListener newsSelectedListener;

    public HistoryItemView(Context context) {
        this(context, null);
    }

    public HistoryItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The row fills the parent's width and wraps its content's height.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.feuc_history_item_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        checkbox = findViewById(R.id.checkbox);
        title = findViewById(R.id.title);
        time = findViewById(R.id.time);
        creator = findViewById(R.id.creator);
        icon_pic = findViewById(R.id.icon_pic);
        icon_video = findViewById(R.id.icon_video);
        imageLayout = findViewById(R.id.imageLayout);
        // The listener is attached once here and also fires for programmatic setChecked calls,
        // including the one made while binding.
        checkbox.setOnCheckedChangeListener(this);
    }

    public void setCheckboxVisibility(boolean isShow) {
        checkbox.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void selectNews(boolean isSelected) {
        checkbox.setChecked(isSelected);
    }

    /**
     * The model and position are stored even when news is null, and in that case the views keep
     * whatever they showed before.
     */
    public void setData(CollectionModel news, int position) {
        this.data = news;
        this.position = position;
        if (news != null) {
            title.setText(news.getBeFollowedName());
            // An empty thumbnail hides the whole image frame; otherwise the image loads with
            // default_img as the placeholder.
            if (TextUtils.isEmpty(news.getThumbnail())) {
                imageLayout.setVisibility(GONE);
            } else {
                imageLayout.setVisibility(VISIBLE);
                ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(news.getThumbnail(), 2), R.drawable.default_img);
            }
            // The author is shown when present, and the source is shown otherwise.
            if (!TextUtils.isEmpty(news.getAuthor())) {
                creator.setText(news.getAuthor());
            } else {
                creator.setText(news.getSource());
            }
            // getCtime() must be non-null because it is trimmed before formatting.
            time.setText(RelativeDateFormat.format(news.getCtime().trim()));
            // Since the change listener is already attached, this can fire onSelected or
            // onUnSelected during binding. It does so with the new row's id, because data was set
            // above.
            selectNews(news.isSelect());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This relies on setData having run, because it reads the id from data.
        if (isChecked) {
            if (newsSelectedListener != null) {
                newsSelectedListener.onSelected(data.get_id(), position);
            }
        } else {
            if (newsSelectedListener != null) {
                newsSelectedListener.onUnSelected(data.get_id());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    public void setNewsSelectedListener(NewsSelectedListener newsSelectedListener) {
        this.newsSelectedListener = newsSelectedListener;
    }

    /**
     * onSelected receives the item id and its bound position, while onUnSelected receives only the
     * id, because removal goes by key.
     */
    public interface NewsSelectedListener {
        void onSelected(String newsId, int position);

        void onUnSelected(String newsId);
    }
}
