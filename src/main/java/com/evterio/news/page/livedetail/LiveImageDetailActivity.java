/*
 * Hosts an image-text live detail screen built around LiveImageDetailFragment, opened through
 * launch with the live id in the intent extras. It also adjusts the static JZVideoPlayer settings
 * shared by every player. While the screen is resumed, fullscreen video is fixed to landscape. On
 * pause, all videos are released and fullscreen goes back to sensor landscape.
 */
package com.evterio.news.page.livedetail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.evterio.news.R;

public class LiveImageDetailActivity extends AppCompatActivity {

    private LiveImageDetailFragment liveDetailFragment;

    private static final String LIVE_ID = "LIVE_ID";

    public static void launch(Context context, String liveId) {
        Intent showIntent = new Intent(context, LiveImageDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(LIVE_ID, liveId);
        showIntent.putExtras(bundle);
        context.startActivity(showIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView; on API 23 and later the light status bar flag makes the
        // status bar icons dark, and older versions are left unchanged.
        setStatusTitelColor();
        setContentView(R.layout.fehome_activity_live_detail_layout);
        Bundle bundle = getIntent().getExtras();
        String id = bundle.getString(LIVE_ID);
        liveDetailFragment = (LiveImageDetailFragment) getSupportFragmentManager().findFragmentById(R.id.rootView);
        if (liveDetailFragment == null) {
            liveDetailFragment = LiveImageDetailFragment.newInstance(id);
            getSupportFragmentManager().beginTransaction().add(R.id.rootView, liveDetailFragment).commitAllowingStateLoss();
        }
    }

    private void setStatusTitelColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These are static fields shared by every JZVideoPlayer, so the values set here apply
        // across the app until onPause changes them.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, for example by leaving fullscreen, the activity
        // stays open; otherwise it closes as usual.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
