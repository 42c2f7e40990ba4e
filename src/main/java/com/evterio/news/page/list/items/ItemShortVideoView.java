/*
 * Shows one short-video row in a news list: an inline player sized 16:9 to the screen width, the
 * author's name and avatar, the publish time, a view count, and like, follow and share controls.
 * setData binds a ShortVideoInfoModel, picks the playback url, and seeds the isFollowed, isLike
 * and lookCount state from the model. It then asks the interaction service for the live like
 * state. Clicks route to follow or unfollow HTTP posts, like or unlike service calls, the share
 * sheet, or detail navigation. Results update the widgets and the bound model, and post EventBus
 * events and statistics records built by getInfo. Every click handler reads data, so setData must
 * have bound a non-null model first.
 */
package com.evterio.news.page.list.items;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.ViewUtils;
import com.evterio.news.R;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.ShortVideoInfoModel;
import com.evterio.news.page.list.FocusStatusEvent;
import com.evterio.news.page.videodetail.VideoDetailActivity;
import com.evterio.news.utils.JumpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The view is its own OnClickListener, so one onClick dispatches by comparing the clicked view
 * with the cached child references.
 */
public class ItemShortVideoView extends LinearLayout implements View.OnClickListener {

    private VideoPlayerStandard jz_video;
    private ImageView thumbnail;
    private RelativeLayout infoLayout;
    private TextView videoTitle;
    private TextView tvDuration;
    private TextView time;
    private TextView viewCount;
    private ImageView share;
    private FrameLayout bottomLayout;
    private RelativeLayout likeLayout;
    private RelativeLayout focusLayout;
    private TextView focusBtn;
    private NumImageView likePic;
    private ImageView headpic;
    private ImageView ivVip;
    /**
     * Local like state. setData seeds it from the model's isPushUp flag, and the supportCallback
     * results replace it; it decides whether a like tap adds or cancels.
     */
    private boolean isLike = false;
    private FrameLayout flVideo;
    private FrameLayout headpicLayout;

    /**
     * Adapter position, written by both setChannelName and setData. It is used as the image reuse
     * tag and handed to ViewCountApi when the detail page opens.
     */
    private int position;
    private ShortVideoInfoModel data;

    /**
     * Follow state of the viewer toward this item's author. setData seeds it from the model's
     * isFollow flag, and only successful follow or unfollow responses change it.
     */
    private boolean isFollowed = false;
    /**
     * Displayed count: it starts from the model value clamped to 0, rises locally on play or
     * detail open, and is written back to the model.
     */
    private int lookCount = 0; //浏览量
    /**
     * Description of the video entry whose url setData chose, used as the share text. It is not
     * reset when the model has no videos, so it keeps the previous binding's value then.
     */
    private String describe = "";
    /**
     * Author id copied in setData and compared with the logged-in user's id to hide the follow
     * button on one's own items.
     */
    private String userId = "";

