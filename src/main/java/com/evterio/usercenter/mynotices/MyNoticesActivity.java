/*
 * Hosts the notices screen. launch starts it from any context, and onCreate inflates a shared
 * container layout, sets up the title bar and adds a MyNoticesFragment into the container.
 * initTitle gives the bar a white background and a title, makes the toolbar's navigation button
 * close the screen, and applies StatusBarUtil's immersive, padding and dark-mode calls to the
 * window.
 */
package com.evterio.usercenter.mynotices;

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

/**
 * 我的消息界面
 */
public class MyNoticesActivity extends AppCompatActivity {
    /**
     * Passes no extras, so the screen always starts with no arguments and loads its data itself.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MyNoticesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        initTitle();
        // commitAllowingStateLoss lets the add proceed even if state has already been saved,
        // instead of throwing.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container, new MyNoticesFragment()).commitAllowingStateLoss();
    }

    private void initTitle() {
        RelativeLayout commonTitle = findViewById(R.id.commonTitle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        commonTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("消息通知");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The navigation icon acts as back, and the click is reported to the Sensors Data
                // tracker after finish is requested.
                MyNoticesActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        StatusBarUtil.immersive(this);
        // Called after immersive with the title layout, so the status bar adjustment applies to
        // the bar that holds the toolbar.
        StatusBarUtil.setPaddingSmart(this, commonTitle);
        StatusBarUtil.darkMode(this);
    }
}
