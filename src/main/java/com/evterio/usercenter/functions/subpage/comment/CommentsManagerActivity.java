/*
 * Hosts the comment management screen for one circle. launch passes the circle id as an Intent
 * extra. onCreate inflates the shared common layout, sets up a white title bar with a fixed title,
 * and adds a CommentsManagerTabFragment for that id into the container.
 */
package com.evterio.usercenter.functions.subpage.comment;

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

public class CommentsManagerActivity extends AppCompatActivity {

    /**
     * onCreate reads the id back under the same key, circleId.
     */
    public static void launch(Context context, String circleId) {
        Intent intent = new Intent(context, CommentsManagerActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        initTitle();
        // An empty id is used only when there is no Intent; a missing extra still gives null.
        String circleId = (null != getIntent() ? getIntent().getStringExtra("circleId") : "");
        // commitAllowingStateLoss lets the fragment add go through even after the activity state
        // has been saved.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container, CommentsManagerTabFragment.newInstance(circleId)).commitAllowingStateLoss();
    }

    private void initTitle() {
        RelativeLayout commonTitle = findViewById(R.id.commonTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Context.getColor(int) requires API level 23 or higher.
        commonTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        TextView titleView = findViewById(R.id.title);
        titleView.setText("评论管理");
        // The back arrow only finishes the activity; the click is then reported to the analytics
        // helper.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Immersive mode extends content under the status bar, so setPaddingSmart then pads the
        // title bar to sit below it, after its background has been set.
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, commonTitle);
        StatusBarUtil.darkMode(this);
    }

}