    public ItemShortVideoView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Inflates the row layout into this vertical LinearLayout, caches the children, and wires
     * click and player listeners once; per-item content comes later from setData.
     */
    public ItemShortVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_shortvideo, this);
        flVideo = (FrameLayout) findViewById(R.id.fl_video);
        jz_video = findViewById(R.id.jz_video);
        // The cast assumes fl_video carries LinearLayout layout params; other params would throw
        // ClassCastException here.
        LayoutParams layoutParamsVideo = (LayoutParams) flVideo.getLayoutParams();
        layoutParamsVideo.width = DPUtils.getScreenWidth(context);
        // Integer math for a 16:9 box: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px (607.5
        // truncated). The thumbnail below uses the same rule.
        layoutParamsVideo.height = layoutParamsVideo.width * 9 / 16;

        flVideo.setLayoutParams(layoutParamsVideo);
        jz_video.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        thumbnail = findViewById(R.id.thumbnail);
        ViewGroup.LayoutParams layoutThumnail = thumbnail.getLayoutParams();
        layoutThumnail.width = DPUtils.getScreenWidth(context);
        layoutThumnail.height = layoutThumnail.width * 9 / 16;

        thumbnail.setLayoutParams(layoutThumnail);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        infoLayout = findViewById(R.id.infoLayout);
        tvDuration = findViewById(R.id.videoLength);
        videoTitle = findViewById(R.id.videoTitle);
        time = findViewById(R.id.time);
        viewCount = findViewById(R.id.viewCount);
        share = findViewById(R.id.sharePic);
        bottomLayout = findViewById(R.id.bottomLayout);
        likeLayout = findViewById(R.id.likeLayout);
        headpic = findViewById(R.id.headpic);
        ivVip = findViewById(R.id.iv_vip);
        likePic = findViewById(R.id.likePic);
        focusLayout = findViewById(R.id.focusLayout);
        focusBtn = findViewById(R.id.focusBtn);
        headpicLayout = findViewById(R.id.fl_head);
        headpic.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        // The like area goes through ViewUtils.bindSingleClick instead of onClick. Disabling
        // likeLayout before the request blocks further taps until a supportCallback method enables
        // it again.
        ViewUtils.bindSingleClick(this, R.id.likeLayout, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View view) {
                likeLayout.setEnabled(false);
                if (isLike) {
                    cancelLike();
                } else {
                    addLike();
                }

            }
        });
        share.setOnClickListener(this);
        // Player hooks: orientation choice and bottom-bar hiding on play, bar restore on
        // completion or error, and counting plus a PV log on start.
        jz_video.setPlayLisenter(new VideoPlayerStandard.PlayLisenter() {

            @Override
            public void onPlay() {
                // Picks the fullscreen orientation from the shared texture view's measured size.
                // For example, 1280x720 gives landscape, while 720x1280 or a square frame gives
                // portrait. These are static JZVideoPlayer fields, so they apply to every player;
                // the normal orientation is portrait in both branches.
                if (JZMediaManager.textureView.getMeasuredWidth() > JZMediaManager.textureView.getMeasuredHeight()) {
                    //全屏对象
                    JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    //非全屏对象
                    JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    //全屏对象
                    JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    //非全屏对象
                    JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                // The info bar is hidden while the video plays so it does not sit under the
                // player; onComplete and onError restore it.
                bottomLayout.setVisibility(GONE);
            }

            @Override
            public void onComplete() {
                bottomLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onError() {
                bottomLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onStartPlay() {
                // Bumps the local count and sends a page-view statistics record each time playback
                // starts.
                updateViewCount(true);
                pvUploadLog();
            }
        });
    }

    /**
     * Routes clicks on the avatar, share icon, info area, follow button and like area. The like
     * branch repeats the single-click binder's toggle but adds a login check.
     */
    @Override
    public void onClick(View view) {
        if (view == headpic) {
            // Only "official" content opens the media-number page; the author id goes under both
            // bundle keys. Other content ignores avatar taps.
            if ("official".equals(data.getContentType())) {
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", data.getUserid());
                bundle.putString("FANS_ID", data.getUserid());
                Router.launchUserMediaNumDetailActivity(view.getContext(), bundle);
            }
        } else if (view == share) {
            doShare();
        } else if (view == infoLayout) {
            // Opening the detail page bumps the row's count 1000 ms later. The update runs through
            // the viewCount view's message queue rather than at once.
            viewCount.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateViewCount(false);
                }
            }, 1000);
            int type = data.getType();
            // Position, doc id and action type 12 are stored on the ViewCountApi singleton before
            // navigation starts.
            ViewCountApi.getInstance().setItemPosition(position);
            ViewCountApi.getInstance().setDocId(data.getDocid());
            ViewCountApi.getInstance().setActionType(12);

            // The short-video type opens through JumpUtils; any other type goes straight to
            // VideoDetailActivity.
            if (type == TypeConsts.SHORT_VIDEO_TYPE) {
                JumpUtils.jumpDetailNew(view.getContext(), data.getDocid());
            } else {
                VideoDetailActivity.launch(view.getContext(), data.getDocid());
            }
        } else if (view == focusLayout) {
            //关注和取消关注
            if (IService.getService(IUserData.class).isLogined()) {
                // Follow toggle, reached only when logged in; otherwise the login screen opens and
                // the state is left alone.
                if (isFollowed) {
                    cancelFocus();
                } else {
                    addFocus();
                }
            } else {
                Router.launchLoginActivity(view.getContext());
            }
        } else if (view == likeLayout) {
            //点赞和取消点赞
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(view.getContext());
            } else {
                // Same disable-then-toggle as the single-click binder, so likeLayout stays
                // disabled until the service answers.
                likeLayout.setEnabled(false);
                if (isLike) {
                    cancelLike();
                } else {
                    addLike();
                }
            }
        }
    }

    /**
     * Adds one to lookCount, shows it as "<n>人看过" and stores it in the model, so rebinding the
     * same model keeps the new number. For example, 41 becomes 42.
     */
    private void updateViewCount(boolean isPlaying) {
        lookCount = lookCount + 1;
        viewCount.setText(lookCount + "人看过");
        data.setViewCount(lookCount);
    }

    /**
     * Text and color follow isFollowed; call it after any change to that flag.
     */
    private void updateFocusBtn() {
        if (isFollowed) {
            focusBtn.setText("已关注");
            focusBtn.setTextColor(getContext().getResources().getColor(R.color.color_3c));
        } else {
            focusBtn.setText("关注");
            focusBtn.setTextColor(getContext().getResources().getColor(R.color.focus_btn_color));
        }
    }

    /**
     * Posts the viewer's fan id, the company id and the author id as JSON. A response counts as
     * success only when it parses to an object with code 0. On success the flag flips, the button
     * redraws, an attention log is sent and the change is broadcast. Any other response, or a
     * transport error, shows the failure toast and leaves isFollowed unchanged.
     */
    private void addFocus() {
        String url = CommonApi.attention();
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", data.getUserid());
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                JSONObject obj = JSON.parseObject(response);
                if (obj != null && obj.getInteger("code") == 0) {
                    ToastUtils.show("关注成功");
                    isFollowed = true;
                    updateFocusBtn();
                    //关注上传日志
                    attentionUploadLog();
                    saveMedianumFocus(true);

                } else {
                    ToastUtils.show("关注失败");
                }

            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
                ToastUtils.show("关注失败");
            }
        });
    }

    /**
     * Same request shape as addFocus, sent to the unsubscribe endpoint. Success here is stricter:
     * code must be 0 and data must be 1, otherwise the failure toast shows and the state stays
     * followed.
     */
    private void cancelFocus() {
        String url = CommonApi.unsubscribe();
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", data.getUserid());
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                JSONObject obj = JSON.parseObject(response);
                if (obj != null && obj.getInteger("code") == 0) {
                    if (obj.getInteger("data") == 1) {
                        ToastUtils.show("取消关注");
                        isFollowed = false;
                        updateFocusStatus("no");
                        updateFocusBtn();
                        saveMedianumFocus(false);

                    } else {
                        ToastUtils.show("取消关注失败");
                    }

                } else {
                    ToastUtils.show("取消关注失败");
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
                ToastUtils.show("取消关注失败");
            }
        });
    }

    //暂未实现
    private void updateFocusStatus(String status) {
    }

    /**
     * 记录关注的用户
     */

    private void saveMedianumFocus(boolean isFocused) {
        // Records the author id and the new follow state on the FocusStateChageUtil singleton and
        // marks that a change happened. It then posts a FocusStatusEvent with refresh 1 on the
        // default EventBus so subscribers can resync.
        FocusStateChageUtil.getInstance().setUserId(data.getUserid());
        FocusStateChageUtil.getInstance().setFocusStateChange(true);
        FocusStateChageUtil.getInstance().setCurrentFocusState(isFocused);
        FocusStatusEvent statusEvent = new FocusStatusEvent();
        statusEvent.refresh = 1;
        EventBus.getDefault().post(statusEvent);
    }

    /**
     * One callback shared by the like query, add and cancel. Each success path sets isLike, stores
     * the server count in the model and redraws the badge. The add, cancel and failure paths also
     * enable likeLayout again, undoing the disable made before the request.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupport, int supportCont) {
            isLike = isSupport;
            data.setLikeNum(supportCont);
            updateLike(isLike);
        }

        @Override
        public void addSupportSuccess(int supportCont) {
            likeLayout.setEnabled(true);
            isLike = true;
            data.setLikeNum(supportCont);
            updateLike(true);
            // A new like also posts AddLikeEvent with add 1 and sends both a page-view and a like
            // statistics record.
            AddLikeEvent addLikeEvent = new AddLikeEvent();
            addLikeEvent.add = 1;
            EventBus.getDefault().post(addLikeEvent);
            pvUploadLog();
            likeUploadLog();

        }

        @Override
        public void cancelSupportSuccess(int supportCont) {
            likeLayout.setEnabled(true);
            isLike = false;
            data.setLikeNum(supportCont);
            updateLike(false);

        }

        @Override
        public void failed(boolean state) {
            likeLayout.setEnabled(true);
        }
    };

    /**
     * Captures the model bound at request time. A status answer is applied only if the view still
     * holds that same model object, because setData may have rebound the row to another item
     * before the answer arrives. The other three callbacks are forwarded unfiltered.
     */
    private void checkLike() {
        final ShortVideoInfoModel requested = data;
        IService.getService(IInteract.class).checkSupport(data.getDocid(), new SupportCallback() {
            @Override
            public void supportStatus(boolean isSupport, int supportCont) {
                if (requested == data) {
                    supportCallback.supportStatus(isSupport, supportCont);
                }
            }

            @Override
            public void addSupportSuccess(int supportCont) {
                supportCallback.addSupportSuccess(supportCont);
            }

            @Override
            public void cancelSupportSuccess(int supportCont) {
                supportCallback.cancelSupportSuccess(supportCont);
            }

            @Override
            public void failed(boolean state) {
                supportCallback.failed(state);
            }
        });
    }

    /**
     * Sends the doc id, title, author id as sid and the current like count to the interaction
     * service. The result arrives in supportCallback.
     */
    private void addLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = data.getUserid();
        supportInfo.countNum = data.getLikeNum();
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    /**
     * Cancel request built like addLike but with no sid; the result also arrives in
     * supportCallback.
     */
    private void cancelLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.countNum = data.getLikeNum();

        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }

    /**
     * Chooses the selected or plain icon and color, then shows the model's count as a badge only
     * when it is above zero. For example, 3 shows "3" and 0 hides the badge.
     */
    private void updateLike(boolean isLike) {
        if (isLike) {
            likePic.setImageResource(R.drawable.base_icon_like_select);
            likePic.setTextColor("#E34652");

        } else {
            likePic.setImageResource(R.drawable.base_icon_like);
            likePic.setTextColor("#666666");
        }

        if (data.getLikeNum() > 0) {
            likePic.showPoint("" + data.getLikeNum());
        } else {
            likePic.hidePoint();
        }
    }

    private String channelName;

    /**
     * 设置栏目名字
     */
    public void setChannelName(String channelName, int position) {
        // Overwrites position just as setData does, so whichever call comes last wins.
        this.channelName = channelName;
        this.position = position;
    }

    /**
     * Binds one model. A null model only clears the field and updates position, leaving every
     * widget showing the previous item.
     */
    public void setData(ShortVideoInfoModel data, int position) {
        this.data = data;
        this.position = position;
        if (data != null) {
            // The inline player is always used here; the standalone thumbnail stays hidden.
            thumbnail.setVisibility(GONE);
            jz_video.setVisibility(VISIBLE);
            List<ShortVideoInfoModel.VideosBean> videos = data.getVideos();

            Object imageViewTag = jz_video.thumbImageView.getTag(R.id.news_image_tag);
            // The player thumbnail is tagged with its position at the end of each bind. If a
            // recycled view held position 3 and is now bound to 7, the old image is cleared before
            // the new one loads, so the previous row's picture is not shown meanwhile.
            if (imageViewTag != null && (Integer) imageViewTag != position) {
                //复用时清除旧图片
                ImageBinder.clear(jz_video.thumbImageView);
            }
            // GIF thumbnails go through the GIF loader; everything else uses the static binder,
            // both with default_img as placeholder.
            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(jz_video.thumbImageView, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(jz_video.thumbImageView, data.getThumbnail(), R.drawable.default_img);
            }
            String url = "";
            // Calls isEmpty directly, so the model's video list must not be null.
            if (!videos.isEmpty()) {
                // Duration is divided by 1000 before formatting, so 95000 becomes 95. A zero
                // duration hides the label.
                long duration = videos.get(0).getDuration();
                if (duration == 0) {
                    tvDuration.setVisibility(GONE);
                } else {
                    tvDuration.setVisibility(VISIBLE);
                    tvDuration.setText(UtilsTools.timeFormat(duration / 1000));
                }
                // Takes the first entry with a non-empty vh5url, and describe follows that same
                // entry. If none has one, url ends as the last entry's empty value and describe as
                // the last entry's description.
                for (int i = 0; i < videos.size(); i++) {
                    ShortVideoInfoModel.VideosBean videosBean = videos.get(i);
                    url = videosBean.getVh5url();
                    describe = videosBean.getDescribe();
                    if (!TextUtils.isEmpty(url))
                        break;
                }

            } else {
                tvDuration.setVisibility(GONE);
            }
            String name = "";
            // Official items show the follow button and VIP badge and use the author name. Other
            // items hide follow and prefer the source over the author.
            if ("official".equals(data.getContentType())) {
                focusLayout.setVisibility(VISIBLE);
                ivVip.setVisibility(VISIBLE);
                name = data.getAuthor();
            } else {
                focusLayout.setVisibility(INVISIBLE);
                ivVip.setVisibility(GONE);
                if (TextUtils.isEmpty(data.getSource())) {
                    name = data.getAuthor();
                } else {
                    name = data.getSource();

                }
            }

            if (!TextUtils.isEmpty(name)) {
                // Names longer than 8 characters are cut, so "ABCDEFGHIJ" shows as "ABCDEFGH...".
                if (name.length() > 8) {
                    name = name.substring(0, 8) + "...";
                }
                videoTitle.setText(name);
            } else {
                videoTitle.setText("");
            }

            //头像展示
            ImageBinder.bind(headpic, data.getAuthorThumbnail(), R.mipmap.app_icon);
            userId = data.getUserid();
            // Hides follow on the viewer's own items, overriding the official branch above.
            if (IService.getService(IUserData.class).getUserId().equals(userId)) {
                focusLayout.setVisibility(INVISIBLE);
            }

            TextView titleTextView = jz_video.titleTextView;
            titleTextView.setMaxLines(1);
            // The title gets fresh full-size params with 16 dp side and 10 dp top margins on every
            // bind, and is capped to one line.
            RelativeLayout.LayoutParams titleTextViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            titleTextViewLp.leftMargin = DPUtils.dp2px(16);
            titleTextViewLp.rightMargin = DPUtils.dp2px(16);
            titleTextViewLp.topMargin = DPUtils.dp2px(10);

            titleTextView.setLayoutParams(titleTextViewLp);
            // Hands the chosen url and the title to the player in list-window mode; the title size
            // then follows the app's current font setting.
            jz_video.setUp(url, VideoPlayerStandard.SCREEN_WINDOW_LIST, data.getTitle());
            int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
            jz_video.titleTextView.setTextSize(currentFontSize);
            time.setText(RelativeDateFormat.format(data.getPushTime()));
            // A negative stored count is shown as 0 rather than a negative number.
            lookCount = data.getViewCount() >= 0 ? data.getViewCount() : 0;
            viewCount.setText(lookCount + "人看过");

            // Tags both image views with this position so the next rebind can detect reuse.
            jz_video.thumbImageView.setTag(R.id.news_image_tag, position);
            thumbnail.setTag(R.id.news_image_tag, position);
            isFollowed = "yes".equals(data.getIsFollow());
            updateFocusBtn();
            isLike = "yes".equals(data.getIsPushUp());
            // Model flags give an immediate follow and like state; checkLike may then replace the
            // like state asynchronously.
            updateLike(isLike);
            //查询是否点赞
            checkLike();
        }
    }

    /**
     * Builds share data from the thumbnail, title and chosen description, and registers share and
     * copy listeners with the share service. It then opens the share sheet.
     */
    private void doShare() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = data.getThumbnail();
        shareInfo.title = data.getTitle();
        shareInfo.description = describe;
        // Official items use the media-number H5 base and others the normal one. The result is
        // base + docid + "&isNew=yes", to which "&downloadTips=true" is appended next.
        String currentUrl = "official".equals(data.getContentType()) ? CommonApi.getH5MNUrl() + data.getDocid() + "&isNew=yes" : CommonApi.getH5Url() + data.getDocid() + "&isNew=yes";
        currentUrl = currentUrl + "&downloadTips=true";
        shareInfo.pathUrl = currentUrl;
        shareInfo.reportShow = false;
        shareInfo.copyShow = true;
        String finalCurrentUrl = currentUrl;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // Logs the chosen platform and a page view when sharing starts. The server share
                // count only rises in onSuccess.
                shareUploadLog(platform);
                pvUploadLog();
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                addShareCount();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });

        shareInfo.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // Copy puts the same link that was shared on the clipboard and logs it under the
                // COPY platform.
                String copy = finalCurrentUrl;
                CopyUtils.copy(getContext(), copy);
                ToastUtils.show("复制成功");
                IShare.Platform platform = IShare.Platform.COPY;
                shareUploadLog(platform);
                pvUploadLog();
            }
        });
        // The cast requires this view's context to be an Activity.
        IService.getService(IShare.class).share((Activity) getContext(), shareInfo);
    }

    /**
     * Adds one share to the server count without a callback. sid is the first cibiao entry's cbid
     * when that list is non-empty, otherwise the doc id.
     */
    private void addShareCount() {

        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "share";
        supportInfo.sid = data.getCibiao() != null && data.getCibiao().size() > 0 ? ((ShortVideoInfoModel.CibiaoBean) data.getCibiao().get(0)).getCbid() : data.getDocid();
        supportInfo.ACTION = 0x2;
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }


    /**
     * 上传日志
     **/
    private StatisticsInfo getInfo() {
        // Builds the shared statistics record used by all four log methods. The type is
        // "mthContent" for official items and "content" otherwise, and pageId is always
        // "articleList". The author id and company id fill both the document and the
        // followed-party fields.
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = data.getDocid();
        statisticsInfo.source = data.getContentType();
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        //正常投稿存责任部门 微号投稿：机构id
        statisticsInfo.docCompanyId = data.getCompanyid();
        statisticsInfo.docType = StatisticsInfo.getDocType(data.getArticleType());
        statisticsInfo.title = data.getTitle();
        statisticsInfo.type = "official".equals(data.getContentType()) ? "mthContent" : "content";
        //articleDetail articleList
        statisticsInfo.pageId = "articleList";
        statisticsInfo.docUserId = data.getUserid();
        statisticsInfo.userName = data.getAuthor();
        statisticsInfo.beAttentionCompanyId = data.getCompanyid();
        statisticsInfo.beAttentionFansId = data.getUserid();
        return statisticsInfo;
    }

    /**
     * Adds the share channel derived from the platform to the shared record before sending it as a
     * share action.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo statisticsInfo = getInfo();
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

    /**
     * Sends the shared record as a like action.
     */
    private void likeUploadLog() {
        StatisticsInfo statisticsInfo = getInfo();
        IService.getService(ILog.class).addActionLogByLike(statisticsInfo);
    }

    /**
     * Sends the shared record as a page view; it is called on play start, a new like, a share
     * start and a copy.
     */
    private void pvUploadLog() {
        StatisticsInfo statisticsInfo = getInfo();
        IService.getService(ILog.class).addActionLogByPv(statisticsInfo);
    }

    /**
     * Sends the shared record as a follow action; it is called only after a successful follow.
     */
    private void attentionUploadLog() {
        StatisticsInfo statisticsInfo = getInfo();
        IService.getService(ILog.class).addActionLogByAttention(statisticsInfo);
    }

}
