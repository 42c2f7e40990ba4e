/*
 * Plays TV video or radio audio above a tab list, choosing the mode from the "type" argument: 0 is
 * video, anything else is audio. Items arrive as EventBus events and are stored, so onPageShow can
 * replay the latest one whenever the page becomes visible. Video starts by a delayed simulated
 * click on the player thumbnail. Audio goes through the shared play service from RippleApi, and
 * isPlaying and the play icon track its state. The pageShow flag, set by onPageShow and cleared by
 * onPageHide, stops a delayed video start from firing after the page is hidden.
 */
package com.evterio.news.page.tv;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.RippleApi;
import com.evterio.base.musicplay.Music;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.news.R;
import com.evterio.news.page.tv.tab.TvTabFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/news/WatchTvFragment")
public class WatchTvFragment extends BasePageFragment implements View.OnClickListener {

    /**
     * Set in initViews; later event handlers rely on it to decide whether to auto-start.
     */
    private int type;
    private VideoPlayerStandard viewPalyer;
    private RelativeLayout musicLayout;
    private ImageView musicImage;
    private ImageView playIcon;

    /**
     * True after music was started here; the play icon click uses it to choose between start and
     * pause.
     */
    private boolean isPlaying = false;
    private boolean pageShow = false;

    /**
     * The latest audio event, replayed by onPageShow and by the play icon; it stays null until one
     * arrives.
     */
    private TvMusicPlayEvent tvMusicPlayEvent;

    /**
     * The latest video event, replayed by onPageShow.
     */
    private TvVideoPlayEvent tvPlayEvent;

