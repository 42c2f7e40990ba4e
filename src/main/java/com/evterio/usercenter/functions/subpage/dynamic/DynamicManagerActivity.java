/*
 * Hosts the circle dynamic-management screen. launch puts a circle id into the intent, and
 * onCreate reads it back and adds a DynamicManagerTabFragment built from it to the container after
 * setting up the title bar. Video playback from JZVideoPlayer is tied to this activity's
 * lifecycle: back presses go to the player first, and all videos are released on pause.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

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

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DynamicManagerActivity extends AppCompatActivity {

    /**
     * The "circleId" extra key must match the key onCreate reads, or the fragment receives no id.
     */
    public static void launch(Context context, String circleId) {
        Intent intent = new Intent(context, DynamicManagerActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        // Stays empty only when there is no intent; getStringExtra itself can return null when the
        // extra is absent, and that value reaches the fragment unchanged.
        String circleId = "";
        if (getIntent() != null) {
            circleId = getIntent().getStringExtra("circleId");
        }
        initTitle();
        // commitAllowingStateLoss lets the add go through even if the activity's state has already
        // been saved.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container, DynamicManagerTabFragment.newInstance(circleId)).commitAllowingStateLoss();
    }

    private void initTitle() {
        RelativeLayout commonTitle = (RelativeLayout) findViewById(R.id.commonTitle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        commonTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("动态管理");
        // The toolbar's navigation icon closes the screen, and the click is reported to the
        // analytics helper after finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Status bar handling runs after the title views are found, because setPaddingSmart needs
        // the commonTitle view.
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, commonTitle);
        StatusBarUtil.darkMode(this);
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press, for example by leaving
        // fullscreen, and then the activity stays open.
        if (JZVideoPlayer.backPress()) return;
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player so no video keeps playing once the screen is no longer in the
        // foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
