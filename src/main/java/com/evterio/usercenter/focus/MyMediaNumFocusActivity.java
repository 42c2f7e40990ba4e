/*
 * A single-list variant of the follow screen that shows only the MediaNumFocusFragment list. It
 * uses a white toolbar and status bar instead of the main color. launch starts it from any
 * Context.
 */
package com.evterio.usercenter.focus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;
import com.evterio.usercenter.focus.subfragment.MediaNumFocusFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 我的媒体号关注
 */
public class MyMediaNumFocusActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_mymedianum_focus_layout);
        initTitle();
        setImmersiveStatusBar(false, ContextCompat.getColor(this, R.color.white));
        // Both StatusBarUtil calls run after setImmersiveStatusBar, so they act on top of the
        // white color it set.
        StatusBarUtil.darkMode(this);
        StatusBarUtil.immersive(this);
        // The fragment is added only on a fresh start, so recreation reuses the restored fragment
        // instead of adding a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new MediaNumFocusFragment()).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        TextView title = findViewById(R.id.title);
        title.setText("我的关注");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The back button finishes the activity, then the click is reported to analytics.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static void launch(Context context){
        context.startActivity(new Intent(context, MyMediaNumFocusActivity.class));
    }

}
