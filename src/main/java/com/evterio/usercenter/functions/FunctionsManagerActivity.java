/*
 * Hosts the circle function-management screen. launch puts a circle id and a circle name into the
 * Intent. onCreate inflates the shared common layout, sets the toolbar title from the name, and
 * adds a FunctionsManagerFragment built from the id into the container. The activity keeps no
 * state of its own; the id and name travel only through the Intent extras.
 */
package com.evterio.usercenter.functions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FunctionsManagerActivity extends AppCompatActivity {

    /**
     * Both extras are read back by onCreate and initTitle under these same keys, so the key
     * strings must stay in step with theirs.
     */
    public static void launch(Context context, String circleId, String circleName) {
        Intent intent = new Intent(context, FunctionsManagerActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("circleName", circleName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        // Falls back to an empty id only when there is no Intent; a missing extra still yields
        // null from getStringExtra.
        String circleId = (null != getIntent() ? getIntent().getStringExtra("circleId") : "");
        initTitle();
        // commitAllowingStateLoss lets the fragment add go through even if the activity state has
        // already been saved.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container, FunctionsManagerFragment.newInstance(circleId)).commitAllowingStateLoss();
    }

    private void initTitle() {
        RelativeLayout commonTitle = findViewById(R.id.commonTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleView = findViewById(R.id.title);
        titleView.setText(null != getIntent() ? getIntent().getStringExtra("circleName") : "");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Immersive mode lets content draw under the status bar, so setPaddingSmart then pads the
        // title bar to sit below it before darkMode is applied.
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, commonTitle);
        StatusBarUtil.darkMode(this);
    }

}
