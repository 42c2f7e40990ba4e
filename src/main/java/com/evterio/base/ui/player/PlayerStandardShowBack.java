/*
 * A JZVideoPlayerStandard that uses a layout with a back button. The button is made visible
 * whenever setUp configures a screen other than fullscreen. Click listeners set from outside are
 * kept and called from onClick after the player's own handling, and then the click is reported to
 * analytics. The playing, error and auto-complete states are passed on to an optional
 * PlayLisenter.
 */
package com.evterio.base.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PlayerStandardShowBack extends JZVideoPlayerStandard {

    private PlayLisenter playLisenter;
    public ImageView back;
    private OnClickListener listener;

    public PlayerStandardShowBack(Context context) {
        super(context);
    }

    public PlayerStandardShowBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // SAVE_PROGRESS is a static field of JZVideoPlayer, so clearing it affects every player in
        // the process.
        JZVideoPlayer.SAVE_PROGRESS = false;
        // Looked up after super.init, so the view from getLayoutId is already in place.
        back = (ImageView) findViewById(R.id.back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_standard_with_back;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is stored instead of being registered on the view, and onClick calls it for
        // each click that reaches this player.
        this.listener = l;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        super.onClick(v);
        if (listener != null) {
            listener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        // In fullscreen the visibility stays as the layout and super.setUp leave it.
        if (currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            back.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (playLisenter != null) {
            playLisenter.onPlay();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (playLisenter != null) {
            playLisenter.onError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (playLisenter != null) {
            playLisenter.onComplete();
        }
    }

    public void setPlayLisenter(PlayLisenter playLisenter) {
        this.playLisenter = playLisenter;
    }

    public interface PlayLisenter {
        void onPlay();

        void onError();

        void onComplete();
    }
}
