/*
 * A horizontal mini-player bar for news audio from the shared PlayService. It shows the playing
 * item's title and a play/pause control, hides itself when no news item is playing, and opens the
 * news detail when tapped. onResume syncs the bar with the service, clicks drive the service, and
 * while the bar is attached it hears AudioPlayEvent updates through the default EventBus.
 * isPlaying holds the last state set by these paths.
 */
package com.evterio.xiyang.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.lingchuan.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeNewsAudioPlayLayout extends LinearLayout implements View.OnClickListener {
    private PlayPauseView audioPlayOrPause;
    private ImageView close;
    private TextView newsTitle;
    /**
     * Written by onResume, by clicks and by events; it only mirrors the service and is never read
     * back to control it.
     */
    private boolean isPlaying = false;

    public HomeNewsAudioPlayLayout(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here with null attrs. initViews must run after
     * inflate, because it looks up the inflated children.
     */
    public HomeNewsAudioPlayLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.core_home_audioplay_view_layout, this);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and unregistered on detach, so only an attached bar receives play
        // events.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        audioPlayOrPause = (PlayPauseView) findViewById(R.id.audioPlayOrPause);
        close = (ImageView) findViewById(R.id.close);
        newsTitle = (TextView) findViewById(R.id.newsTitle);
        audioPlayOrPause.setOnClickListener(this);
        close.setOnClickListener(this);
        // The whole bar is also a click target, and onClick tells it apart by comparing the view
        // with this.
        setOnClickListener(this);
    }

    /**
     * The host calls this on resume. It does nothing when there is no PlayService.
     */
    public void onResume() {
        final PlayService playService = RippleApi.getInstance().getPlayService();
        if (playService != null) {
            final Music playingMusic = playService.getPlayingMusic();
            // Only a news-type item shows the bar; any other item, or no item, hides it.
            if (playingMusic != null && playingMusic.getType() == Music.Type.NEWS) {
                // The update runs after 500 ms using the service and item captured now, but it
                // reads the playing state only when it runs.
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (getVisibility() != VISIBLE) {
                            setVisibility(VISIBLE);
                        }
                        if (playService.isPlaying()) {
                            audioPlayOrPause.play();
                            isPlaying = true;
                        } else {
                            audioPlayOrPause.pause();
                            isPlaying = false;
                        }
                        newsTitle.setText(playingMusic.getTitle());
                    }
                }, 500);
            } else {
                setVisibility(GONE);
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (view == close) {
            setVisibility(GONE);
            // Stops the service and cancels the notification only when something is loaded; the
            // bar hides in either case.
            if (RippleApi.getInstance().getPlayService().getPlayingMusic() != null) {
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
        } else if (view == audioPlayOrPause) {
            RippleApi.getInstance().getPlayService().playPause();
            // Reads the state back after toggling instead of flipping the flag, so the icon
            // matches the service.
            isPlaying = RippleApi.getInstance().getPlayService().isPlaying();
            if (isPlaying) {
                audioPlayOrPause.play();
            } else {
                audioPlayOrPause.pause();
            }
        } else if (view == this) {
            Music playingMusic = RippleApi.getInstance().getPlayService().getPlayingMusic();
            if (null != playingMusic) {
                Bundle bundle = new Bundle();
                // The detail page receives the playing item's id under DOC_ID.
                bundle.putString("DOC_ID", playingMusic.getId());
                Router.launchMediaNumNewsActivity(view.getContext(), bundle, false);
            }
        }
        // The click is recorded for analytics after every branch, including clicks that matched
        // none of them.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 播放状态变化通知：停止，暂停和播放状态
     */
    @Subscribe
    public void playStatusChange(AudioPlayEvent audioPlayEvent) {
        // COMPLETE stops playback and clears the notification as the close button does, then hides
        // the bar. PLAY and PAUSE only update the icon and the flag, and any other type is
        // ignored.
        int type = audioPlayEvent.type;
        if (type == AudioPlayEvent.COMPLETE) {
            if (RippleApi.getInstance().getPlayService().getPlayingMusic() != null) {
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
            setVisibility(GONE);
        } else if (type == AudioPlayEvent.PLAY) {
            audioPlayOrPause.play();
            isPlaying = true;
        } else if (type == AudioPlayEvent.PAUSE) {
            audioPlayOrPause.pause();
            isPlaying = false;
        }
    }
}
