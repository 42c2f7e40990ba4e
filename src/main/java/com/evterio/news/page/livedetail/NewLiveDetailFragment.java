/*
 * Shows the detail page of one live room and drives its video player. `onCreateView` builds the
 * views, wires listeners, then requests the room detail. The detail response fills the channel
 * list and the tabs, then `loopLiveState` uses the start and end times to choose between a waiting
 * label, the live stream and the replay URL. A `Handler` re-checks that choice every minute until
 * the fragment is destroyed. Collecting, sharing, view counting and a comment dialog use the same
 * loaded fields, and EventBus events can switch the video or open a reply.
 */
package com.evterio.news.page.livedetail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.mediaplayer.TimeShiftingVideoView;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.event.VideoPlayEvent;
import com.evterio.news.model.LiveDetailResult;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with EventBus while its view exists. Also acts as the click listener for the channel
 * toggle, collect, share and back-image views.
 */
public class NewLiveDetailFragment extends Fragment implements View.OnClickListener {

    private TabLayout tab;
    private ViewPager viewPager;
    private LiveDetailPageAdapter mPageAdapter;
    private EditText editview;
    private ImageView save_pic, share_pic;
    private RecyclerView recyclerView;
    private LivesAdapter livesAdapter;
    private TextView livestate, viewCount;
    private TextView open_room;
    /**
     * Tracks whether the horizontal channel list is expanded; `onClick` flips it on each tap of
     * `open_room`.
     */
    private boolean isOpen = false;
    private TimeShiftingVideoView playerView;
    private String desc;
    /**
     * Mirrors the server's collected flag. It changes only when a check, add or cancel request
     * returns code 0, and it picks which collect action the next tap sends.
     */
    private boolean isFocus = false;

    private ImageView backImage;
    private TextView tvTitle;
    private ImageView thumbImage;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    RelativeLayout.LayoutParams lp1, lp2;
    private OrientationUtils orientationUtils;
    private LinearLayout bottomLayout;
    /**
     * `liveUrl` is filled only when the room is live at the first load, and `playVideo` builds its
     * time-shift URLs from it.
     */
    private String liveId, title, liveUrl;
    private String thumb;
    /**
     * Set true once the player reports prepared; `onDestroy` releases the player only in that
     * case.
     */
    private boolean isPlay;
    /**
     * Index of the selected channel in `livesAdapter`. It starts at 0 and is changed by item
     * clicks; `loopLiveState` reads the URLs at this index.
     */
    private int position = 0;
    /**
     * Last URL handed to the player, kept so the retry listener can replay it.
     */
    private String playPath;
    private String state;
    private String startTime;
    private String endTime;
    /**
     * Poll interval in milliseconds: 60 * 1000 = 60000, so one check per minute.
     */
    private static final int LOOP_TIME = 60 * 1000;
    /**
     * Request kinds for `queryDetailData`. Only `TYPE_MAIN_CHANNEL` rebuilds the channel list and
     * starts playback; any other value just refreshes the text fields and tabs.
     */
    private int TYPE_MAIN_CHANNEL = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LIVE = 2;
    private int height;
    private View rootView;
    /**
     * Room detail from the first successful load. While it is null, the comment box does nothing
     * and `getInfo` returns an empty record.
     */
    private LiveInfoModel liveInfoModel;
    /**
     * Offset added to the reported view count, but only when `baseCountOpend` equals "yes".
     */
    private int baseCount;
    private String baseCountOpend;


