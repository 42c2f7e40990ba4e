/*
 * Hosts the screen for watching a TV channel or listening to a radio station. `launch` packs the
 * item model and tab id into the Intent. `onCreate` runs `initTitle`, which derives `type` from
 * the item's type name, and then creates the fragment with that type, or on recreation looks up
 * the fragment already in the container. While resumed, the shared JZVideoPlayer orientation
 * statics are both portrait; on pause all JZ videos are released and fullscreen goes back to
 * landscape. Back presses go first to JZVideoPlayer and then to the fragment.
 */
package com.evterio.tvandradio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.tvandradio.model.TvItemModel;

public class WatchTvActivity extends BaseActivity {
    private WatchTvFragment watchTvFragment;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        setContentView(R.layout.tv_activity_watchtv_layout);
        // `initTitle` must run before `newInstance` because it sets `type`, which the fragment
        // receives in its arguments.
        initTitle();
        // After recreation the fragment manager has already restored the fragment, so adding
        // another would stack a second instance on the container.
        if (savedInstanceState == null) {
            watchTvFragment = WatchTvFragment.newInstance((TvItemModel) getIntent().getParcelableExtra("itemModel"), type, getIntent().getStringExtra("tabId"));
            getSupportFragmentManager().beginTransaction().add(R.id.container, watchTvFragment).commitAllowingStateLoss();
        } else {
            watchTvFragment = (WatchTvFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = findViewById(R.id.title);
        TvItemModel itemModel = (TvItemModel) getIntent().getParcelableExtra("itemModel");
        // Any type name other than "tv", including null, is handled as radio with `type` 1.
        if ("tv".equals(itemModel.getTypeName())) {
            type = 0;
            title.setText("看电视");
        } else {
            type = 1;
            title.setText("听广播");
        }
    }
    /**
     * 启动看电视/听广播页面
     */
    public static void launch(Context context, TvItemModel itemModel, String tabId) {
        Intent intent = new Intent(context, WatchTvActivity.class);
        intent.putExtra("itemModel",itemModel);
        intent.putExtra("tabId",tabId);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These are static fields shared by every JZVideoPlayer, so they hold for the whole app
        // while this screen is in front.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    }

    @Override
    public void onBackPressed() {
        // If JZVideoPlayer consumes the back press, nothing else happens; otherwise the fragment
        // chooses between leaving fullscreen and finishing.
        if (JZVideoPlayer.backPress()) return;
        watchTvFragment.onBackPress();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();

        // Puts fullscreen orientation back to landscape once this screen leaves the foreground.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
