/*
 * Screen that hosts MastersFragment for the circle id passed in its intent, under a toolbar and
 * status bar in the app's main color. Pressing the toolbar's back icon closes the screen.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewAllMasterListActivity extends BaseActivity {


    /**
     * The circle id travels as the "circleId" extra, which onCreate reads and passes on to the
     * fragment.
     */
    public static void launch(Context context, String circleId) {
        Intent intent = new Intent(context, NewAllMasterListActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        setContentView(R.layout.sm_activity_allmaster_layout);
        setTitle();
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so no duplicate is stacked in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MastersFragment.newInstance(getIntent().getStringExtra("circleId")))
                    .commitAllowingStateLoss();
        }
    }

    private void setTitle(){
        // The title bar is made visible, and the toolbar gets the same main color as the status
        // bar.
        RelativeLayout rl_title=findViewById(R.id.rl_title);
        rl_title.setVisibility(View.VISIBLE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                // Reports the click to Sensors Data analytics after finish is called.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView mTitle = findViewById(R.id.title);
        // The title is fixed text, not taken from the intent.
        mTitle.setText("主播排行");
    }
}