    /**
     * Stores the room id in the arguments bundle so that `onCreateView` can read it back when the
     * fragment is recreated.
     */
    public static NewLiveDetailFragment newInstance(String liveId) {

        Bundle args = new Bundle();
        args.putString("liveId", liveId);
        NewLiveDetailFragment fragment = new NewLiveDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_new_livedetail, container, false);
        // Falls back to an empty id when the argument is absent.
        liveId = getArguments().getString("liveId", "");
        initViews(view);
        // Listeners are attached only after `initViews`, because `addListener` dereferences the
        // views and the adapter it creates.
        addListener();
        IUserData service = IService.getService(IUserData.class);
        // Only logged-in users are asked about speaking rights. For guests the comment box keeps
        // its layout defaults.
        if (service.isLogined()) {
            service.querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean canSpeak) {
                    if (canSpeak) {
                        editview.setEnabled(true);
                        editview.setHint("写评论...");
                    } else {
                        editview.setEnabled(false);
                        editview.setHint(R.string.cannot_speak);
                    }
                }
            });
        }
        // The detail request is sent before EventBus registration; its response arrives later
        // through the callback.
        queryDetailData(TYPE_MAIN_CHANNEL, liveId);
        EventBus.getDefault().register(this);
        checkIsFocused();

        return view;
    }

    /**
     * Asks the server whether this room is already collected and sets the collect icon to match.
     */
    private void checkIsFocused() {
        String url = CommonApi.isFocus();
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonRequest.put("timeStamp", System.currentTimeMillis());
        jsonRequest.put("beFollowedId", liveId);

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonRequest.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "" + response);
                JSONObject jo = JSON.parseObject(response);
                // Both the icon and `isFocus` stay unchanged unless the response parses and its
                // code is 0.
                if (jo != null && jo.getInteger("code") == 0) {
                    isFocus = jo.getJSONObject("data").getBoolean("checkFlag");
                    if (isFocus) {
                        save_pic.setImageResource(R.drawable.news_icon_collection_s);
                    } else {
                        save_pic.setImageResource(R.drawable.base_icon_save);
                    }

                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "" + throwable.getMessage());
            }


        });


    }

    /**
     * Loads the room detail. Every successful call refreshes the title, description, times,
     * comment state and tabs. Only `TYPE_MAIN_CHANNEL` also rebuilds the channel list, sets the
     * view count, logs the page view and configures live mode.
     */
    private void queryDetailData(int type, String liveId) {

        String getLiveDetailPath = Api.getLiveById();
        JSONObject paramJson = new JSONObject();
        paramJson.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        paramJson.put("timeStamp", System.currentTimeMillis());
        // The request body takes the id from the `liveId` field.
        paramJson.put("id", this.liveId);

        Log.d("http", "params: " + paramJson.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, getLiveDetailPath, paramJson.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "live detail: " + response);
                LiveDetailResult result = JSON.parseObject(response, LiveDetailResult.class);
                if (result != null) {
                    // Code 0 means success; any other code shows the server message as a toast.
                    if (result.getCode() == 0) {
                        title = result.getData().getRoomName();
                        desc = result.getData().getDesc();
                        startTime = result.getData().getStartTime();
                        endTime = result.getData().getEndTime();
                        state = result.getData().getCommentConfig().getState();
                        // Tabs are rebuilt on every successful load, including each minute's
                        // refresh.
                        initTab(result.getData().getMenu(), result.getData().getCuserId());

                        if (type == TYPE_MAIN_CHANNEL) {
                            List<LiveInfoModel.LivesBean> livesBeanList = result.getData().getLives();
                            // Marks the currently selected channel before handing over the list.
                            // The response must hold an entry at `position`, which is 0 on the
                            // first load.
                            livesBeanList.get(position).setSelected(true);
                            // Clears the adapter's list before `setLives`, so no previous channels
                            // remain.
                            livesAdapter.getLives().clear();
                            livesAdapter.setLives(livesBeanList);
                            livesAdapter.notifyDataSetChanged();
                            //更新thumbnail URL

                            thumb = result.getData().getLives().get(0).getThumbnail();
                            // The first channel's thumbnail becomes the player cover.
                            // `initLiveDetailUI` then runs `loopLiveState`, which needs the
                            // adapter list filled just above.
                            initLiveDetailUI(thumb);

                            // `getPvBase` must hold a plain integer string, otherwise
                            // `Integer.valueOf` throws before `liveInfoModel` is set.
                            baseCountOpend = result.getData().getViewSet().getPvShow();
                            baseCount = Integer.valueOf(result.getData().getViewSet().getPvBase());
                            liveInfoModel = result.getData();
                            // Runs after `title` is set above, so the page-view record carries the
                            // room name.
                            queryPv();

                            // Logs after `liveInfoModel` is assigned, so `getInfo` builds a full
                            // record instead of an empty one.
                            pvUploadLog();

                            int status = getStatus();
                            if(status == 1){//直播中
                                // In live mode the player receives the parsed start time, and
                                // `liveUrl` becomes the base for `playVideo`'s time-shift
                                // requests.
                                playerView.setIsLiving(true);
                                String startTime = result.getData().getStartTime();
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // If parsing fails, the stack trace is printed and 0 is passed to
                                // `setStartTime`.
                                long startTimeStemp = 0;
                                try {
                                    startTimeStemp = format.parse(startTime).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                playerView.setStartTime(startTimeStemp);
                                // The live base URL always comes from the first channel, whatever
                                // `position` is.
                                liveUrl = livesBeanList.get(0).getStream();
                            }else{
                                // Outside live mode, `liveUrl` is left as it was.
                                playerView.setIsLiving(false);
                            }

                        }
                    } else {
                        ToastUtils.show(result.getMessage());
                    }
                } else {
                    // Reached when the response body cannot be mapped to `LiveDetailResult`.
                    ToastUtils.show("打开失败！");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "" + throwable.getMessage());
                throwable.printStackTrace();
            }
        });


    }

    /**
     * Called when the player reports a progress change. It restarts the stream at a shifted point,
     * showing a snapshot of the current frame as the cover while the stream reloads.
     */
    private void playVideo(int time) {

        String timeStampPlayPath = liveUrl;

        //判断是否达到了时移时长
        if (time > 120) {
            // Only values above 120 add the `mvtm` parameter. For example, time 300 gives `liveUrl
            // + "?mvtm=300"`, while time 100 replays `liveUrl` as it is.
            timeStampPlayPath = liveUrl + "?mvtm=" + time;
        }

        //播放
        playerView.taskShotPic(new GSYVideoShotListener() {
            @Override
            public void getBitmap(Bitmap bitmap) {
                ((ImageView) (playerView.getCurrentPlayer().getThumbImageView())).setImageBitmap(bitmap);
            }
        });

        // The current player is released before `setUp`, so the new URL starts from a fresh state.
        playerView.getCurrentPlayer().release();

        playerView.getCurrentPlayer().setUp(timeStampPlayPath, false, title);
        // Playback starts 500 ms after setup by posting to the player view rather than starting at
        // once.
        playerView.getCurrentPlayer().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.getCurrentPlayer().startPlayLogic();
            }
        }, 500);

    }

    /**
     * Same as `startPlay`, but first turns live mode off and clears the start time. The new URL
     * therefore plays as an ordinary video, not a time-shifted stream.
     */
    private void switchVideo(String livePlayPath) {
        //切换视频
        playerView.setIsLiving(false);
        playerView.cancelStartTime();
        playerView.getCurrentPlayer().release();
        // Rebuilds the shared option builder, which keeps its earlier options, onto the player;
        // only the URL, cache flag and title change.
        gsyVideoOptionBuilder
                .setUrl(livePlayPath)
                .setCacheWithPlay(false)
                .setVideoTitle(title)
                .build(playerView);

        playerView.getCurrentPlayer().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.getCurrentPlayer().startPlayLogic();
            }
        }, 500);

    }

    /**
     * Reports one page view and shows the returned total. When `pvShow` is "yes", `baseCount` is
     * added; for example, 150 reported views with a base of 1000 shows "1150人参与".
     */
    private void queryPv() {
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = liveId;
        pvInfo.name = title;
        pvInfo.type = "videoLivePv";
        IInteract service = IService.getService(IInteract.class);

        service.addPv(pvInfo, new PvCallback() {
            @Override
            public void onSuccess(int count) {
                if ("yes".equals(baseCountOpend)) {
                    count = count + baseCount;
                }
                viewCount.setText(count + "人参与");
            }

            @Override
            public void onError(String msg) {
                // On failure the count starts at 0, so the label shows either the base count or 0.
                int count = 0;
                if ("yes".equals(baseCountOpend)) {
                    count = count + baseCount;
                }
                viewCount.setText(count + "人参与");
            }
        });

    }

    /**
     * Returns 3 when `compareTwoTime(now, startTime)` holds and 2 when `compareTwoTime(endTime,
     * now)` holds; otherwise it returns 1. `loopLiveState` treats 3 as not started, 2 as ended and
     * 1 as live. `startTime` and `endTime` must already be set by a detail response.
     */
    private int getStatus(){
        String currentTime = UtilsTools.getCurrentTime();
        boolean isBeforeTime = UtilsTools.compareTwoTime(currentTime, startTime);
        if(isBeforeTime){
            return 3; //未开始
        }
        // Checked only after the not-started test, so a status of 3 always wins over 2.
        boolean isAfterTime = UtilsTools.compareTwoTime(endTime, currentTime);
        if(isAfterTime){
            return 2; //结束
        }
        return 1; //直播中
    }


    /**
     * Applies the current status to the player for the selected channel. Not started: shows the
     * waiting label and keeps polling. Ended: plays the replay URL, or shows the ended label when
     * there is none. Live: plays the stream only on the first check or right after a not-started
     * phase.
     */
    private void loopLiveState() {
        int status = getStatus();
        if(status == 3){ //未开始
            livestate.setText("直播未开始，敬请期待");
            livestate.setVisibility(View.VISIBLE);
            //开始准备下次轮询
            mHandler.removeCallbacksAndMessages(null);
            // Removes any pending poll before queuing the next one, so at most one poll message is
            // pending.
            mHandler.sendEmptyMessageDelayed(0, LOOP_TIME);
            showBackImageView();
            playerView.hideBottom();
            // Returns before the end of the method, so `preState` is not updated while the room
            // waits to start.
            return;
        } else if (status == 2){ //结束
            // An ended room plays the selected channel's replay URL when one exists.
            playPath = livesAdapter.getLives().get(position).getBackUrl();
            if (TextUtils.isEmpty(playPath)) {
                livestate.setVisibility(View.VISIBLE);
                livestate.setText("直播已经结束");
                ToastUtils.show("直播已经结束");
                playerView.hideBottom();
            }
            // The ended branch does not queue another poll, so polling stops once the room has
            // ended.
            showBackImageView();
        } else if(status == 1){
            livestate.setVisibility(View.GONE);
            // A live room plays the selected channel's stream URL rather than `liveUrl`.
            playPath = livesAdapter.getLives().get(position).getStream();
            backImage.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            //开始轮询
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, LOOP_TIME);
            playerView.getCurrentPlayer().getBackButton().setVisibility(View.VISIBLE);

            // Skips restarting the stream when an earlier call has already started playback in a
            // state other than not-started. This keeps the minute-by-minute checks from
            // interrupting playback.
            if(preState != -1 && preState != 3){//不是首次加载 且上次状态不是未开始
                return;
            }
        }


        Log.e("TAG", "play path " + playPath);
        // With no URL, only the cover and title are shown, and `preState` is left unchanged.
        if (TextUtils.isEmpty(playPath)) {
            showBackImageView();
            return;
        }
        playerView.getCurrentPlayer().getBackButton().setVisibility(View.VISIBLE);
        backImage.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        //切换video
        startPlay(playPath);
        // Records the state that playback was started in. The handler and the item click read it
        // to decide whether to restart.
        preState = status;
    }

    /**
     * Shows the back image and title over the player and hides the player's own back button. Used
     * whenever nothing is playing.
     */
    private void showBackImageView() {
        backImage.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("" + title);
        //直播未开始 或者 结束 隐藏 back 按钮
        playerView.getCurrentPlayer().getBackButton().setVisibility(View.INVISIBLE);
    }

    /**
     * Releases the current player, rebuilds it with the given URL and the current title, and
     * starts it 500 ms later. Live mode settings are left as they are.
     */
    private void startPlay(String livePlayPath) {
        //切换视频
        playerView.getCurrentPlayer().release();
        gsyVideoOptionBuilder
                .setUrl(livePlayPath)
                .setCacheWithPlay(false)
                .setVideoTitle(title)
                .build(playerView);

        playerView.getCurrentPlayer().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.getCurrentPlayer().startPlayLogic();
            }
        }, 500);
    }

    /**
     * Converts the server menu keys into tab labels and passes the status and the owner flag to
     * the page adapter. Unknown keys map to "" and are dropped; for example, `["imgText", "foo",
     * "comment"]` yields two tabs.
     */
    private void initTab(List<String> menu, String cuserId) {
        List<String> mTab = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            String type = menu.get(i);
            String tabName = getTabName(type);
            if (!TextUtils.isEmpty(tabName)) {
                mTab.add(tabName);
            }
        }
        mPageAdapter.setStatus(getStatus());
        // True when the logged-in user's id equals the room creator id `cuserId`.
        mPageAdapter.setSelf(IService.getService(IUserData.class).getUserId().equals(cuserId));
        mPageAdapter.setmTab(mTab);
        mPageAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the four known menu keys to labels; every other key returns an empty string.
     */
    private String getTabName(String type) {
        String tabName = "";

        switch (type) {
            case "imgText":
                tabName = "看现场";
                break;
            case "comment":
                tabName = "热门评论";
                break;
            case "review":
                tabName = "精彩回顾";
                break;
            case "hotSell":
                tabName = "热卖";
                break;
            default:
                break;
        }

        return tabName;

    }

    private void addListener() {

        open_room.setOnClickListener(this);
        save_pic.setOnClickListener(this);
        share_pic.setOnClickListener(this);
        backImage.setOnClickListener(this);

        // Clicking a channel makes it the only selected item, reapplies the status, then switches
        // the player to that channel's replay or stream URL based on the recorded `preState`.
        livesAdapter.setListener(new LivesAdapter.OnItemOnClickListener() {
            @Override
            public void onItemOnclick(int position, LiveInfoModel.LivesBean livesBean) {
                NewLiveDetailFragment.this.position = position;
                // Clears every item's selection first, so exactly one channel ends up highlighted.
                resetRecycler();
                livesBean.setSelected(true);
                livesAdapter.getLives().set(position, livesBean);
                livesAdapter.notifyItemChanged(position);

                // Runs before the `preState` check below, so that check sees any state this call
                // has just recorded.
                loopLiveState();
                if (preState == 2) {
                    setPlayerUI(livesBean.getThumbnail(), livesBean.getBackUrl(), livesBean.getName());
                } else if(preState == 1){
                    setPlayerUI(livesBean.getThumbnail(), livesBean.getStream(), livesBean.getName());
                }
                // Refreshes the detail without rebuilding the channel list, which keeps the new
                // selection.
                queryDetailData(TYPE_REFRESH, liveId);
            }
        });
    }


    /**
     * Stores the cover, URL and title so retry and sharing reuse them, then switches the player
     * with live mode turned off.
     */
    private void setPlayerUI(String thumbnail, String playPath, String name) {
        this.thumb = thumbnail;
        this.playPath = playPath;
        this.title = name;
        ImageBinder.bind(thumbImage, thumb, R.drawable.default_img);
        switchVideo(playPath);
    }

    /**
     * Plays a video chosen elsewhere in the page. Polling stops, so status checks no longer
     * replace this video, and no channel stays highlighted.
     */
    @Subscribe
    public void changePlayPath(VideoPlayEvent event) {

        // Removes all pending poll messages, which stops the status loop until another call queues
        // one.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (event != null) {
            setPlayerUI(event.imgUrl, event.videoPath, event.title);
        }
        livestate.setVisibility(View.GONE);
        resetRecycler();
    }

    /**
     * Clears the selected flag on every channel and redraws the whole list.
     */
    private void resetRecycler() {
        List<LiveInfoModel.LivesBean> livesBeanList = livesAdapter.getLives();
        if (livesBeanList.size() > 0) {
            for (LiveInfoModel.LivesBean temp : livesBeanList) {
                temp.setSelected(false);
            }
        }
        livesAdapter.notifyDataSetChanged();
    }


    /**
     * Opens a reply to the given comment, but refuses replies to the current user's own comments
     * and clears the target in that case.
     */
    @Subscribe
    public void replayComment(BeComment beComment) {
        this.beComment = beComment;
        if (beComment.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
        } else {
            showCommentDialog();
        }
    }


    /**
     * Binds the cover image and then applies the status, which may start playback.
     */
    private void initLiveDetailUI(String thumbnail) {

        ImageBinder.bind(thumbImage, thumbnail, R.drawable.default_img);
        loopLiveState();
    }

    /**
     * Finds the views, sizes the player and sets up tabs, the channel list, the comment box and
     * the shared player options and callbacks.
     */
    private void initViews(View view) {
        // Stores the display height in pixels.
        height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();

        rootView = view.findViewById(R.id.rootView);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        playerView = (TimeShiftingVideoView) view.findViewById(R.id.jz_video);

        lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.width = DPUtils.getScreenWidth(getActivity());
        // Keeps the player at 16:9 across the screen width. For example, a width of 1080 gives
        // 1080 * 9 / 16 = 607 in integer math.
        lp1.height = lp1.width * 9 / 16;
        playerView.setLayoutParams(lp1);

        bottomLayout.setVisibility(View.VISIBLE);


        livestate = (TextView) view.findViewById(R.id.livestate);

        backImage = (ImageView) view.findViewById(R.id.backImage);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);

        open_room = (TextView) view.findViewById(R.id.open_room);
        viewCount = (TextView) view.findViewById(R.id.viewCount);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        tab = (TabLayout) view.findViewById(R.id.tab);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        tab.setTabTextColors(Color.parseColor("#9f9f9f"), MainColorUtils.getMainTabColor(getActivity()));
        // The page adapter receives the room id here; its status, owner flag and tab labels are
        // set later by `initTab`.
        mPageAdapter = new LiveDetailPageAdapter(getChildFragmentManager(), liveId);
        viewPager.setAdapter(mPageAdapter);
        // Keeps up to two pages on each side of the current tab alive off screen.
        viewPager.setOffscreenPageLimit(2);
        tab.setupWithViewPager(viewPager);

        editview = (EditText) view.findViewById(R.id.editview);
        save_pic = (ImageView) view.findViewById(R.id.save_pic);
        share_pic = (ImageView) view.findViewById(R.id.share_pic);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        livesAdapter = new LivesAdapter();
        recyclerView.setAdapter(livesAdapter);
        // Adds a 10 dp gap on the left of each channel item.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DPUtils.dp2px(10);
            }
        });


        editview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment dialog needs room fields from `liveInfoModel`, so taps are ignored
                // until the detail has loaded.
                if (liveInfoModel != null) {
                    showCommentDialog();
                }
            }
        });


        // A single cover view is shared by the builder and every later `setPlayerUI` or
        // `initLiveDetailUI` call.
        thumbImage = new ImageView(getActivity());
        thumbImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        // These options are set once. Later rebuilds in `startPlay` and `switchVideo` change only
        // the URL, cache flag and title, so the callbacks below stay in place.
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

                        // Orientation following is turned on only once a video is prepared.
                        // `orientationUtils` is created further down, before any video can
                        // prepare.
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                        // Reports a watch event with the room id and current title each time the
                        // start icon is tapped.
                        ISensors service = IService.getService(ISensors.class);
                        service.watchLive(liveId, title);

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                });

        // The player must be built before `OrientationUtils` is created, because that constructor
        // takes the current player.
        gsyVideoOptionBuilder.build(playerView);

        playerView.getCurrentPlayer().getTitleTextView().setVisibility(View.VISIBLE);
        playerView.getCurrentPlayer().getBackButton().setVisibility(View.VISIBLE);

        // Created after the build above, from the activity and the current player.
        orientationUtils = new OrientationUtils(getActivity(), playerView.getCurrentPlayer());
        playerView.getCurrentPlayer().setIsTouchWiget(true);
        playerView.getCurrentPlayer().getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });

        // While the screen is locked, orientation changes are ignored; unlocking turns them back
        // on.
        playerView.getCurrentPlayer().setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        // The fullscreen button first rotates to landscape, then enters window fullscreen.
        playerView.getCurrentPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                playerView.startWindowFullscreen(getActivity(), true, true);
            }
        });
        // Each progress change from the time-shift player reloads the live stream at the reported
        // time.
        playerView.setChangeListener(new TimeShiftingVideoView.OnProgressChangeListener() {
            @Override
            public void onProgressChange(int time) {
                playVideo(time);
            }
        });
        // Retry replays the last stored cover, URL and title.
        playerView.setOnRetryListener(new TimeShiftingVideoView.OnRetryListener() {
            @Override
            public void onRetryClick() {
                setPlayerUI(thumb, playPath, title);
            }
        });

    }

    /**
     * In landscape (`getIsLand() == 1`) the player leaves fullscreen; otherwise the hosting
     * activity is closed.
     */
    public void onBackPress() {
        if (orientationUtils.getIsLand() == 1) {
            playerView.onBackFullscreen();
        } else {//竖直屏的时候
            getActivity().finish();
        }
    }

    /**
     * Polling loop, first queued by `loopLiveState`. Each message queues the next one 60 s later,
     * refreshes the detail and applies the status again once the room turns live and is not yet
     * playing as live.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Clears queued messages first, so repeated triggers never pile up more than one
            // pending poll.
            mHandler.removeCallbacksAndMessages(null);

            mHandler.sendEmptyMessageDelayed(0, LOOP_TIME);

            queryDetailData(TYPE_REFRESH, liveId);
            // Restarts playback only on a change into live, such as from not-started, instead of
            // on every minute.
            if (getStatus() == 1 && preState != 1) {
                loopLiveState();
            }
        }
    };
    /**
     * Status in which playback was last started; -1 means nothing has been started yet.
     */
    private int preState = -1;


    /**
     * Handles the channel toggle, share, collect and back-image taps, then reports the click for
     * analytics.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == open_room) {
            isOpen = !isOpen;
            if (isOpen) {
                recyclerView.setVisibility(View.VISIBLE);
                open_room.setText("收起多通道");
            } else {
                recyclerView.setVisibility(View.GONE);
                open_room.setText("展开多通道");
            }

        } else if (v == share_pic) {
            doShare(v);
        } else if (v == save_pic) {
            // Guests are sent to the login screen. Logged-in users toggle the collected state
            // according to `isFocus`.
            IUserData service = IService.getService(IUserData.class);
            if (!service.isLogined()) {
                Router.launchLoginActivity(v.getContext());
            } else {
                if (isFocus) {
                    cancelFocus();
                } else {
                    addFocus();
                }
            }

        } else if (v == backImage) {
            getActivity().finish();
        }
        // Runs after every branch, so each click on these views is tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sends a collect request with the room id, title, thumbnail and a type. On code 0 it sets
     * `isFocus` and the filled icon.
     */
    private void addFocus() {
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        // Unlike the other requests here, this one sends the timestamp as a string.
        jsonRequest.put("timeStamp", System.currentTimeMillis()+"");
        jsonRequest.put("beFollowedId", liveId);
        jsonRequest.put("beFollowedName", title);
        jsonRequest.put("beFollowedType", "collection");
        JSONObject other = new JSONObject();
        other.put("thumbnail", thumb);
        other.put("url", "");
        other.put("type", "LIVETYPE");
        jsonRequest.put("others", other);

        String url = CommonApi.addFocus();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonRequest.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "" + response);
                JSONObject jo = JSON.parseObject(response);
                if (jo != null && jo.getInteger("code") == 0) {
                    ToastUtils.show("收藏成功");
                    isFocus = true;
                    save_pic.setImageResource(R.drawable.news_icon_collection_s);
                } else {
                    ToastUtils.show("收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("收藏失败");
            }


        });

    }

    /**
     * Sends an uncollect request for the room. On code 0 it clears `isFocus` and restores the
     * plain icon; any other result only shows a failure toast.
     */
    private void cancelFocus() {
        String url = CommonApi.cancelFocus();
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonRequest.put("timeStamp", System.currentTimeMillis());
        jsonRequest.put("beFollowedId", liveId);

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonRequest.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "" + response);
                JSONObject jo = JSON.parseObject(response);
                if (jo != null && jo.getInteger("code") == 0) {
                    ToastUtils.show("取消收藏成功");
                    isFocus = false;
                    save_pic.setImageResource(R.drawable.base_icon_save);
                } else {
                    ToastUtils.show("取消收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("取消收藏失败");
            }


        });


    }

    /**
     * Shares the room's web link with the current title, description and thumbnail. It registers
     * listeners so that a share start is logged and a successful share is counted.
     */
    private void doShare(View v) {
        String title = this.title;
        // A null or empty description becomes "" so the share text never carries null.
        String fixDesc = TextUtils.isEmpty(desc) ? "" : this.desc;
        // Builds the link by appending the room id and the `downloadTips` flag to the base H5 live
        // URL.
        String pathUrl = CommonApi.getH5LiveUrl() + liveId + "&downloadTips=true";
        String imgUrl = thumb;

        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imgUrl;
        shareInfo.title = title;
        shareInfo.description = fixDesc;
        shareInfo.pathUrl = pathUrl;
        final String currentUrl = pathUrl;

        shareInfo.reportShow = false;
        shareInfo.copyShow = true;
        // Registered again on every share; `onDestroy` passes null to this same call.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                addShareCount();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });
        shareInfo.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // The copy action copies the same link that is shared, then logs it as a copy
                // share.
                String src = currentUrl;

                CopyUtils.copy(getContext(), src);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });

        // The view's context is cast to `Activity`, so this must be a view hosted directly in an
        // activity.
        IService.getService(IShare.class).share((Activity) v.getContext(), shareInfo);
    }

    /**
     * Adds one share to the room's counter through the interaction service, without a callback.
     */
    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = liveId;
        info.name = title;
        info.type = "videoLive";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

    private CommentDialog commentDialog;

    /**
     * Comment being replied to. While it is null the dialog posts a top-level comment; it is
     * cleared after a success or a dismiss.
     */
    private BeComment beComment;

    /**
     * Creates a new dialog each time from the current reply target and attaches the result
     * listener after `show`.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buildBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * Shared by every dialog this fragment opens. A success closes the dialog and posts a
     * `CommentsUpdateEvent` with type 1; a success or a dismiss also clears the reply target.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {

        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            CommentsUpdateEvent event = new CommentsUpdateEvent();
            event.type = 1;
            EventBus.getDefault().post(event);
            beComment = null;

        }

        @Override
        public void onDismiss() {
            beComment = null;
        }
    };

    /**
     * Builds the dialog arguments. A top-level comment uses the room id as `pid` with empty target
     * fields, while a reply passes the target's `pid` as `commentId` with its user id and name.
     * Reads `liveInfoModel`, so the detail must already be loaded.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", liveId);
        boolean secondComment = (beComment != null);
        if (beComment == null) {
            bundle.putString("pid", liveId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");

        } else {
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
        }


        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", "videoLive");
        // The dialog title comes from the player's title view, which shows the title of whatever
        // is currently playing.
        bundle.putString("title", playerView.getTitleTextView().getText().toString());
        bundle.putString("commentLink", CommonApi.getH5Url() + liveId);
        bundle.putBoolean("oldInterface", false);

        bundle.putInt("sourceType", 2);

        bundle.putString("docCompanyId", liveInfoModel.getCompanyId());
        bundle.putString("docUserId", liveInfoModel.getCuserId());
        bundle.putString("source", "dazzle");
        bundle.putString("pageId", "liveDetails");
        bundle.putString("docType", StatisticsInfo.getDocType(-1));
        bundle.putString("userName", liveInfoModel.getCuserName());


        return bundle;


    }


    /**
     * Pauses and resumes the video together with the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        playerView.getCurrentPlayer().onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerView.getCurrentPlayer().onVideoResume();
    }

    /**
     * Releases the player only if a video ever reached prepared. It also unregisters from
     * EventBus, clears the share listener, stops the poll loop and detaches the orientation
     * listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isPlay) {
            playerView.getCurrentPlayer().release();
        }
        EventBus.getDefault().unregister(this);
        IService.getService(IShare.class).addShareListener(null);

        mHandler.removeCallbacksAndMessages(null);
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }


    /**
     * Exposes the current title, which changes when a video is switched.
     */
    public String getTitle() {
        return title;
    }

    /***数据埋点上传 开始***/
    private StatisticsInfo getInfo() {
        // Before the detail loads, returns an empty record so the log calls still receive an
        // object.
        if (liveInfoModel == null) {
            return new StatisticsInfo();
        }
        StatisticsInfo info = new StatisticsInfo();
        info.docId = liveId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();//用户id
        info.docCompanyId = liveInfoModel.getCompanyId();
        info.docType = StatisticsInfo.getDocType(-1);
        info.title = liveInfoModel.getRoomName();//文章标题
        info.type = "videoLive";
        info.pageId = "liveDetails";
        info.docUserId = liveInfoModel.getCuserId();//稿件作者id
        info.userName = liveInfoModel.getCuserName();//稿件作者名称
        info.watchSource = "0";
        return info;
    }

    //上报pv
    private void pvUploadLog() {
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    //上报分享
    private void shareUploadLog(IShare.Platform platform) {
        // Adds the share channel for the platform to the common record before reporting it.
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    /***数据埋点上传 结束***/



}
