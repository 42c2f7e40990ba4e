/*
 * Plays a TV or radio stream in a GSY-based TvVideoView, sized 16:9 to the screen width, with a
 * TvTabFragment child below it. The `type` argument (0 for TV, anything else for radio) picks
 * which item fields become the URL, thumb and title. EventBus events change the source: a
 * TvItemModel switches to a new item, and a PlayBackEvent plays either the live URL or a playback
 * URL, depending on RippleApi's play interval time. The RippleApi singleton holds shared state
 * (interval time, playback date, back id, 4G flag), which this fragment resets on leaving. The
 * flags `isBack`, `isLiveing` and `isFull` gate what the lifecycle methods and player callbacks
 * do.
 */
package com.evterio.tvandradio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evterio.base.RippleApi;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.mediaplayer.TvVideoView;
import com.evterio.tvandradio.model.TvItemModel;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WatchTvFragment extends BasePageFragment {
    private TvVideoView playerView;
    private TvItemModel itemModel;
    /**
     * Kept so `switchVideo` can rebuild the player with the same options and only the URL and
     * title changed.
     */
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private ImageView thumbImage;
    /**
     * Live source for the current item: the video URL for TV, the radio URL otherwise.
     */
    private String videoUrl;
    private String thumb;
    private int type;
    private String tabId;
    private String videoIntro;
    private String videoName;
    /**
     * `itemId` and `playBackId` start empty, so the first event with a non-empty id passes the
     * duplicate checks in the subscribers.
     */
    private String itemId = "";
    private String playBackId = "";
    /**
     * Id of the next programme, posted when the user scrolls past the current one.
     */
    private String nextId = "";
    /**
     * Set once a source has been prepared; `onDestroy` releases the player only then.
     */
    private boolean isPlay;
    /**
     * True while the fragment is not resumed, including before the first `onResume`, so a stream
     * that becomes prepared in the background is paused at once.
     */
    private boolean isBack = true;
    private boolean isFull = false;
    /**
     * True while `videoUrl` is the source; false while `backUrl` is playing after a PlayBackEvent
     * with a nonzero interval time.
     */
    private boolean isLiveing = true;
    private String backUrl = "";

    public static WatchTvFragment newInstance(TvItemModel itemModel, int type, String tabId) {
        WatchTvFragment fragment = new WatchTvFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("itemModel", itemModel);
        bundle.putInt("type", type);
        bundle.putString("tabId", tabId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_fragment_watchtv_layout, container, false);
        initViews(view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (isPlay) {
            playerView.getCurrentPlayer().release();
        }
    }

    protected void initViews(View view) {
        playerView = view.findViewById(R.id.jz_video);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        params.width = DPUtils.getScreenWidth(getActivity());
        // Integer division rounds down; for example, a width of 1080 gives 9720 / 16 = 607.
        params.height = (params.width * 9) / 16;
        playerView.setLayoutParams(params);
        itemModel = getArguments().getParcelable("itemModel");
        type = getArguments() != null ? getArguments().getInt("type") : 0;
        tabId = getArguments() != null ? getArguments().getString("tabId") : "";
        // Without an item model, neither the player nor the child tab fragment is set up.
        if (itemModel == null) {
            return;
        }
        itemId = itemModel.get_id();
        // For radio, `videoName` stays unset and the name is used as the intro, so the title
        // fallback to `videoName` is only reached for TV.
        if (type == 0) {
            videoUrl = itemModel.getVideoUrl();
            videoIntro = itemModel.getIntroduce();
            videoName = itemModel.getName();
            thumb = itemModel.getThumbUrl();
        } else {
            thumb = itemModel.getThumbUrl();
            videoUrl = itemModel.getRadioUrl();
            videoIntro = itemModel.getName();
        }
        //初始化播放器
        setPlayView();
        getChildFragmentManager().beginTransaction().add(R.id.container, TvTabFragment.newInstance(tabId, itemModel.get_id(), type)).commitAllowingStateLoss();
    }

    private void setPlayView() {
        thumbImage = new ImageView(getActivity());
        thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The URL set here is replaced before playback, because `setPlayerUI` calls `switchVideo`
        // at the end of this method.
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder()
                .setThumbImageView(thumbImage)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl("123")
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // A source that becomes prepared while the fragment is paused is paused
                        // immediately; otherwise the view's `setIsDraging` is called.
                        if (isBack) {
                            playerView.getCurrentPlayer().onVideoPause();
                        } else {
                            playerView.setIsDraging();
                        }
                        isPlay = true;
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // `isFull` is set by the fullscreen button and read by `onBackPress`; it
                        // is cleared here when fullscreen ends.
                        isFull = false;
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {

                    }
                });
        gsyVideoOptionBuilder.build(playerView);

        playerView.getCurrentPlayer().getTitleTextView().setVisibility(View.VISIBLE);
        playerView.getCurrentPlayer().getBackButton().setVisibility(View.VISIBLE);
        //设置返回按键功能
        playerView.getCurrentPlayer().setIsTouchWiget(false);
        playerView.getCurrentPlayer().getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's back button shares the fragment's back logic, so it leaves
                // fullscreen before it finishes the activity.
                onBackPress();
            }
        });
        //视频锁屏
        playerView.getCurrentPlayer().setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
            }
        });
        //直接横屏
        playerView.getCurrentPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before entering fullscreen so that a back press leaves fullscreen instead of
                // finishing the activity.
                isFull = true;
                playerView.startWindowFullscreen(getActivity(), true, true);
            }
        });
        playerView.setChangeListener(new TvVideoView.OnProgressChangeListener() {
            @Override
            public void onProgressChange(int progress) {
            }

            @Override
            public void onResetPlayIntervalTime(int scrollTime) {
                Logger.e("==scrollTime",nextId);
                playerView.cancelStartTime();
                // Subtracts the scrolled amount from the shared interval time; for example, 600 -
                // 120 gives 480. A PlayItemEvent asking for the next item, `nextId`, is then
                // posted.
                long intervalTime = RippleApi.getInstance().getPlayIntervalTime() - scrollTime;
                RippleApi.getInstance().setPlayIntervalTime(intervalTime);
                PlayItemEvent playItemEvent = new PlayItemEvent();
                playItemEvent.nextItem = true;
                playItemEvent.playBackId = nextId;
                EventBus.getDefault().post(playItemEvent);
            }
        });
        playerView.setPlayPauseListener(new TvVideoView.OnPlayPauseListener() {
            @Override
            public void onPlayPasue(boolean isPause) {
                if (isPause) {
                    playerView.getCurrentPlayer().onVideoPause();
                } else {
                    // Resuming always rebuilds on `videoUrl`, whatever `isLiveing` is.
                    switchVideo(videoUrl);
                }
            }

            @Override
            public void onPlayBy4G() {
                // Records 4G consent on RippleApi, then rebuilds whichever source is current: live
                // or playback.
                RippleApi.getInstance().setPlayBy4G(true);
                if (isLiveing) {
                    switchVideo(videoUrl);
                } else {
                    switchVideo(backUrl);
                }
            }
        });
        //设置播放器UI
        setPlayerUI();
    }

    public void onBackPress() {
        // Outside fullscreen, RippleApi is reset to an interval of 0, the "dataProgramme" date and
        // an empty back id before the activity finishes.
        if (isFull) {
            playerView.onBackFullscreen();
        } else {
            playerView.cancelStartTime();
            RippleApi.getInstance().setPlayIntervalTime(0);
            RippleApi.getInstance().setPlayBackDate("dataProgramme");
            RippleApi.getInstance().setBackId("");
            getActivity().finish();
        }
    }

    private void setPlayerUI() {
        // Passes true, the same value `updatePlayBack` uses for live playback.
        playerView.hideShowProgressView(true, type);
        // The thumb is bound both to the view's own thumb and to the builder's thumb image, before
        // the source is switched.
        ImageBinder.bind(playerView.getIvThumb(), thumb, R.drawable.default_img);
        ImageBinder.bind(thumbImage, thumb, R.drawable.default_img);
        switchVideo(videoUrl);
    }

    /**
     * Unlike `switchVideo`, this keeps the builder and reuses the current player. It asks for a
     * frame capture, which is shown as the thumbnail, then calls `setUp` with the new URL and
     * starts playback 500 ms later.
     */
    private void playVideo(String url) {
        playerView.taskShotPic(new GSYVideoShotListener() {
            @Override
            public void getBitmap(Bitmap bitmap) {
                ((ImageView) playerView.getCurrentPlayer().getThumbImageView()).setImageBitmap(bitmap);
            }
        });
        playerView.getCurrentPlayer().release();
        playerView.getCurrentPlayer().setUp(url, false,
                TextUtils.isEmpty(videoIntro) ? videoName : videoIntro);
        playerView.getCurrentPlayer().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.getCurrentPlayer().startPlayLogic();
            }
        }, 500);

    }

    private void switchVideo(String url) {
        // Cancels any pending start timer and releases the player, then rebuilds it from the
        // stored builder. This does not start playback itself; after 500 ms the network prompt is
        // shown according to RippleApi's 4G flag.
        playerView.cancelStartTime();
        playerView.getCurrentPlayer().release();
        gsyVideoOptionBuilder.setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle(TextUtils.isEmpty(videoIntro) ? videoName : videoIntro)
                .build(playerView);
        playerView.getCurrentPlayer().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.showNetwork(RippleApi.getInstance().isPlayBy4G());
            }
        }, 500);
    }

    @Subscribe
    public void updatePlaySource(TvItemModel itemModel) {
        // Choosing the current item again does nothing; a new item resets the interval time to 0,
        // which makes the next PlayBackEvent play live.
        if (itemId.equals(itemModel.get_id())) {
            return;
        }
        itemId = itemModel.get_id();
        RippleApi.getInstance().setPlayIntervalTime(0);
        RippleApi.getInstance().setPlayBackDate("programDate");
        if (type == 0) {
            thumb = itemModel.getThumbUrl();
            videoUrl = itemModel.getVideoUrl();
            videoIntro = itemModel.getIntroduce();
            videoName = itemModel.getName();
        } else {
            thumb = itemModel.getThumbUrl();
            videoUrl = itemModel.getRadioUrl();
            videoIntro = itemModel.getName();
        }
        setPlayerUI();
    }

    @Subscribe
    public void updatePlayBack(PlayBackEvent playBackEvent) {
        Logger.e("========evenbus", playBackId + "------" + playBackEvent.currentId);
        // A repeated playback id is ignored, so the same programme event is not restarted.
        if (playBackId.equals(playBackEvent.currentId)) {
            return;
        }
        playBackId = playBackEvent.currentId;
        nextId = playBackEvent.nextId;
        ImageBinder.bind(playerView.getIvThumb(), thumb, R.drawable.default_img);
        playerView.cancelStartTime();
        playerView.setTotalTime(playBackEvent.playTotalTime);
        // An interval time of 0 means live playback: the back id is cleared and `videoUrl` plays.
        // Otherwise the back id is stored and the event's `backUrl` plays with the progress view
        // shown.
        if (RippleApi.getInstance().getPlayIntervalTime() == 0) {
            RippleApi.getInstance().setBackId("");
            isLiveing = true;
            playerView.hideShowProgressView(true, type);
            playVideo(videoUrl);
        } else {
            RippleApi.getInstance().setBackId(playBackId);
            backUrl = playBackEvent.backUrl;
            isLiveing = false;
            playerView.hideShowProgressView(false, type);
            playVideo(backUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing happens until a URL is known. Clearing `isBack` lets `onPrepared` leave playback
        // running; live sources are rebuilt, and playback sources go through the start button.
        if (!TextUtils.isEmpty(videoUrl)) {
            isBack = false;
            if (isLiveing) {
                switchVideo(videoUrl);
            } else {
                playerView.clickStartButton();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the fragment as in the background before pausing, so an `onPrepared` arriving
        // later also pauses.
        isBack = true;
        if (isLiveing) {
            playerView.getCurrentPlayer().onVideoPause();
        } else {
            playerView.clickStartButton();
        }
    }


}
