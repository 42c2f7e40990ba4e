/*
 * Shows one live broadcast: a video player, a list of stream channels, tabbed sub-pages, a view
 * count, a comment box and favourite and share buttons. On view creation it loads the live record
 * from the server, fills the channel list and tabs, and asks loopLiveState to decide from the
 * start and end times whether to show a waiting notice, play the live stream or play the replay.
 * While the broadcast is waiting or live, a Handler re-queries the record every minute, and each
 * reply runs loopLiveState again. Comment replies and channel switches arrive as EventBus events,
 * so registration in onCreateView must be matched by the unregister in onDestroy.
 */
package com.evterio.news.page.livedetail;

import android.app.Activity;
import android.content.pm.ActivityInfo;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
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
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.event.VideoPlayEvent;
import com.evterio.news.model.LiveDetailResult;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Delay between two status refreshes, in milliseconds (60 000, one minute).
     */
    private static final long LOOP_TIME = 60 * 1000;

    private View rootView;
    private PlayerStandardShowBack jz_video;
    private ImageView backImage;
    private TextView livestate;
    private RecyclerView recyclerView;
    private TextView open_room;
    private TextView viewCount;
    private ViewPager viewPager;
    private EditText editview;
    private ImageView save_pic;
    private ImageView share_pic;
    private TabLayout tab;

    /**
     * Display height read in initViews.
     */
    private int height;
    /**
     * Whether the horizontal channel list is expanded; the open_room button flips it.
     */
    private boolean isOpen = false;
    private LivesAdapter livesAdapter;
    private String liveId;
    private String thumb;
    /**
     * Base view count added to the reported PV when baseCountOpend is "yes".
     */
    private int baseCount;
    private String baseCountOpend;
    private String title;
    private String playPath;
    /**
     * Comment state taken from the record's comment config on every successful query.
     */
    private String state;

    /**
     * Target of a reply while the comment dialog is open; null means the next comment is a
     * top-level comment on the live record.
     */
    private BeComment beComment;
    private CommentDialog commentDialog;
    /**
     * Whether the current user has favourited this live record. It decides whether a tap on
     * save_pic adds or cancels, and it changes only when the server answers with code 0.
     */
    private boolean isFocus = false;
    private LiveDetailPageAdapter mPageAdapter;
    /**
     * Index of the selected channel in livesAdapter's list. It is used to read the stream or
     * replay URL, so it must stay within that list's size.
     */
    private int position = 0;
    private String startTime;
    private String endTime;
    /**
     * Live record from the last main query. It stays null until that first query succeeds, and
     * comment dialogs and statistics wait for it.
     */
    private LiveInfoModel liveInfoModel;

    private String desc;

    /**
     * Query modes for queryDetailData: the main mode rebuilds the channel list and player, and the
     * refresh mode only re-checks the live state.
     */
    private int TYPE_MAIN_CHANNEL = 0;
    private int TYPE_REFRESH = 1;
    /**
     * Each message, whatever its content, triggers a refresh query. The success path then
     * re-schedules the next message through loopLiveState, and the error path re-schedules it
     * directly, which keeps a one-minute loop going.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //定时去服务端刷新直播状态，每分钟/次
            super.handleMessage(msg);
            queryDetailData(TYPE_REFRESH, liveId);
        }
    };

    /**
     * State from the last loopLiveState run that got past its early returns: -1 before the first
     * run, then 1 (live), 2 (ended) or 3 (not started).
     */
    private int preState = -1; //记录上一次直播状态

    public String getTitle() {
        return title;
    }


    /**
     * Stores the id under "liveId" in the arguments, where onCreateView reads it back.
     */
    public static LiveDetailFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("liveId", id);
        LiveDetailFragment fragment = new LiveDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_livedetail, container, false);
        Bundle bundle = getArguments();
        // An argument bundle without "liveId" gives an empty id, not null.
        liveId = bundle.getString("liveId", "");
        initViews(view);
        addListener();
        //获取评论条件
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean status) {
                    if (status) {
                        editview.setEnabled(true);
                        editview.setHint("写评论...");
                    } else {
                        editview.setEnabled(false);
                        editview.setHint(R.string.cannot_speak);
                    }
                }
            });
        }
        // Main query first; its reply builds the player and channel list that later refreshes and
        // clicks depend on.
        queryDetailData(TYPE_MAIN_CHANNEL, liveId);
        EventBus.getDefault().register(this);
        checkIsFocused();
        return view;
    }

    /**
     * Asks the server whether this live id is already followed and sets isFocus and the save icon
     * to match. An error reply or a nonzero code leaves isFocus false and the default icon in
     * place.
     */
    private void checkIsFocused() {
        String url = CommonApi.isFocus();
        JSONObject obj = new JSONObject();
        obj.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        obj.put("timeStamp", System.currentTimeMillis());
        obj.put("beFollowedId", liveId);

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, obj.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    isFocus = jsonObject.getJSONObject("data").getBoolean("checkFlag");
                    if (isFocus) {
                        save_pic.setImageResource(R.drawable.news_icon_collection_s);
                    } else {
                        save_pic.setImageResource(R.drawable.base_icon_save);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                Log.e("TAG", "" + ex.getMessage());
            }
        });
    }

    /**
     * Posts the access token, a timestamp and the live id to the live-detail API. Every successful
     * reply refreshes the title, description, times, comment state and tabs. Only the main mode
     * rebuilds the channel list, thumbnail, view count and statistics, while the refresh mode
     * re-runs loopLiveState when the view still exists. The id sent is always the field
     * this.liveId.
     */
    private void queryDetailData(int type, String liveId) {
        String url = Api.getLiveById();
        JSONObject obj = new JSONObject();
        obj.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        obj.put("timeStamp", System.currentTimeMillis());
        obj.put("id", this.liveId);
        Log.d("http", "params: " + obj.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, obj.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "live detail: " + response);
                LiveDetailResult result = JSON.parseObject(response, LiveDetailResult.class);
                if (result != null) {
                    if (result.getCode() == 0) {
                        title = result.getData().getRoomName();
                        desc = result.getData().getDesc();
                        startTime = result.getData().getStartTime();
                        endTime = result.getData().getEndTime();
                        state = result.getData().getCommentConfig().getState();
                        List<String> menu = result.getData().getMenu();
                        // Tabs are rebuilt on every successful reply, refreshes included.
                        initTab(menu, result.getData().getCuserId());
                        if(type == TYPE_MAIN_CHANNEL){ //只有刷新主通道数据时，才更新通道列表和播放器
                            List<LiveInfoModel.LivesBean> lives = result.getData().getLives();
                            // Marks the entry at the current position as selected before the list
                            // is handed to the adapter; on a first load position is 0, so the
                            // first channel is highlighted.
                            lives.get(position).setSelected(true);
                            livesAdapter.getLives().clear();
                            livesAdapter.setLives(lives);
                            livesAdapter.notifyDataSetChanged();

                            // The player's cover always comes from the first channel, whichever
                            // channel is selected.
                            thumb = result.getData().getLives().get(0).getThumbnail();
                            initLiveDetailUI(thumb);

                            baseCountOpend = result.getData().getViewSet().getPvShow();
                            // Integer.valueOf throws NumberFormatException if pvBase is not a
                            // whole number.
                            baseCount = Integer.valueOf(result.getData().getViewSet().getPvBase());
                            queryPv();
                            // liveInfoModel is set only after initLiveDetailUI and queryPv have
                            // run, so comment and statistics code sees null until this point.
                            liveInfoModel = result.getData();
                            pvUploadLog();
                        }else if (getView() != null){
                            loopLiveState();
                        }
                    } else {
                        ToastUtils.show(result.getMessage());

                    }
                } else {
                    ToastUtils.show("打开失败！");
                }

            }

            @Override
            public void onResponseError(Throwable ex) {
                Log.e("TAG", "" + ex.getMessage());
                ex.printStackTrace();
                // A failed refresh keeps the loop alive by re-scheduling itself, and any pending
                // message is removed first so that only one stays queued. A failed main query
                // schedules nothing.
                if (type == TYPE_REFRESH && getView() != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessageDelayed(0, LOOP_TIME);
                }
            }
        });
    }

    //获取pv
    private void queryPv() {
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = liveId;
        pvInfo.name = title;
        pvInfo.type = "videoLivePv";
        IService.getService(IInteract.class).addPv(pvInfo, new PvCallback() {
            @Override
            public void onSuccess(int pv) {
                int myPv = pv;
                if ("yes".equals(baseCountOpend)) {
                    myPv = myPv + baseCount;
                }
                viewCount.setText(myPv + "人参与");
            }

            @Override
            public void onError(String s) {
                int myPv = 0;
                if ("yes".equals(baseCountOpend)) {
                    myPv = myPv + baseCount;
                }
                viewCount.setText(myPv + "人参与");
            }
        });
    }

    /**
     * Returns 3, 2 or 1 from two calls to UtilsTools.compareTwoTime. The first compares the
     * current time with startTime; if that call is false, the second compares endTime with the
     * current time. A true second result gives 2, otherwise 1. No other value is ever returned.
     */
    private int getStatus() {
        String currentTime = UtilsTools.getCurrentTime(); //当前时间
        //判断直播时间，切换播放器
        int state; //3 表示直播未开始
        boolean isBefore = UtilsTools.compareTwoTime(currentTime, startTime); //当前和开始时间比
        if (isBefore) {
            state = 3;
        } else {
            boolean isEnd = UtilsTools.compareTwoTime(endTime, currentTime);//直播结束
            if (isEnd) {
                state = 2; //直播已经结束
            } else {
                state = 1;//直播正常进行中
            }
        }
        return state;
    }

    /**
     * 根据直播状态选择当前通道的播放地址并更新播放器
     */
    private void loopLiveState() {
        int state = getStatus();
        if (state == 3) {
            livestate.setText("直播未开始，敬请期待");
            livestate.setVisibility(View.VISIBLE);
            // Clicking the cover must not start playback before the broadcast begins.
            jz_video.thumbImageView.setOnClickListener(null);
            jz_video.startButton.setVisibility(View.INVISIBLE);
            jz_video.back.setVisibility(View.INVISIBLE);
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, LOOP_TIME);
            backImage.setVisibility(View.GONE);
            return;
        } else if (state == 2) {
            // The ended state reads the replay URL of the selected channel.
            playPath = livesAdapter.getLives().get(position).getBackUrl();
            if (TextUtils.isEmpty(playPath)) {
                livestate.setVisibility(View.VISIBLE);
                livestate.setText("直播已经结束");
                ToastUtils.show("直播已经结束");
            }
            backImage.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            jz_video.progressBar.setEnabled(false);
            livestate.setVisibility(View.GONE);
            //正常播放,状态更新
            playPath = livesAdapter.getLives().get(position).getStream();
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, LOOP_TIME);
            backImage.setVisibility(View.GONE);
            // Rebuilding the player only on the change into the live state keeps the
            // minute-by-minute refresh from restarting a stream that is already playing. Because
            // of the early return, preState is not updated on later live runs.
            if (preState == -1 || preState == 3) { //说明是第一次正常初始化播放器
            } else {
                return;
            }
        }
        Log.e("TAG", "play path " + playPath);
        // Stops any current playback before the player is either blanked or given a new URL.
        JZVideoPlayer.releaseAllVideos();
        // The ended notice wins when the broadcast has just ended while live (preState 1) or when
        // there is no replay. For example, live, then a refresh finds it over: state 2 with
        // preState 1 shows "ended" even if a replay URL exists. The replay is only set up when the
        // page first opens after the end, or when a channel is picked.
        if (state == 2 && (preState == 1 || TextUtils.isEmpty(playPath))) {
            livestate.setVisibility(View.VISIBLE);
            livestate.setText("直播已经结束");
            ToastUtils.show("直播已经结束");
            jz_video.back.setVisibility(View.VISIBLE);
            jz_video.startButton.setVisibility(View.GONE);
            jz_video.thumbImageView.setOnClickListener(null);
            backImage.setVisibility(View.GONE);
        } else {
            backImage.setVisibility(View.GONE);
            jz_video.thumbImageView.setOnClickListener(this);
            // Passes the chosen URL to the player and starts it at once by simulating a tap on its
            // start button.
            jz_video.setUp(playPath, 1, title);
            jz_video.startButton.performClick();
            jz_video.setOnClickListener(this);
        }
        // Recorded only when the run reaches this point, so the early returns keep the previous
        // value.
        preState = state;
    }

    /**
     * Turns the server's menu keys into tab titles and drops any key getTabName does not know. The
     * adapter is also told whether the current user created this live record, by comparing the
     * stored user id with cuserId.
     */
    private void initTab(List<String> menu, String cuserId) {
        List<String> tab = new ArrayList<>();
        String data = "";
        for (int i = 0; i < menu.size(); i++) {
            data = getTabName(menu.get(i));
            if (!TextUtils.isEmpty(data)) {
                tab.add(data);
            }
        }

        mPageAdapter.setSelf(IService.getService(IUserData.class).getUserId().equals(cuserId));
        mPageAdapter.setmTab(tab);
        mPageAdapter.notifyDataSetChanged();
    }


    /**
     * Maps the four known menu keys to their titles and returns an empty string for any other key.
     * A null key would throw NullPointerException, because a switch on a String does.
     */
    private String getTabName(String key) {
        String data = "";
        switch (key) {
            case "imgText":
                data = "看现场";
                break;
            case "comment":
                data = "热门评论";
                break;
            case "review":
                data = "精彩回顾";
                break;
            case "hotSell":
                data = "热卖";
                break;
        }
        return data;
    }

    private void addListener() {
        open_room.setOnClickListener(this);
        save_pic.setOnClickListener(this);
        share_pic.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // Switching channels clears every selection and marks the tapped one. loopLiveState then
        // runs: while live with preState 1 it returns early, so setPlayerUI does the actual
        // switch, to the replay URL when ended or the stream when live. A refresh query follows so
        // the state is re-checked against the server.
        livesAdapter.setListener(new LivesAdapter.OnItemOnClickListener() {
            @Override
            public void onItemOnclick(int position, LiveInfoModel.LivesBean data) {
                LiveDetailFragment.this.position = position;
                resetRecycler();
                data.setSelected(true);
                livesAdapter.getLives().set(position, data);
                livesAdapter.notifyItemChanged(position);
                loopLiveState();
                if (preState == 2) {
                    setPlayerUI(data.getThumbnail(), data.getBackUrl());
                } else if (preState == 1) {
                    setPlayerUI(data.getThumbnail(), data.getStream());
                }
                queryDetailData(TYPE_REFRESH,liveId);
            }
        });
        // The player's own back button closes the hosting activity.
        jz_video.back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Binds the cover image, then loads the URL into the player and starts it at once.
     */
    private void setPlayerUI(String bgUrl, String url) {
        ImageBinder.bind(jz_video.thumbImageView, bgUrl, R.drawable.default_img);
        jz_video.setUp(url, 1, title);
        jz_video.startButton.performClick();
    }

    /**
     * Plays a video sent over EventBus in place of the live channel. Pending refreshes are
     * cancelled first so the status loop cannot replace this video. The live-state notice and
     * channel selection are cleared, and a null event still clears them but starts nothing.
     */
    @Subscribe
    public void changePlayPath(VideoPlayEvent url) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if(url != null){
            setPlayerUI(url.imgUrl, url.videoPath);
        }
        livestate.setVisibility(View.GONE);
        resetRecycler();
    }

    /**
     * Deselects every channel and redraws the whole list; an empty list only triggers the redraw.
     */
    private void resetRecycler() {
        List<LiveInfoModel.LivesBean> datas = livesAdapter.getLives();
        if (datas.size() > 0) {
            for (LiveInfoModel.LivesBean item : datas) {
                item.setSelected(false);
            }
        }
        livesAdapter.notifyDataSetChanged();
    }

    //回复某条评论，不能回复自己
    @Subscribe
    public void replayComment(BeComment beComment) {
        // Stored before the check so that showCommentDialog and buildBundle can read the reply
        // target; it is reset to null when the target is the current user.
        this.beComment = beComment;
        // getBeCommentedId must not be null here, since equals is called on it.
        if (beComment.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
        } else {
            showCommentDialog();
        }
    }


    /**
     * Sets the cover and then lets loopLiveState decide whether to wait, play live or play the
     * replay.
     */
    private void initLiveDetailUI(String imgUrl) {
        ImageBinder.bind(jz_video.thumbImageView, imgUrl, R.drawable.default_img);

        loopLiveState();
    }

    private void initViews(View view) {
        height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        rootView = (View) view.findViewById(R.id.rootView);
        jz_video = (PlayerStandardShowBack) view.findViewById(R.id.jz_video);

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The player's back button is given wrap-content size with 10dp padding on the left, top
        // and right, and none at the bottom.
        jz_video.back.setLayoutParams(relativeParams);
        int padding = DPUtils.dp2px(10);
        jz_video.back.setPadding(padding, padding, padding, 0);

        TextView titleTextView = jz_video.titleTextView;
        titleTextView.setMaxLines(1);
        // The title fills the player's top area on one line, with a 40dp left margin that leaves
        // room for the back button.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.leftMargin = DPUtils.dp2px(40);
        titleParams.rightMargin = DPUtils.dp2px(10);
        titleParams.topMargin = DPUtils.dp2px(10);
        titleTextView.setLayoutParams(titleParams);

        livestate = (TextView) view.findViewById(R.id.livestate);
        backImage = (ImageView) view.findViewById(R.id.backImage);
        open_room = (TextView) view.findViewById(R.id.open_room);
        viewCount = (TextView) view.findViewById(R.id.viewCount);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tab = (TabLayout) view.findViewById(R.id.tab);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The page adapter is created empty; its tabs arrive later through initTab once the live
        // record is loaded.
        mPageAdapter = new LiveDetailPageAdapter(getChildFragmentManager(), liveId);
        viewPager.setAdapter(mPageAdapter);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        tab.setupWithViewPager(viewPager);
        editview = (EditText) view.findViewById(R.id.editview);
        save_pic = (ImageView) view.findViewById(R.id.save_pic);
        share_pic = (ImageView) view.findViewById(R.id.share_pic);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        livesAdapter = new LivesAdapter();
        recyclerView.setAdapter(livesAdapter);
        // Gives every channel item a 10dp left gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DPUtils.dp2px(10);
            }
        });

        editview.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                showCommentDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Each time playback starts, fullscreen is set to landscape and normal view to portrait
        // through the player's static settings, and a live-watch event is reported with the
        // current id and title.
        jz_video.setPlayLisenter(new PlayerStandardShowBack.PlayLisenter() {
            @Override
            public void onPlay() {
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                IService.getService(ISensors.class).watchLive(liveId, title);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {

            }
        });
    }


    /**
     * Shared click handler for the channel toggle, share, favourite and back-image views, and for
     * the player and its cover once loopLiveState registers them. Views that match no branch are
     * only tracked.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == open_room) {
            isOpen = !isOpen;
            if (isOpen) {
                recyclerView.setVisibility(View.VISIBLE);
                open_room.setText("收起多通道");

            } else {
                recyclerView.setVisibility(View.GONE);
                open_room.setText("展开多通道");
            }
        } else if (view == share_pic) {
            doShare(view);
        } else if (view == save_pic) {
            // A logged-out user is sent to login. The click is tracked here, because the early
            // return skips the tracking call at the end of the method.
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(view.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (isFocus) {
                cancelFocus();
            } else {
                addFocus();
            }
        } else if (view == backImage) {
            getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Follows this live record as a "collection", with the thumbnail and a LIVETYPE tag in
     * "others". The timestamp is sent as a string here, unlike the other requests. isFocus and the
     * icon change only on code 0; any other reply or an error shows a failure toast.
     */
    private void addFocus() {
        JSONObject paramsObj = new JSONObject();
        paramsObj.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        paramsObj.put("timeStamp", System.currentTimeMillis() + "");
        paramsObj.put("beFollowedId", liveId);
        paramsObj.put("beFollowedName", title);
        paramsObj.put("beFollowedType", "collection");
        JSONObject others = new JSONObject();
        others.put("thumbnail", thumb);
        others.put("url", "");
        others.put("type", "LIVETYPE");
        paramsObj.put("others", others);

        String url = CommonApi.addFocus();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, paramsObj.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    ToastUtils.show("收藏成功");
                    isFocus = true;
                    save_pic.setImageResource(R.drawable.news_icon_collection_s);
                } else {
                    ToastUtils.show("收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                ToastUtils.show("收藏失败");
            }
        });
    }

    /**
     * Removes the follow for this live id. On code 0 it clears isFocus and restores the default
     * icon; otherwise it shows a failure toast and leaves the state unchanged.
     */
    private void cancelFocus() {
        String url = CommonApi.cancelFocus();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("beFollowedId", liveId);

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    ToastUtils.show("取消收藏成功");
                    isFocus = false;
                    save_pic.setImageResource(R.drawable.base_icon_save);
                } else {
                    ToastUtils.show("取消收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    /**
     * Builds the share card from the cover, title, description (an empty string when null) and the
     * H5 live URL, and hides the report option. A share listener logs each platform the user picks
     * and counts a share on success. An action listener copies the URL to the clipboard and logs
     * it as COPY. The share UI is shown last, so the view's context must be an Activity.
     */
    private void doShare(View view) {
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumb;//分享的图片链接
        shareInfo.title = title;//分享的内容主题
        shareInfo.description = TextUtils.isEmpty(desc) ? "" : desc;//描述
        shareInfo.pathUrl = CommonApi.getH5LiveUrl() + liveId + "&downloadTips=true";//当前页面地址链接
        final String currentUrl = shareInfo.pathUrl;//当前页面地址链接
        shareInfo.reportShow = false;//是否需要显示举报
        shareInfo.copyShow = true;//是否需要复制链接
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {

            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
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
                CopyUtils.copy(getContext(), currentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }

    /**
     * Adds one share to the live record's count, with no callback for the result.
     */
    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = liveId;
        supportInfo.name = title;
        supportInfo.type = "videoLive";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    /**
     * Pairs with onCreateView: it unregisters from EventBus, stops playback, detaches the share
     * listener and removes queued refresh messages, so no query runs after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JZVideoPlayer.releaseAllVideos();
        IService.getService(IShare.class).addShareListener(null); //释放分享监听
        mHandler.removeCallbacksAndMessages(null);
    }

    //显示评论的dialog
    private void showCommentDialog() {
        if (liveInfoModel == null) {
            beComment = null;
            return;
        }
        commentDialog = CommentDialog.newInstance(buildBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        // The listener is attached after show, which is fine since its callbacks come only from
        // later user actions.
        commentDialog.setListener(resultListener);
    }

    /**
     * Builds the dialog arguments. With no reply target, the live id is the parent ("pid") and the
     * reply fields are empty; with one, it passes the target comment's id and user and sets
     * secondComment. The remaining fields describe the document and are read from liveInfoModel,
     * so it must not be null here.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", liveId);
        boolean secondComment = false;
        if (beComment == null) { //如果直接是文章，而不是回复，那么只需要传id就行，直接当做主评论走的
            secondComment = false;
            bundle.putString("pid", liveId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            secondComment = true;
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());  //被回复的user的id
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
        }

        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", "videoLive");
        // The title is read from the player's title view, which holds the title passed to the last
        // setUp call.
        bundle.putString("title", jz_video.titleTextView.getText().toString());
        bundle.putString("commentLink", CommonApi.getH5Url() + liveId);
        bundle.putBoolean("oldInterface", false);
        bundle.putInt("sourceType", 2); //评论来源
        bundle.putString("docCompanyId", liveInfoModel.getCompanyId());
        bundle.putString("docUserId", liveInfoModel.getCuserId());
        bundle.putString("source", "dazzle");
        bundle.putString("pageId", "liveDetails");
        bundle.putString("docType", StatisticsInfo.getDocType(-1));
        bundle.putString("userName", liveInfoModel.getCuserName());
        return bundle;
    }

    /**
     * After a successful post the dialog closes and a type-1 CommentsUpdateEvent is posted so that
     * listeners can reload comments. Dismissal always clears the reply target, so the next dialog
     * starts as a top-level comment.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            CommentsUpdateEvent event = new CommentsUpdateEvent();
            event.type = 1;
            EventBus.getDefault().post(event);
        }

        @Override
        public void onDismiss() {
            beComment = null;
        }
    };


    /**
     * Builds the statistics record for this live page from liveInfoModel and the current user.
     * Before the first main query succeeds, it returns an empty StatisticsInfo.
     */
    private StatisticsInfo getInfo() {
        if (liveInfoModel == null) {
            return new StatisticsInfo();
        }
        StatisticsInfo info = new StatisticsInfo();
        info.docId = liveId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = liveInfoModel.getCompanyId();
        info.docType = StatisticsInfo.getDocType(-1);
        info.title = liveInfoModel.getRoomName();
        info.type = "videoLive";
        info.pageId = "liveDetails";
        info.docUserId = liveInfoModel.getCuserId();
        info.userName = liveInfoModel.getCuserName();
        info.watchSource = "0";
        return info;
    }

    //pv 日志统计
    private void pvUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByPv(info);
    }

    /**
     * Same record as the PV log, plus the channel mapped from the chosen share platform.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    /**
     * These lifecycle overrides only call the parent and then report the event to the Sensors
     * tracking helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
