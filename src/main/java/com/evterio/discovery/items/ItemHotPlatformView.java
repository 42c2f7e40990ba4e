/*
 * Shows three fixed entry tiles for a hot-platforms section and routes taps on them. The view
 * itself is the click listener for all three tile layouts. onClick compares the tapped view by
 * identity to pick the analytics column name and the screen to open. The choices are the party
 * committee screen, the government screen, or the common UGC screen with a word type.
 */
package com.evterio.discovery.items;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.discovery.R;
import com.evterio.discovery.page.government.GovernmentActivity;
import com.evterio.discovery.page.partycommittee.PartyCommitteeActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemHotPlatformView extends LinearLayout implements OnClickListener {

    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private TextView name1;
    private TextView name2;
    private TextView name3;

    public ItemHotPlatformView(Context context) {
        this(context, null);
    }

    public ItemHotPlatformView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.dis_item_hotplatform_view_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.mc_color_ffeeeeee));

        initViews();
        // addListener must follow initViews, since it registers on the layouts that initViews
        // looks up.
        addListener();
    }

    private void addListener() {
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
    }

    private void initViews() {
        layout1 = findViewById(R.id.layout1);
        layout2 = findViewById(R.id.layout2);
        layout3 = findViewById(R.id.layout3);

        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        image3 = findViewById(R.id.image3);

        name1 = findViewById(R.id.name1);
        name2 = findViewById(R.id.name2);
        name3 = findViewById(R.id.name3);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Identity comparison works because addListener registered these same three layout
        // instances.
        if (view == layout1) {
            setSensors("党建专区");
            PartyCommitteeActivity.launch(view.getContext());
        } else if (view == layout2) {
            setSensors("政风行风");
            GovernmentActivity.launch(view.getContext());
        } else if (view == layout3) {
            setSensors("天天315");
            Bundle bundle = new Bundle();
            // The UGC screen receives the same text under WORD_TYPE as the analytics column name.
            bundle.putString("WORD_TYPE", "天天315");
            Router.launchCommonUgcActivity(view.getContext(), bundle);
        }
        // Recorded for every click, even one that matched none of the tiles.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Logs the click under the fixed section name, with the given tile name as the column.
     */
    private void setSensors(String columnName) {
        IService.getService(ISensors.class).clickFindColumn("热门平台", columnName);
    }
}
