/*
 * Plays one video full screen in landscape, using the "url" and "title" extras of the launching
 * intent. onCreate builds the view tree in code and finishes at once when the url is empty.
 * Otherwise it sets up the player, makes the back button close the page and starts playback. The
 * lifecycle callbacks hand pause, resume and release to the player library's static methods.
 */
package com.evterio.news.page.fullscreen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * h5页面调起的全屏视频播放页
 * extras: "url" 视频地址，"title" 标题（见 JavaScriptBridge.fullScreen）
 */
public class VideoFullScreenActivity extends Activity {

    private JZVideoPlayerStandard videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sensor landscape lets the page turn to either landscape side but never to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        videoPlayer = new JZVideoPlayerStandard(this);
        root.addView(videoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // The check runs after setContentView, so a missing url still shows a black page briefly
        // before finish; the return skips setUp and startVideo entirely.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // A null title becomes "" before it reaches the player.
        videoPlayer.setUp(url, JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, title == null ? "" : title);
        // 返回按钮直接关闭页面
        videoPlayer.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoPlayer.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback through the library's static hook while the page is in the background;
        // onResume continues it.
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JZVideoPlayer.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy and also after the early finish in onCreate, when no video
        // was started.
        JZVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }
}
