/*
 * Hosts the circle-management list. It inflates a shared layout that holds a title bar and a
 * container, sets the title and back navigation, and adds a CircleManagerFragment to the
 * container. The status bar is then made immersive, and the title bar is padded to sit below it.
 */
package com.evterio.usercenter.circlemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CircleManagerActivity extends AppCompatActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, CircleManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        initTitle();
        // commitAllowingStateLoss does not throw if the activity's state has already been saved;
        // the fragment is added only when there is no saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CircleManagerFragment())
                    .commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        RelativeLayout mineTopBar = findViewById(R.id.commonTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title bar is given a white background here, which the dark status-bar mode set below
        // is paired with.
        mineTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        TextView title = findViewById(R.id.title);
        title.setText("圈子管理");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The immersive call comes first, and then the title layout is padded so its content is
        // not drawn beneath the status bar.
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, mineTopBar);
        StatusBarUtil.darkMode(this);
    }
}
