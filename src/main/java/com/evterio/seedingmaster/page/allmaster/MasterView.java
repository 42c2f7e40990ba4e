/*
 * Card view for one label in the grid. It inflates its layout into itself, caches the image and
 * three text views once, and fills them from a LabelModel in setData, which the adapter calls on
 * every bind.
 */
package com.evterio.seedingmaster.page.allmaster;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.seedingmaster.R;

public class MasterView extends FrameLayout {

    private LabelModel moduleModel;
    private ImageView masterImage;
    private TextView masterName;
    private TextView viewCount;
    private TextView focusCount;

    public MasterView(@NonNull Context context) {
        this(context, null);
    }

    public MasterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Full width with wrapped height, so the card fills its grid column.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Passing this as root attaches the inflated children directly inside the FrameLayout.
        View.inflate(context, R.layout.sm_masterview_layout, this);
        initViews();
    }

    private void initViews() {
        masterImage = findViewById(R.id.masterImage);
        masterName = findViewById(R.id.masterName);
        viewCount = findViewById(R.id.viewCount);
        focusCount = findViewById(R.id.focusCount);
    }

    /**
     * Overwrites every field on each call, so a reused view shows no leftover data.
     */
    public void setData(LabelModel labelModel) {
        this.moduleModel = labelModel;
        ImageBinder.bind(masterImage, moduleModel.getLabelUrl(), R.drawable.default_img);
        masterName.setText(moduleModel.getLabelName());
        // The counts are shown as the number followed by a fixed suffix, for example 42来过 and 7订阅.
        viewCount.setText(moduleModel.getPv() + "来过");
        focusCount.setText(moduleModel.getBefollowNum() + "订阅");
    }




}
