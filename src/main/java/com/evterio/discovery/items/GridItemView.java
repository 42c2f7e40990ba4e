/*
 * Renders one grid cell: the constructor inflates a layout into this vertical LinearLayout and
 * caches its image and text views, and setDatas later fills them from a LabelModel. The icon comes
 * from a bundled resource for business types 1, 2 and 3, and from the label's URL for any other
 * type.
 */
package com.evterio.discovery.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.discovery.R;

public class GridItemView extends LinearLayout {

    private ImageView image;
    private TextView name;

    public GridItemView(Context context) {
        this(context, null);
    }

    public GridItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // initViews must run after it or its findViewById calls return null.
        inflate(context, R.layout.dis_grid_itemview_layout, this);

        initViews();
    }

    private void initViews() {
        image = findViewById(R.id.gridItemImage);
        name = findViewById(R.id.gridItemName);
    }

    public void setDatas(LabelModel model) {
        if (model.getBusiness_type() == 1) {
            image.setImageResource(R.mipmap.dis_baoliao_icon);
        } else if (model.getBusiness_type() == 3) {
            image.setImageResource(R.mipmap.dis_lukuang_icon);
        } else if (model.getBusiness_type() == 2) {
            image.setImageResource(R.mipmap.dis_ershou_icon);
        } else {
            // Any type besides 1, 2 and 3, including 0, loads the label URL as a circular image,
            // passing default_img to the binder.
            ImageBinder.bindCircleImage(image, model.getLabelUrl(), R.drawable.default_img);
        }
        name.setText(model.getLabelName());
    }
}