    public static WatchTvFragment newInstance(int type) {
        WatchTvFragment fragment = new WatchTvFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.news_fragment_watchtv_layout, container, false);
        initViews(inflate);
        // EventBus throws if a subscriber registers twice, so a recreated view unregisters first.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void initViews(View inflate) {
        viewPalyer = (VideoPlayerStandard) inflate.findViewById(R.id.viewPalyer);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPalyer.getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(getActivity());
        // Keeps a 16:9 player box; for example, a width of 720 gives a height of 720 * 9 / 16 =
        // 405.
        layoutParams.height = layoutParams.width * 9 / 16;
        viewPalyer.setLayoutParams(layoutParams);
        viewPalyer.backButton.setVisibility(View.GONE);
        // This flag is static, so it stops saved playback positions for every JZVideoPlayer, not
        // just this one.
        JZVideoPlayer.SAVE_PROGRESS = false;
        viewPalyer.progressBar.setEnabled(false);
        viewPalyer.setPlayLisenter(new VideoPlayerStandard.PlayLisenter() {
            @Override
            public void onStartPlay() {

            }

            @Override
            public void onPlay() {
                // Once a video plays, both orientation statics become landscape; WatchTvActivity
                // resets them when it resumes or pauses.
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//横向
                JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//横向
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {

            }
        });
        // newInstance never sets "home", so the timeline stays visible unless the arguments carry
        // home=true from elsewhere.
        boolean isHome = getArguments() != null ? getArguments().getBoolean("home") : false;
        if (isHome) {
            viewPalyer.progressBar.setVisibility(View.INVISIBLE);
            viewPalyer.currentTimeTextView.setVisibility(View.INVISIBLE);
            viewPalyer.totalTimeTextView.setVisibility(View.INVISIBLE);
        }
        musicLayout = (RelativeLayout) inflate.findViewById(R.id.musicLayout);
        musicImage = (ImageView) inflate.findViewById(R.id.musicImage);
        playIcon = (ImageView) inflate.findViewById(R.id.playIcon);
        type = getArguments() != null ? getArguments().getInt("type") : 0;
        if (type == 0) {
            musicLayout.setVisibility(View.GONE);
            viewPalyer.setVisibility(View.VISIBLE);
        } else {
            musicLayout.setVisibility(View.VISIBLE);
            viewPalyer.setVisibility(View.GONE);
        }
        // The tab fragment receives the same type, so it lists channels for the same mode.
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.container, TvTabFragment.newInstance(type))
                .commitAllowingStateLoss();
        playIcon.setOnClickListener(this);
    }

    @Subscribe
    public void videoPlay(TvVideoPlayEvent tvPlayEvent) {
        this.tvPlayEvent = tvPlayEvent;
        ImageBinder.bind(viewPalyer.thumbImageView, tvPlayEvent.image, R.drawable.default_img);
        viewPalyer.setUp(tvPlayEvent.url, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, tvPlayEvent.title);
        if (type == 0 && tvPlayEvent.hasShow && tvPlayEvent.startPlay) {
            HandlerUtils.postDelay(new Runnable() {
                @Override
                public void run() {
                    viewPalyer.thumbImageView.performClick();
                }
            }, 1000);
        }
    }

    @Subscribe
    public void musicPlay(TvMusicPlayEvent tvMusicPlayEvent) {
        this.tvMusicPlayEvent = tvMusicPlayEvent;
        ImageBinder.bind(musicImage, tvMusicPlayEvent.image, R.drawable.default_img);
        if (type == 1 && tvMusicPlayEvent.hasShow && tvMusicPlayEvent.startPlay) {
            musicPlay(tvMusicPlayEvent.url, tvMusicPlayEvent.id, tvMusicPlayEvent.title);
        }
    }

    /**
     * A null or empty url pauses the service and shows the start icon, leaving isPlaying
     * unchanged. A non-empty url builds a Music and plays it. In both cases the icon is updated
     * even when no play service exists.
     */
    private void musicPlay(String url, String id, String title) {
        if (!TextUtils.isEmpty(url)) {
            Music music = new Music();
            music.setId(id);
            music.setPath(url);
            music.setTitle(title);
            if (RippleApi.getInstance().getPlayService() != null) {
                RippleApi.getInstance().getPlayService().play(music);
            }
            playIcon.setImageResource(R.drawable.tele_icon_stop);
            isPlaying = true;
        } else {
            if (RippleApi.getInstance().getPlayService() != null) {
                RippleApi.getInstance().getPlayService().pause();
            }
            playIcon.setImageResource(R.drawable.tele_icon_start);
        }
    }


    @Override
    public void onClick(View v) {
        // With no stored audio event, tapping while stopped does nothing. While playing, the tap
        // calls playPause and marks the state stopped.
        if (v == playIcon) {
            if (!isPlaying) {
                if (tvMusicPlayEvent != null) {
                    musicPlay(tvMusicPlayEvent.url, tvMusicPlayEvent.id, tvMusicPlayEvent.title);
                }
            } else {
                if (RippleApi.getInstance().getPlayService() != null) {
                    RippleApi.getInstance().getPlayService().playPause();
                }
                isPlaying = false;
                playIcon.setImageResource(R.drawable.tele_icon_start);
            }
        }
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        pageShow = true;
        // In video mode, the latest video is re-bound every time the page shows.
        if (type == 0) {
            // Stop any audio playback before the video takes over
            if (RippleApi.getInstance().getPlayService() != null) {
                RippleApi.getInstance().getPlayService().play(new Music());
                RippleApi.getInstance().getPlayService().stop();
            }
            if (tvPlayEvent != null) {
                ImageBinder.bind(viewPalyer.thumbImageView, tvPlayEvent.image, R.drawable.default_img);
                viewPalyer.setUp(tvPlayEvent.url, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, tvPlayEvent.title);
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        // If the page was hidden during the one-second wait, the auto-start is
                        // skipped.
                        if (!pageShow) {
                            return;
                        }
                        viewPalyer.thumbImageView.performClick();
                    }
                }, 1000);
            }
        } else {
            // In audio mode, the stored item restarts on every show, regardless of its startPlay
            // and hasShow flags.
            if (tvMusicPlayEvent != null) {
                musicPlay(tvMusicPlayEvent.url, tvMusicPlayEvent.id, tvMusicPlayEvent.title);
            }
        }
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // Clearing the flag cancels any delayed video start still pending from onPageShow.
        pageShow = false;
    }
}
