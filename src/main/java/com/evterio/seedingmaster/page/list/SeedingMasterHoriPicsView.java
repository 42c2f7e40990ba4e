/*
 * Shows a titled horizontal strip of circular label images with names, one entry per label, plus a
 * link that opens the full master list. Callers fill it through setModuleData, which rebuilds the
 * strip. Tapping an entry reads the label stored in that entry's tag and opens its detail page.
 * The view itself is the click handler for entries, while the more link has its own listener.
 */
package com.evterio.seedingmaster.page.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.LabelModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.allmaster.AllMasterListActivity;
import com.evterio.seedingmaster.page.masterdetail.MasterDetailActivity;

import java.util.List;

public class SeedingMasterHoriPicsView extends LinearLayout implements View.OnClickListener {

    private LinearLayout horiPicsContent;
    private TextView typeName;
    private TextView moreMaster;

    private List<LabelModel> moduleModels;

    public SeedingMasterHoriPicsView(Context context) {
        this(context, null);
    }

    public SeedingMasterHoriPicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Stacks the inflated title row and strip vertically and makes the view fill the parent's
        // width.
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.sm_listitem_horipics, this);
        setBackgroundColor(context.getResources().getColor(R.color.mc_color_ffeeeeee));

        horiPicsContent = (LinearLayout) findViewById(R.id.horiPicsContent);
        typeName = (TextView) findViewById(R.id.typeName);
        moreMaster = (TextView) findViewById(R.id.moreMaster);
        moreMaster.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AllMasterListActivity.launch(v.getContext());
            }
        });
    }

    /**
     * Rebuilds the strip on each call; a null or empty list changes nothing, so the title
     * visibility and any entries from an earlier call stay as they were.
     */
    public void setModuleData(List<LabelModel> moduleModels){
        this.moduleModels = moduleModels;

        if (moduleModels != null && moduleModels.size() > 0) {
            typeName.setVisibility(View.VISIBLE);
            typeName.setText("当红主播");

            // Clears earlier entries so that rebinding a recycled view does not add a second set.
            horiPicsContent.removeAllViews();

            int index = 0;
            for (LabelModel model : moduleModels) {
                View itemView = View.inflate(getContext(), R.layout.sm_horipic_item_layout, null);
                // Each entry is 70dp wide with a 10dp left margin, and the last of two or more
                // entries also gets a 10dp right margin. For three labels the left/right margins
                // are 10/0, 10/0, 10/10; a single label takes the index 0 branch and has no right
                // margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DPUtils.dp2px(70), LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = DPUtils.dp2px(10);
                if (index == 0) {
                    params.setMargins(margin, 0, 0, 0);
                } else if (index > 0 && index < moduleModels.size() - 1) {
                    params.setMargins(margin, 0, 0, 0);
                } else {
                    params.setMargins(margin, 0, margin, 0);
                }
                itemView.setLayoutParams(params);

                ImageView image = (ImageView) itemView.findViewById(R.id.image);
                TextView name = (TextView) itemView.findViewById(R.id.name);
                ImageBinder.bindCircleImage(image, ImageSizeUtils.getLoadedImageSize(model.getLabelUrl(), 2), R.drawable.default_img);
                name.setText(model.getLabelName());

                // The tag carries the label to onClick; a tag that is not a LabelModel only
                // produces a toast.
                itemView.setTag(model);
                horiPicsContent.addView(itemView);
                itemView.setOnClickListener(this);
                index++;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Relies on the root of the inflated item layout having the id itemView; clicks from views
        // with other ids do nothing.
        if (v.getId() == R.id.itemView) {
            Object object = v.getTag();
            if (object instanceof LabelModel) {
                LabelModel model = (LabelModel) object;
                MasterDetailActivity.launch(v.getContext(), model.getLabelId(), 1, "zhuboquan");
            } else {
                ToastUtils.show("未知类型");
            }
        }

    }
}
