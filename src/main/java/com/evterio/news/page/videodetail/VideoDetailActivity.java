/*
 * Plays one video, found by the document id passed to launch, and shows its title, publisher, play
 * and fan counts and comments, with actions to like, collect, follow, share and comment. initView
 * wires the views and the slide-up comment panel, and initData sends queries to the presenter. The
 * presenter answers through view callbacks such as queryDetailSuccess, updateLikepicStatus and
 * updateFocusStatus. These store the state that the click handlers read: data, isMediaNum,
 * mediaId, likeFlag, isCollected and focusFlag. Most actions read data, so they rely on
 * queryDetailSuccess having run first. Comment targets pass through beComment into buildBundle,
 * and EventBus delivers reply requests between onCreate-time registration and onDestroy.
 */
package com.evterio.news.page.videodetail;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.model.BeComment;
import com.evterio.base.mvp.baseui.BaseActivity;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.ui.statusbar.NavigationBarUtil;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.model.StatisticsModel;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for VideoDetailPresenterImpl: it builds request JSON and hands it to
 * mPresenter, and the presenter reports results back through the VideoDetailView methods
 * overridden below.
 */
public class VideoDetailActivity extends BaseActivity<VideoDetailPresenterImpl>
        implements VideoDetailConstant.VideoDetailView, View.OnClickListener {

    private View rootView;
    private CommentDialog commentDialog;
    private PlayerStandardShowBack jz_video;
    /**
     * Mirrors the collect state reported through updateCollPicStatus and decides whether a tap on
     * collPic adds or cancels.
     */
    private boolean isCollected = false;
    private TextView videoPublishTime, videoPlayCount, name, fansCount, focus;
    private ImageView headThumbnail, adminImage, descOpenOrClose;
    private ContentDetailModel data;
    private TextView videoTitle, videoDesc;
    private ViewPager viewPager;
    private VideoDetailPageAdapter adapter;
    private LinearLayout mediaNumLayout;
    private TextView sourceName;
    private EditText editview1;
    /**
     * Target of the next comment dialog; null means a top-level comment on the video, otherwise a
     * reply. The dialog's onDismiss resets it to null.
     */
    private BeComment beComment;
    private ImageView likePic, collPic, sharePic;
    private RelativeLayout like_layout;
    private TextView likeSize;
    /**
     * Set only by updateLikepicStatus; decides whether a tap on likePic calls addLike or
     * cancelLike.
     */
    private boolean likeFlag = false;
    private String videoId;
    /**
     * Chooses between the two H5 base URLs in share, collect and comment links, and between
     * "mthContent" and "content" in statistics.
     */
    private boolean isMediaNum = false;
    private FrameLayout inputLayout;
    private CommentTreeListLayout commentTreeListLayout;
    private CommonLoadingDialog commonLoadingDialog;
    private SlideUp slideUp;
    private View commentBg;
    private VideoCommentFragment commentFragment;
    ViewGroup.LayoutParams layoutParams;
    /**
     * True while the current user follows mediaId; chooses attention or unsubscribe on a tap on
     * focus.
     */
    private boolean focusFlag = false;
    /**
     * Stays empty until a media-number detail is loaded; onResume skips the count query while it
     * is empty.
     */
    private String mediaId = "";
    /**
     * Fan count shown as text; seeded from the detail and then shifted by updateFansCount deltas.
     */
    private int volumeOfFollowed;
    protected FrameLayout videoInfoLayout;
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    private String desc = "";
    /**
     * Whether the description is expanded; toggled by descOpenOrClose.
     */
    private boolean open = false;
    /**
     * Two independent reasons to disable the comment input. Each setter checks the other flag, so
     * clearing one does not re-enable the input while the other still blocks it.
     */
    private boolean speakForbidden;
    private boolean commentClosed;
    /**
     * Reply target for the host of the open comment thread panel. It is set when showSecondLayout
     * opens the panel and cleared when the panel closes. onClick copies it into beComment only
     * while the panel is visible.
     */
    private BeComment lzBeComment;
    /**
     * Latest comment total from the fragment, never below zero; passed to the thread panel when it
     * opens.
     */
    private int commentTotal = 0;

    /**
     * The document id under "DOC_ID" is the only input the screen needs; initView reads it back.
     */
    public static void launch(Context context, String docId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("DOC_ID", docId);
        context.startActivity(intent);
    }

    @Override
    protected VideoDetailPresenterImpl createPresenter() {
        return new VideoDetailPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_activity_video_detail_layout;
    }

    @Override
    protected void initView() {
        // The "" fallback covers only a missing intent; a missing extra still yields null.
        videoId = getIntent() != null ? getIntent().getStringExtra("DOC_ID") : "";
        rootView = findViewById(R.id.rootView);
        jz_video = findViewById(R.id.jz_video);
        layoutParams = jz_video.getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(this);
        // Forces a 16:9 player box at full screen width, e.g. a width of 1080 gives 1080 * 9 /
        // 16.0 = 607.5, truncated to 607 px.
        layoutParams.height = (int) ((layoutParams.width * 9) / 16.0);
        StatusBarUtil.setPaddingSmart(this, jz_video);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replaces the back button's params with wrap_content in a RelativeLayout and pads it by
        // 10 dp on every side but the bottom.
        jz_video.back.setLayoutParams(layoutParams1);
        int padding = DPUtils.dp2px(10.0F);
        jz_video.back.setPadding(padding, padding, padding, 0);
        videoPublishTime = findViewById(R.id.videoPublishTime);
        videoPlayCount = findViewById(R.id.videoPlayCount);
        // Kept invisible but still occupying space until a play count arrives through addPvSuccess
        // or queryVedioStatisticsSuccess.
        videoPlayCount.setVisibility(View.INVISIBLE);
        name = findViewById(R.id.name);
        fansCount = findViewById(R.id.fansCount);
        focus = findViewById(R.id.focus);
        headThumbnail = findViewById(R.id.headThumbnail);
        adminImage = findViewById(R.id.adminImage);
        descOpenOrClose = findViewById(R.id.descOpenOrClose);
        videoTitle = findViewById(R.id.videoTitle);
        videoDesc = findViewById(R.id.videoDesc);
        viewPager = findViewById(R.id.viewPager);
        mediaNumLayout = findViewById(R.id.mediaNumLayout);
        sourceName = findViewById(R.id.sourceName);
        inputLayout = findViewById(R.id.input_layout);
        commentBg = findViewById(R.id.comment_bg);
        commentTreeListLayout = findViewById(R.id.comment_tree_layout);
        commentTreeListLayout.showBottomComment(false);

        editview1 = findViewById(R.id.editview1);
        likePic = findViewById(R.id.likePic);
        collPic = findViewById(R.id.focusPic);
        sharePic = findViewById(R.id.sharePic);
        like_layout = findViewById(R.id.like_layout);
        likeSize = findViewById(R.id.likeSize);
        focus.setOnClickListener(this);
        descOpenOrClose.setOnClickListener(this);
        editview1.setOnClickListener(this);
        likePic.setOnClickListener(this);
        collPic.setOnClickListener(this);
        sharePic.setOnClickListener(this);
        headThumbnail.setOnClickListener(this);
        jz_video.back.setOnClickListener(this);
        videoInfoLayout = findViewById(R.id.videoInfoLayout);
        baseLikeAnimLayout = findViewById(R.id.baseLikeAnimLayout);
        lottieView = findViewById(R.id.lottieView);

        // Hides the overlay once a like or collect animation finishes, so each showSuccess*Anim
        // call leaves nothing on screen afterwards.
        lottieView.addAnimatorListener(new Animator.AnimatorListener() { //动画监听
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Cannot be dismissed by the user; in this class only requestFailed dismisses it.
        commonLoadingDialog = new CommonLoadingDialog(this);
        commonLoadingDialog.setCancelable(false);
        commonLoadingDialog.setMessage("发布中...");
        // Registration is required for replayComment to receive BeComment events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        int screenHeight = DPUtils.getScreenHeight(this);

        // Gives the thread panel the usable screen height, excluding the navigation bar, plus the
        // player height it must leave room for.
        commentTreeListLayout.setViewWH(screenHeight - NavigationBarUtil.getNavigationBarHeight(this), layoutParams.height);
        commentTreeListLayout.setVisibility(View.INVISIBLE);
        // The thread panel starts hidden at the bottom. Gestures are accepted over the full screen
        // height, and visibility changes keep the dim background and the input enabled state in
        // step with the panel.
        slideUp = new SlideUpBuilder(commentTreeListLayout)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        Log.d("TAG", "percent: " + percent);
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        if (visibility == View.GONE) {
                            inputLayout.setEnabled(false);
                            commentBg.setVisibility(View.GONE);
                        } else {
                            commentBg.setVisibility(View.VISIBLE);
                            inputLayout.setEnabled(true);
                        }
                    }
                })
                .withTouchableAreaPx(screenHeight)
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();
        commentTreeListLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void setLzCommentInfo(CommentInfo commentInfo) {

            }

            @Override
            public void updateCommentList(int commentNum, int position, String likeNum) {
                // Forwards count and like changes made inside the thread panel to the main comment
                // list, if the fragment exists yet.
                if (commentFragment != null) {
                    commentFragment.updateCommentList(commentNum, position, likeNum);
                }
            }

            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                // Builds a reply target from a comment tapped inside the thread panel. Unlike
                // showSecondLayout, which uses the comment id, the scid here comes from getScid.
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getScid());
                showCommentDialog();
            }

        });
        // Closing clears lzBeComment, so a later tap on the input starts a top-level comment
        // instead of a reply.
        commentTreeListLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                lzBeComment = null;
                commentBg.setVisibility(View.GONE);
                inputLayout.setEnabled(false);
                slideUp.hide();
            }
        });
        // Speak status is only queried for logged-in users; otherwise speakForbidden stays false
        // and the input keeps its layout state.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean canSpeak) {
                    speakForbidden = !canSpeak;
                    if (canSpeak) {
                        // Re-enables the input only if updateCommentEdit has not marked comments
                        // closed.
                        if (!commentClosed) {
                            editview1.setEnabled(true);
                            editview1.setHint("写评论...");
                        }
                    } else {
                        editview1.setEnabled(false);
                        editview1.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }

        jz_video.setPlayLisenter(new PlayerStandardShowBack.PlayLisenter() {
            @Override
            public void onPlay() {
                // These are static fields on the player class, so the orientations apply to every
                // JZVideoPlayer instance in the app.
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                // The watch event is sent 2000 ms after playback starts and reads data and the
                // player duration at that moment.
                jz_video.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IService.getService(ISensors.class).watchVideo(data.getDocid(), data.getTitle(), jz_video.getDuration() + "", "", data.getPushtime());
                    }
                }, 2000);
            }

            @Override
            public void onError() {
                // Shows the top bar on a playback error, which keeps the back button reachable.
                jz_video.topContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    protected void initData() {
        // Starts four independent queries: detail, like status, collect status (logged-in only)
        // and banned check. Each result comes back through its own view callback.
        JSONObject object = new JSONObject();
        object.put("docid", videoId);
        object.put("isNew", "yes");
        mPresenter.queryContentByDocId(object.toJSONString());
        mPresenter.queryLikeStatus(videoId);
        //查询收藏状态
        if (IService.getService(IUserData.class).isLogined()) {
            JSONObject object1 = new JSONObject();
            object1.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            object1.put("timeStamp", System.currentTimeMillis());
            object1.put("beFollowedId", videoId);
            mPresenter.queryCollectStatus(object1.toJSONString());
        }

        // The banned check takes a "docids" array holding just this one id.
        List list = new ArrayList();
        list.add(videoId);
        JSONObject object1 = new JSONObject();
        object1.put("docids", list);
        mPresenter.checkBanned(object1.toJSONString());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches by view identity. Every branch except the two login guards falls through to
        // the tracking call at the end.
        if (v == editview1) {
            if (IService.getService(IUserData.class).isLogined()) {
                // While the thread panel is open, the input replies to its host comment; otherwise
                // it comments on the video.
                if (commentTreeListLayout.getVisibility() == View.VISIBLE) {
                    beComment = lzBeComment;
                } else {
                    beComment = null;
                }
                // Stops a user from replying to their own comment by comparing the current user id
                // with the target's commented id.
                if (beComment != null && IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
                    ToastUtils.show("不能回复自己~");
                } else {
                    showCommentDialog();
                }
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        } else if (v == likePic) {
            if (likeFlag) {
                cancelLike();
            } else {
                addLike();
            }
        } else if (v == collPic) {
            // Guest users are sent to login. The early return skips the final tracking call, so it
            // is repeated here.
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (isCollected) {
                cancelCollect();
            } else {
                addCollect("collection");
            }
        } else if (v == sharePic) {
            doShare(v);
        } else if (v == jz_video.back) {
            finish();
        } else if (v == focus) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (focusFlag) {
                cancelFocus();
            } else {
                addFocus();
            }
        } else if (v == headThumbnail) {
            Bundle b = new Bundle();
            b.putString("MEDIA_NUM_ID", mediaId);
            b.putString("FANS_ID", mediaId);
            Router.launchUserMediaNumDetailActivity(v.getContext(), b);
        } else if (v == descOpenOrClose) {
            // Flips the description between shown and hidden and turns the arrow by 180 degrees to
            // match.
            open = !open;
            if (open) {
                descOpenOrClose.setRotation(180);
                videoDesc.setVisibility(View.VISIBLE);
            } else {
                descOpenOrClose.setRotation(0);
                videoDesc.setVisibility(View.GONE);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    //关注
    public void addFocus() {
        // The payload names the current user as fansId and the publisher mediaId as the account to
        // follow; cancelFocus sends the same fields.
        JSONObject object = new JSONObject();
        object.put("fansId", IService.getService(IUserData.class).getUserId());
        object.put("companyId", OnAirConsts.COMPANY_ID);
        object.put("attentionFansId", mediaId);
        mPresenter.attention(object.toJSONString());
    }

    //取消关注
    public void cancelFocus() {
        JSONObject object = new JSONObject();
        object.put("fansId", IService.getService(IUserData.class).getUserId());
        object.put("companyId", OnAirConsts.COMPANY_ID);
        object.put("attentionFansId", mediaId);
        mPresenter.unsubscribe(object.toJSONString());
    }

    /**
     * Builds the share card from data and desc. Both share listeners are added anew on every call,
     * and start and copy both send a share log with the platform used.
     */
    private void doShare(View v) {
        ShareInfo info = new ShareInfo();
        info.imgUrl = data.getThumbnail();
        info.copyShow = true;
        info.reportShow = false;
        info.title = data.getTitle();
        info.description = desc;
        // The page URL is a base chosen by isMediaNum followed by the video id and query flags
        // that include downloadTips=true.
        String currentUrl = isMediaNum ? (CommonApi.getH5MNUrl() + videoId + "&isNew=yes&downloadTips=true") : (CommonApi.getH5Url() + videoId + "&isNew=yes&downloadTips=true");
        info.pathUrl = currentUrl;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {

            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {

            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // Copies the same URL that was built for sharing and logs it under the COPY
                // platform.
                CopyUtils.copy(VideoDetailActivity.this, currentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share((Activity) v.getContext(), info);
    }

    /**
     * Cancelling sends only the id, title and type fields; addLike also includes the creator id as
     * sid.
     */
    private void cancelLike() {
        SupportInfo info = new SupportInfo();
        info.id = videoId;
        info.name = data.getTitle();
        info.type = "content";
        info.countType = "support";
        mPresenter.cancelLike(info);
    }

    private void addLike() {
        SupportInfo info = new SupportInfo();
        info.id = videoId;
        info.name = data.getTitle();
        info.type = "content";
        info.countType = "support";
        info.sid = data.getCuserId();
        mPresenter.addLike(info);
    }

    //收藏
    private void addCollect(String beFollowedType) {
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        // The timestamp goes as a string here, while cancelCollect and initData send it as a
        // number.
        object.put("timeStamp", System.currentTimeMillis() + "");
        object.put("beFollowedId", videoId);
        object.put("beFollowedName", data.getTitle());
        object.put("beFollowedType", beFollowedType);
        JSONObject extraData = new JSONObject();
        extraData.put("thumbnail", data.getThumbnail());
        // The stored link matches the share URL except for the downloadTips flag.
        extraData.put("url", isMediaNum ? (CommonApi.getH5MNUrl() + videoId + "&isNew=yes") : (CommonApi.getH5Url() + videoId + "&isNew=yes"));
        extraData.put("type", "VIDEO");
        // The author is read from the name view, which queryDetailSuccess fills only for
        // media-number content.
        extraData.put("author", name.getText().toString());
        extraData.put("isNew", "yes");
        object.put("others", extraData);
        mPresenter.addCollect(object.toJSONString(), beFollowedType);
    }

    //取消收藏
    private void cancelCollect() {
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp", System.currentTimeMillis());
        object.put("beFollowedId", videoId);
        mPresenter.cancelCollect(object.toJSONString());
    }

    @Override
    public void updateCollPicStatus(boolean collectedDoc) {
        this.isCollected = collectedDoc;
        if (isCollected) {
            collPic.setImageResource(R.drawable.news_icon_collection_s);
            keepUploadLog();
        } else {
            collPic.setImageResource(R.drawable.base_icon_save);
        }
    }

    @Override
    public void updateLikepicStatus(boolean likeFlag, int likeNumber) {
        this.likeFlag = likeFlag;
        if (likeFlag) {
            likePic.setImageResource(R.drawable.base_icon_like_select);
            likeUploadLog();
        } else {
            likePic.setImageResource(R.drawable.base_icon_like);
        }
        // An empty label is shown for zero or negative counts, e.g. 0 gives "" and 12 gives "12".
        likeSize.setText(likeNumber > 0 ? likeNumber + "" : "");
    }

    @Override
    public void showSuccessCollectAnim() {
        // The overlay is hidden again by the animator listener set in initView once the animation
        // ends.
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("collect_anim.json");
        lottieView.playAnimation();
    }

    @Override
    public void showSuccessLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("like_anim.json");
        lottieView.playAnimation();
    }

    @Override
    public void requestFailed(String error) {
        // Closes the loading dialog whether or not it was shown, then reports the error text.
        commonLoadingDialog.dismiss();
        ToastUtils.show(error);
    }

    @Override
    public void queryDetailSuccess(ContentDetailModel data) {
        this.data = data;
        String contentType = "";
        String type = "";
        if (data != null) {
            contentType = data.getTitle();
            type = data.getSrc();
            String contentType1 = data.getContentType();
            videoTitle.setText(contentType);
            // Content counts as a media number when its src matches the media-number label or its
            // contentType is "official".
            if ("媒体号".equals(type) || "official".equals(contentType1)) {
                isMediaNum = true;
                videoInfoLayout.setVisibility(View.VISIBLE);
                mediaNumLayout.setVisibility(View.VISIBLE);
                sourceName.setVisibility(View.GONE);
                mediaId = data.getCuserId();
                ImageBinder.bind(headThumbnail, data.getFansThumbnail(), R.drawable.tx);
                name.setText(data.getFansName());
                volumeOfFollowed = data.getVolumeOfFollowed();
                fansCount.setText(volumeOfFollowed + "粉丝");
                // The follow button is hidden when the publisher is the current user.
                if (IService.getService(IUserData.class).getUserId().equals(mediaId)) {
                    focus.setVisibility(View.GONE);
                } else {
                    focus.setVisibility(View.VISIBLE);
                }
            } else {
                videoInfoLayout.setVisibility(View.GONE);
                isMediaNum = false;
                sourceName.setVisibility(View.VISIBLE);
                mediaNumLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.getSource())) {
                    sourceName.setText(data.getSource());
                } else {
                    sourceName.setVisibility(View.GONE);
                }
            }
            // The second argument is true when the current user owns the content; in the
            // plain-source branch mediaId is still "", so it compares against an empty id.
            commentFragment = VideoCommentFragment.newInstance(videoId, IService.getService(IUserData.class).getUserId().equals(mediaId));
            adapter = new VideoDetailPageAdapter(getSupportFragmentManager(), commentFragment);
            viewPager.setAdapter(adapter);
            //查询粉丝数和关注状态
            queryCounts(mediaId);
            videoPublishTime.setText(RelativeDateFormat.format(data.getUtime()));
            ImageBinder.bind(jz_video.thumbImageView, data.getThumbnail(), R.drawable.default_img);
            List<ContentDetailModel.VideosBean> videos = data.getVideos();
            String url = "";
            // Takes the first bean with a non-empty vurl, but desc follows the last non-null bean
            // visited. For example, with [bean(vurl "", desc "a"), bean(vurl "u", desc "b")] the
            // loop ends with url "u" and desc "b". Null beans are skipped and leave the previous
            // values in place.
            if (videos != null && videos.size() > 0) {
                for (ContentDetailModel.VideosBean bean : videos) {
                    if (bean != null) {
                        url = bean.getVurl();
                        desc = bean.getDescribe();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        break;
                    }
                }

                // With no description, the toggle arrow and the text are both hidden, so the
                // description cannot be opened.
                if (!TextUtils.isEmpty(desc)) {
                    videoDesc.setText(desc);
                } else {
                    descOpenOrClose.setVisibility(View.GONE);
                    videoDesc.setVisibility(View.GONE);
                }

                // Prepares the player with the chosen URL and starts playback right away by
                // simulating a tap on the start button.
                jz_video.setUp(url, 1, "");
                jz_video.startButton.performClick();
            }
        }
        // These run even when data is null, in which case the title and mediaId are empty and
        // getInfo returns a blank StatisticsInfo.
        mPresenter.addPv(videoId, contentType, mediaId);
        pvUploadLog();
        setCommentListen();
    }

    /**
     * Links the fragment's callbacks to this screen. It must run after queryDetailSuccess has
     * created commentFragment, and it does nothing otherwise.
     */
    private void setCommentListen() {
        if (commentFragment != null) {
            commentFragment.setCallBack(new VideoCommentFragment.CallBack() {
                @Override
                public void updateNumStatus(int total) {
                    commentTotal = total;
                    // Negative totals are clamped, e.g. -1 is stored as 0, before being shared
                    // through ViewCountApi.
                    if (commentTotal < 0) {
                        commentTotal = 0;
                    }
                    ViewCountApi.getInstance().setComment(true);
                    ViewCountApi.getInstance().setCommentNum(commentTotal);
                }

                @Override
                public void showSecondLayout(CommentInfo info) {
                    commentBg.setVisibility(View.VISIBLE);
                    inputLayout.setEnabled(true);
                    // Opens the thread panel for the tapped comment and records its author as
                    // lzBeComment, so the bottom input replies to that comment while the panel
                    // stays visible.
                    slideUp.show();
                    commentTreeListLayout.setCommentsTotal(commentTotal);
                    commentTreeListLayout.setSecondCommentInfo(info, videoId, mediaId, true, false);
                    lzBeComment = new BeComment();
                    lzBeComment.setPid(info.getCommentId());
                    lzBeComment.setBeCommentedId(info.getDoCommentId());
                    lzBeComment.setBeCommentedName(info.getDoCommentName());
                    // The scid is set from the comment id here, whereas secondCreateComment uses
                    // getScid.
                    lzBeComment.setScid(info.getCommentId());
                }
            });
        }
    }

    /**
     * The publisher id goes under "fansId" and the current user under "attentionFansId", the
     * reverse of the order used by addFocus.
     */
    private void queryCounts(String attentionFansId) {
        JSONObject object = new JSONObject();
        object.put("docid", videoId);
        object.put("fansId", attentionFansId);
        object.put("attentionFansId", IService.getService(IUserData.class).getUserId());
        mPresenter.queryContentNum(object.toJSONString());
    }

    @Override
    public void updateCommentEdit(boolean commentEnable) {
        commentClosed = !commentEnable;
        if (!commentEnable) {
            editview1.setHint("评论已关闭");
            editview1.setEnabled(false);
        } else if (!speakForbidden) {
            editview1.setHint(R.string.comment_hint);
            editview1.setEnabled(true);
        }
    }

    @Override
    public void queryVedioStatisticsSuccess(StatisticsModel statisticsModel) {
        if (statisticsModel != null) {
            videoPlayCount.setVisibility(View.VISIBLE);
            // An attention value of 0 is read as following; any other value as not following.
            focusFlag = statisticsModel.getAttention() == 0;
            // focusFlag is assigned before this call, so wasFocused inside equals the new value
            // and no attention log is sent from this path.
            updateFocusStatus(focusFlag);
        }
    }

    @Override
    public void updateFocusStatus(boolean focusFlag) {
        // Keeps the previous state so the attention log is sent only on a change from not followed
        // to followed.
        boolean wasFocused = this.focusFlag;
        this.focusFlag = focusFlag;
        // Publishes the publisher id and the new state through a shared singleton, so other
        // screens can pick up the follow change.
        FocusStateChageUtil.getInstance().setUserId(mediaId);
        FocusStateChageUtil.getInstance().setFocusStateChange(true);
        FocusStateChageUtil.getInstance().setCurrentFocusState(focusFlag);
        if (focusFlag) {
            if (!wasFocused) {
                attentionUploadLog();
            }
            focus.setSelected(true);
            focus.setText("已关注");
            focus.setTextColor(getResources().getColor(R.color.main_gray_color));
        } else {
            focus.setSelected(false);
            focus.setText("关注");
            focus.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void addPvSuccess(int pv) {
        // The play count text is the pv number followed by a fixed suffix, e.g. 120 gives "120"
        // plus the suffix.
        videoPlayCount.setVisibility(View.VISIBLE);
        videoPlayCount.setText(pv + "次播放");
    }

    @Override
    public void updateFansCount(int number) {
        // Treats number as a delta, e.g. 100 fans and -1 gives 99.
        volumeOfFollowed += number;
        fansCount.setText(volumeOfFollowed + "粉丝");
    }

    @Subscribe
    public void replayComment(BeComment result) {
        beComment = result;
        if (IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
            ToastUtils.show("不能回复自己～");
            beComment = null;
        } else {
            showCommentDialog();
        }
    }


    @Override
    public void commentSuccess(String scid) {

    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped and released on every pause, so returning to the screen does not
        // resume it automatically.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; without it the bus would keep a reference to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The bundle is built from beComment at call time, so the reply target must be set before this
     * call.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buildBundle());
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * On success it refreshes the open thread panel, or otherwise posts a type-1
     * CommentsUpdateEvent for the main list. On dismiss it clears beComment.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {

        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            if (commentTreeListLayout.getVisibility() == View.VISIBLE) {
                commentTreeListLayout.startRefesh(2);
            } else {
                CommentsUpdateEvent event = new CommentsUpdateEvent();
                event.type = 1;
                EventBus.getDefault().post(event);
            }
        }

        @Override
        public void onDismiss() {
            // Resets the target so the next dialog defaults to a top-level comment unless a reply
            // target is set again.
            beComment = null;
        }
    };


    /**
     * Builds the CommentDialog arguments. A null beComment yields a top-level "mthContent" comment
     * with pid set to the video id; otherwise it yields a "comment" reply whose commentId is the
     * target's pid. All later fields read data, so the detail must be loaded first.
     */
    private Bundle buildBundle() {
        Bundle b = new Bundle();
        b.putString("sid", videoId);
        String type = "";
        boolean reply = false;
        if (beComment == null) {
            b.putString("pid", videoId);
            b.putString("beCommentedId", "");
            b.putString("beCommentedName", "");
            type = "mthContent";
        } else {
            reply = true;
            b.putString("commentId", beComment.getPid());
            b.putString("beCommentedId", beComment.getBeCommentedId());
            b.putString("beCommentedName", beComment.getBeCommentedName());
            type = "comment";
        }
        b.putBoolean("secondComment", reply);
        b.putString("stype", type);
        // Reading data here requires queryDetailSuccess to have stored a non-null detail.
        b.putString("title", data.getTitle());
        String commentLink = isMediaNum ? (CommonApi.getH5MNUrl() + videoId + "&isNew=yes") : (CommonApi.getH5Url() + videoId + "&isNew=yes");
        b.putString("commentLink", commentLink);
        b.putBoolean("oldInterface", false);
        b.putString("companyId", data.getCompanyid());
        b.putInt("sourceType", 0);
        b.putString("docCompanyId", data.getCompanyid());
        b.putString("docUserId", data.getUserid());
        b.putString("source", data.getContentType());
        b.putString("pageId", "videoDetails");
        b.putString("docType", StatisticsInfo.getDocType(data.getArticleType()));
        b.putString("userName", data.getAuthor());
        return b;
    }

    /**
     * Refreshes counts and follow state on each return to the screen, once a publisher id is
     * known.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mediaId)) {
            queryCounts(mediaId);
        }
    }

    /**
     * Collects the shared fields for every action log from data. A blank StatisticsInfo is
     * returned while data is null.
     */
    private StatisticsInfo getInfo(){
        if (data != null) {
            StatisticsInfo info = new StatisticsInfo();
            info.docId = data.getDocid();
            info.source = data.getContentType();
            info.userId = IService.getService(IUserData.class).getUserId();
            info.docCompanyId = data.getCompanyid();
            info.docType = StatisticsInfo.getDocType(data.getArticleType());
            info.title = data.getTitle();
            // Uses the same media-number split as isMediaNum, so the logs match the comment type
            // sent by buildBundle for top-level comments.
            info.type = isMediaNum ? "mthContent" : "content";
            info.pageId = "videoDetails";
            info.docUserId = data.getUserid();
            info.userName = data.getAuthor();

            info.beAttentionCompanyId = data.getCompanyid();
            info.beAttentionFansId = data.getUserid();
            return info;
        }
        return new StatisticsInfo();
    }

    private void pvUploadLog() {
        // Called once per detail load, right after addPv.
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByPv(info);
    }

    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        // Adds the channel derived from the share platform on top of the common fields.
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void likeUploadLog() {
        // Sent from updateLikepicStatus whenever the like state arrives as true.
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByLike(info);
    }

    private void attentionUploadLog() {
        // Sent only on the change to followed recorded by updateFocusStatus.
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByAttention(info);
    }

    private void keepUploadLog() {
        // Sent from updateCollPicStatus whenever the collect state arrives as true.
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByKeep(info);
    }
}
