/*
 * Hosts the road-condition list screen: launch opens it, and onCreate sets the layout, tints the
 * status bar with the main color and places one RoadConditionFragment in the container.
 */
package com.evterio.discovery.page.roadcondition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.discovery.R;

public class RoadConditionActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, RoadConditionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_activity_roadcondition_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // After recreation the fragment manager restores the fragment itself, so it is added only
        // on a fresh start to avoid a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new RoadConditionFragment())
                    .commitAllowingStateLoss();
        }
    }
}
