/*
 * Screen that shows a tinted toolbar and hosts a single WatchTvFragment. An int "type" extra
 * selects the mode: 0 means TV, and any other value means radio. The same value sets both the
 * title and the fragment's mode. The activity also manages JZVideoPlayer's global orientation
 * statics and releases all videos on pause, so playback does not outlive the screen.
 */
package com.evterio.news.page.tv;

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
import com.evterio.news.R;

public class WatchTvActivity extends BaseActivity {


    /**
     * A missing extra reads as 0, so callers that omit the type get the TV mode.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, WatchTvActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.news_activity_watchtv_layout);
        initTitle();
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, WatchTvFragment.newInstance(getIntent() != null ? getIntent().getIntExtra("type", 0) : 0))
                    .commitAllowingStateLoss();
        }
    }

    private void setStatusBar() {
        //设置系统状态栏
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.title);
        // Only 0 shows the TV title; every other value, including 1, shows the radio title.
        int type = getIntent() != null ? getIntent().getIntExtra("type", 0) : 0;
        if (type == 0) {
            titleTv.setText("看电视");
        } else {
            titleTv.setText("听广播");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this screen is resumed, both orientations start as portrait; the fragment's onPlay
        // callback switches them to landscape once a video starts.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // If the player consumes the back press, for example to leave fullscreen, the activity
        // stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The orientation values are static and shared by every player, so pausing resets them to
        // landscape fullscreen and portrait normal rather than leaving this screen's values
        // behind.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//横向
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

}
