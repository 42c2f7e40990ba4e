/*
 * Hosts a single live player above a child TvListFragment for one TV or radio tab. onCreateView
 * registers on the default EventBus and finds the player view. initData then reads the arguments,
 * sets type to 0 for "tv" and 1 otherwise, and attaches the list fragment or reuses an existing
 * one. Player setup runs setPlayView and then setPlayerUI. It uses the shared RippleApi singleton,
 * whose tab title, playing, live and 4G flags decide whether this page starts a stream. Visibility
 * changes and the play/pause and 4G callbacks all call switchVideo with the current streamUrl.
 */
package com.evterio.tvandradio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evterio.base.RippleApi;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.mediaplayer.TvVideoView;
import com.evterio.tvandradio.model.TvItemModel;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TvHomeFragment extends Fragment {

    /**
     * These Bundle keys are written by newInstance and read back in initData. TvListFragment uses
     * the same literal strings.
     */
    private static final String TAB_POSITION = "tab_position";
    private static final String TYPE_NAME = "type_name";
    private static final String TAB_ID = "tab_id";
    private String roomName;
    //需要播放的直播流地址
    private String streamUrl = "";
    /**
     * Image URL bound in setPlayerUI to both the player's own thumbnail view and the GSY thumb
     * image.
     */
    private String thumb;
    /**
     * Id of the item last loaded. It starts as "", so a first item with a non-empty id makes
     * requestFirstVideoList build the player.
     */
    private String playId = "";
    private TvVideoView playerView;
    /**
     * Set to true once the player reports onPrepared.
     */
    private boolean isPlay;
    private ImageView thumbImage;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    /**
     * Also passed to hideShowProgressView in setPlayerUI.
     */
    private int type = 0;//0:tv  1:radio
    private TvListFragment tvListFragment;
    private String typeName = "";
    /**
     * Stays -1 until initData reads the argument; in this class it only appears in log messages.
     */
    private int position = -1;

    /**
     * The values go into the arguments Bundle rather than fields, so the system can restore them
     * when it recreates the fragment.
     */
    public static TvHomeFragment newInstance(String typeName, String tabId, int position) {
        TvHomeFragment fragment = new TvHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_NAME, typeName);
        bundle.putString(TAB_ID, tabId);
        bundle.putInt(TAB_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tv_home_fragment, container, false);
        // onCreateView can run again for the same instance when its view is recreated. EventBus
        // throws if an object is registered twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        playerView = rootView.findViewById(R.id.jz_video);
        // initData reads getArguments(), so the fragment must be created through newInstance or it
        // gets a null Bundle.
        initData();
        return rootView;
    }

    /**
     * Creates a new thumbnail view and option builder on each call and applies them to playerView,
     * then changes some settings on the current player and finishes with setPlayerUI.
     */
    private void setPlayView() {
        thumbImage = new ImageView(getActivity());
        thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        gsyVideoOptionBuilder.setThumbImageView(thumbImage)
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
                        // If RippleApi is not in live mode, the stream is paused as soon as it is
                        // prepared, so it loads without playing.
                        if (!RippleApi.getInstance().isLive()) {
                            playerView.getCurrentPlayer().onVideoPause();
                        }
                        playerView.setIsDraging();
                        isPlay = true;

                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                    }
                });

        // build applies the options to the view. The calls after it act on getCurrentPlayer(), and
        // setIsTouchWiget(false) there overrides the true given to the builder.
        gsyVideoOptionBuilder.build(playerView);

        playerView.getCurrentPlayer().getTitleTextView().setVisibility(View.VISIBLE);
        playerView.getCurrentPlayer().getBackButton().setVisibility(View.GONE);
        playerView.getCurrentPlayer().setIsTouchWiget(false);
        playerView.getCurrentPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //直接横屏
                playerView.startWindowFullscreen(getActivity(), true, true);

            }
        });
        // Un-pausing and approving mobile data both restart the stream through switchVideo rather
        // than resuming the paused player. The 4G choice is stored globally in RippleApi, so it
        // holds for other pages too.
        playerView.setPlayPauseListener(new TvVideoView.OnPlayPauseListener() {
            @Override
            public void onPlayPasue(boolean pause) {
                if (pause) {
                    playerView.getCurrentPlayer().onVideoPause();
                } else {
                    switchVideo(streamUrl);
                }
            }

            @Override
            public void onPlayBy4G() {
                RippleApi.getInstance().setPlayBy4G(true);
                switchVideo(streamUrl);
            }
        });
        setPlayerUI();
    }

    /**
     * If RippleApi's stored tab title differs from this page's typeName, the global playing flag
     * is cleared and this tab is recorded. Then, if nothing is playing, live mode is set and
     * streamUrl is started. Example: stored title "radio", this page "tv": playing becomes false,
     * the title becomes "tv", live becomes true and switchVideo runs.
     */
    private void setPlayerUI() {
        playerView.hideShowProgressView(true, type);
        ImageBinder.bind(playerView.getIvThumb(), thumb, R.drawable.default_img);
        ImageBinder.bind(thumbImage, thumb, R.drawable.default_img);
        Logger.e("TAG--TvHomeFragment", "setPlayerUI=" + typeName + "----" + RippleApi.getInstance().getTabTitle());
        if (!typeName.equals(RippleApi.getInstance().getTabTitle())) {
            RippleApi.getInstance().setPlaying(false);
            RippleApi.getInstance().setTabTitle(typeName);
        }
        if (!RippleApi.getInstance().isPlaying()) {
            RippleApi.getInstance().setLive(true);
            switchVideo(streamUrl);
        }

    }

    /**
     * Sizes the player to the full screen width at 16:9 with integer division. A width of 1080 px
     * gives 9*1080/16 = 607, truncated from 607.5. The cast requires the player's parent to be a
     * LinearLayout.
     */
    private void setBgHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerView.getLayoutParams();
        params.width = DPUtils.getScreenWidth(getActivity());
        params.height = (9 * params.width) / 16;
        playerView.setLayoutParams(params);

    }

    /**
     * setUserVisibleHint can be called before any view or stream exists. The empty check on
     * streamUrl, which starts as "", keeps it from acting until a URL is known. After that, each
     * time the page becomes visible it calls switchVideo again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!TextUtils.isEmpty(streamUrl) && isVisibleToUser) {
            switchVideo(streamUrl);
        }
        Logger.e("TAG--TvHomeFragment", "isVisibleToUser="+isVisibleToUser+";position="+position+"----"+RippleApi.getInstance().isPlaying());

    }

    private void initData() {
        typeName = getArguments().getString(TYPE_NAME);
        String tabId = getArguments().getString(TAB_ID);
        position = getArguments().getInt(TAB_POSITION);
        if ("tv".equals(typeName)) {
            //电视台
            type = 0;
        } else {
            //广播
            type = 1;
        }
        // After a configuration change the child manager restores the earlier TvListFragment, so
        // it is reused instead of adding a second one to the same container.
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.tv_list_container);
        if (existing instanceof TvListFragment) {
            tvListFragment = (TvListFragment) existing;
        } else {
            tvListFragment = TvListFragment.newInstance(typeName, tabId, position);
            getChildFragmentManager().beginTransaction().add(R.id.tv_list_container, tvListFragment).commitAllowingStateLoss();
        }

        // This replaces any callback set before. TvListFragment calls it with the first item of
        // each non-empty page.
        tvListFragment.setCallback(new TvListFragment.LoadTvInfoCallback() {
            @Override
            public void loadTvInfo(TvItemModel itemModel) {
            }
        });
    }

    /**
     * Receives PlayPasueEvent only while registered, that is between onCreateView and onDestroy,
     * and only logs the event.
     */
    @Subscribe
    public void updatePlayPasue(PlayPasueEvent playPasueEvent) {
        Logger.e("TAG--TvHomeFragment", "updatePlayPasue："+position+"---"+RippleApi.getInstance().getPlayPosition()+typeName.equals(playPasueEvent.tabName));
    }

    /**
     * Picks the stream URL and title from the item's type name. "tv" uses the video URL and the
     * introduce text, falling back to the name when that is empty. "radio" uses the radio URL and
     * the name. Any other type keeps the previous stream values.
     */
    private void requestFirstVideoList(TvItemModel itemBean) {
        String moduleType = itemBean.getTypeName();
        if ("tv".equals(moduleType)) {
            streamUrl = itemBean.getVideoUrl();
            roomName = itemBean.getIntroduce();
            if (TextUtils.isEmpty(roomName)) {
                roomName = itemBean.getName();
            }
        } else if ("radio".equals(moduleType)) {
            streamUrl = itemBean.getRadioUrl();
            roomName = itemBean.getName();
        }

        thumb = itemBean.getThumbUrl();
        // The comparison runs before playId is updated, so loading the same item twice refreshes
        // the fields but does not rebuild the player.
        if (!itemBean.get_id().equals(playId)) {
            setPlayView();
        }
        playId = itemBean.get_id();
        Logger.e("TAG--TvHomeFragment", "play："+position+"----" + streamUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("TAG--TvHomeFragment", "onResume" + streamUrl.equals(RippleApi.getInstance().getPlayUrl()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, which can run several times while the
        // instance stays registered.
        EventBus.getDefault().unregister(this);
    }


    private void switchVideo(String url) {
    }

}
