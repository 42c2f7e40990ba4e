/*
 * Shows the detail page of one user post: the post's JSON from the launch intent is parsed into a
 * UgcModel, PostingDetailFragment renders it in detailContent, and a bottom bar offers a comment
 * input and a like button. Tapping a top-level comment in the fragment slides up a
 * CommentTreeListLayout through SlideUp, and the reply target is kept in beComment and lzBeComment
 * until buidlBundle turns it into the CommentDialog arguments. Like state lives in checkFlag and
 * is updated by the shared supportCallback that IInteract calls for check, add and cancel. The
 * EventBus registration made in onCreate is removed in onDestroy, and the video player is reset on
 * resume, back and pause.
 */
package com.evterio.ugc.ugcdetail;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import cn.jzvd.JZVideoPlayer;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PostingDetailActivity extends BaseActivity {
    /**
     * Parsed from the "info" extra in handleIntent; every document id, author, content and company
     * value sent to the comment dialog, like calls and logs is read from it.
     */
    private UgcModel ugcModel;
    private RelativeLayout likeLayout;
    private NumImageView likePic;
    private TextView commentContent;
    private NumImageView commentPic;
    private RelativeLayout rlComment;
    private FrameLayout inputLayout;
    private View commentBg;
    private CommentTreeListLayout commentTreeListLayout;
    private  String pageType;
    /**
     * Sent as the stype of a top-level comment in buidlBundle; with pageType it is also handed to
     * the fragment.
     */
    private String type;
    private PostingDetailFragment postingDetailFragment;
    /**
     * True while the current user has liked the post; only supportCallback sets it, and the like
     * click uses it to choose between cancelLike and addLike.
     */
    private boolean checkFlag = false;
    private SlideUp slideUp;
    /**
     * Latest count reported by the fragment; passed to the tree list each time it opens.
     */
    private int commentTotal = 0;
    private CommentDialog commentDialog;
    /**
     * beComment is the target of the next comment dialog, and null means a top-level comment on
     * the post; lzBeComment is the comment whose reply list is open, and null while the list is
     * closed.
     */
    private BeComment beComment ,lzBeComment;
    //点赞动画
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    /**
     * info must be JSON that fastjson can map to UgcModel, since handleIntent parses it without
     * any check.
     */
    public static void launch(Context context, String info, String type,String pageType) {
        Intent launch = new Intent(context, PostingDetailActivity.class);
        launch.putExtra("info", info);
        launch.putExtra("type",type);
        launch.putExtra("pageType",pageType);
        context.startActivity(launch);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so replayComment can receive events for the whole life of the page.
        EventBus.getDefault().register(this);
        setContentView(R.layout.ugc_activity_posting_detail_layout);
        setImmersiveStatusBar(false, ContextCompat.getColor(this, R.color.white));
        StatusBarUtil.darkMode(this);
        // Must run before initViews, because initViews ends with checkLike, which reads the
        // document id from ugcModel.
        handleIntent();
        initTitle();
        initViews();

        // Speak status is only asked for logged-in users; for others the input keeps its layout
        // state, and a tap sends them to login.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean isOpen) {
                    if (isOpen) {
                        commentContent.setEnabled(true);
                        commentContent.setHint("写个评论吧～");
                    }
                    else {
                        commentContent.setEnabled(false);
                        commentContent.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }

        // After recreation the fragment manager already holds the fragment, so it is looked up
        // instead of added a second time; in both cases setListen then attaches the callbacks to
        // that instance.
        if (savedInstanceState == null) {
            postingDetailFragment = PostingDetailFragment.newInstance(ugcModel, type,pageType);
            getSupportFragmentManager().beginTransaction().add(R.id.detailContent, postingDetailFragment).commitAllowingStateLoss();
        } else {
            postingDetailFragment = (PostingDetailFragment) getSupportFragmentManager().findFragmentById(R.id.detailContent);
        }
        setListen();
    }

    private void setListen() {
        if (postingDetailFragment != null) {
            postingDetailFragment.setCallBack(new PostingDetailFragment.CallBack() {
                @Override
                public void updateNumStatus(int commentNum) {
                    // Stored so showSecondCommentList can give the tree list the same total.
                    commentTotal = commentNum;
                    setCommentNum();
                }

                @Override
                public void showSecondCommentList(CommentInfo commentInfo) {
                    commentBg.setVisibility(View.VISIBLE);
                    inputLayout.setEnabled(true);
                    slideUp.show();
                    commentTreeListLayout.setCommentsTotal(commentTotal);
                    commentTreeListLayout.setSecondCommentInfo(commentInfo, ugcModel.getDocid(), ugcModel.getUserid(), true,false);
                    lzBeComment = new BeComment();
                    lzBeComment.setPid(commentInfo.getCommentId());
                    lzBeComment.setBeCommentedId(commentInfo.getDoCommentId());
                    lzBeComment.setBeCommentedName(commentInfo.getDoCommentName());
                    lzBeComment.setScid(commentInfo.getCommentId());
                }
            });
        }
        commentTreeListLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                // A reply chosen inside the tree list targets that item, and its scid is copied
                // from the item, unlike lzBeComment; the dialog opens at once.
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getScid());
                showCommentDialog();
            }

            @Override
            public void updateCommentList(int position, int commentCount, String docId) {
                if (postingDetailFragment!=null){
                    postingDetailFragment.updateCommentList(position,commentCount,docId);
                }

            }

            @Override
            public void setLzCommentInfo(CommentInfo commentInfo) {

            }
        });
        commentTreeListLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                // Clearing lzBeComment on close makes the next input tap a top-level comment.
                lzBeComment = null;
                commentBg.setVisibility(View.GONE);
                inputLayout.setEnabled(false);
                slideUp.hide();
            }
        });
    }

    /**
     * A positive total shows as a badge, for example 12 gives "12", and zero or less hides it; the
     * count and a commented flag are also stored in the ViewCountApi singleton.
     */
    private void setCommentNum() {
        if (commentTotal > 0) {
            commentPic.showPoint(commentTotal + "");
        }else {
            commentPic.hidePoint();
        }
        ViewCountApi.getInstance().setComment(true);
        ViewCountApi.getInstance().setCommentNum(commentTotal);
    }

    private void handleIntent() {
        String u = getIntent().getStringExtra("info");
        type = getIntent().getStringExtra("type");
        pageType = getIntent().getStringExtra("pageType");
        ugcModel = JSON.parseObject(u, UgcModel.class);
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText("详情");
    }

    /**
     * commentTreeListLayout must be found before the SlideUp builder below wraps it, and
     * lottieView must be found before its listener is added.
     */
    private void initViews() {
        inputLayout = findViewById(R.id.input_layout);
        commentBg = findViewById(R.id.comment_bg);
        likeLayout = findViewById(R.id.like_layout);
        rlComment = findViewById(R.id.comment_layout);
        commentPic = findViewById(R.id.commentPic);
        likePic = findViewById(R.id.likePic);
        // Like animation views come from the base module's R; they are shown in addSupportSuccess
        // and hidden here when playback ends.
        baseLikeAnimLayout = findViewById(com.evterio.base.R.id.baseLikeAnimLayout);
        lottieView = findViewById(com.evterio.base.R.id.lottieView);
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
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
        commentTreeListLayout = findViewById(R.id.comment_tree_layout);
        commentContent = findViewById(R.id.commentContent);

        // The screen height sizes the tree list and the drag area; for example 1920 px gives 1920
        // * 2 / 3 = 1280 px of touchable area.
        int screenHeight = DPUtils.getScreenHeight(this);
        commentTreeListLayout.setViewWH(screenHeight);
        // Starts invisible and in the HIDDEN state, so the sheet only appears through
        // slideUp.show().
        commentTreeListLayout.setVisibility(View.INVISIBLE);
        commentTreeListLayout.showBottomComment(false);
        slideUp = new SlideUpBuilder(commentTreeListLayout)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        Log.d("TAG","percent: " + percent);
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // Keeps the backdrop and the input state in step with the sheet when the
                        // user drags it away rather than using the close button.
                        if (visibility == View.GONE) {
                            inputLayout.setEnabled(false);
                            commentBg.setVisibility(View.GONE);
                        }
                        else {
                            commentBg.setVisibility(View.VISIBLE);
                            inputLayout.setEnabled(true);
                        }

                    }
                }).withTouchableAreaPx(screenHeight * 2 / 3)
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();

        commentContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(IService.getService(IUserData.class).isLogined()) {
                    // The open or closed state of the tree list picks the target: open means a
                    // reply to lzBeComment, closed means a top-level comment.
                    if(commentTreeListLayout.getVisibility() == View.VISIBLE) {
                        beComment = lzBeComment;
                    }else{
                        beComment = null;
                    }

                    // A reply to the user's own comment is refused with a toast; a top-level
                    // comment (beComment null) always opens the dialog.
                    if(beComment != null && IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())){
                        ToastUtils.show("不能回复自己~");
                    }else{
                        showCommentDialog();
                    }
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });

        commentBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the backdrop closes the sheet and forgets the reply target, the same as
                // the close button.
                lzBeComment = null;
                commentBg.setVisibility(View.GONE);
                slideUp.hide();
            }
        });

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(IService.getService(IUserData.class).isLogined()) {
                    // Disabled until supportCallback reports success or failure, so fast repeated
                    // taps cannot send overlapping like requests.
                    likeLayout.setEnabled(false);
                    if (checkFlag) {
                        cancelLike();
                    }
                    else {
                        addLike();
                    }
                } else {
                    Router.launchLoginActivity(view.getContext());
                }
            }
        });

        // Asks for the initial like state; the answer arrives in supportStatus.
        checkLike();
    }


    private void showCommentDialog() {

        // The dialog arguments are taken from beComment as it is now, so the target must be set
        // before this call.
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * With beComment null, pid is the document id, the beCommented fields are empty, stype is type
     * and secondComment is false; otherwise commentId, beCommented fields and scid come from
     * beComment, stype is "comment" and secondComment is true. The keys after the branch are the
     * same for both.
     */
    private Bundle buidlBundle(){
        Bundle bundle = new Bundle();
        bundle.putString("sid",ugcModel.getDocid());
        boolean secondComment = false;
        String sType;
        if(beComment == null) {
            bundle.putString("pid",ugcModel.getDocid());
            bundle.putString("beCommentedId","");
            bundle.putString("beCommentedName","");
            sType = type;
            secondComment = false;
        }else{
            bundle.putString("commentId",beComment.getPid());
            bundle.putString("beCommentedId",beComment.getBeCommentedId());
            bundle.putString("beCommentedName",beComment.getBeCommentedName());
            bundle.putString("scid",beComment.getScid());
            sType = "comment";
            secondComment = true;
        }
        bundle.putBoolean("secondComment",secondComment);
        bundle.putString("stype",sType);
        bundle.putString("title",ugcModel.getSrcontent());
        bundle.putString("commentLink", "");
        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId",ugcModel.getCompanyid());
        bundle.putString("sourceType","3");
        bundle.putString("docCompanyId",ugcModel.getCompanyid());
        bundle.putString("docUserId",ugcModel.getUserid());
        bundle.putString("source","ugc");
        bundle.putString("pageId","ugcDetails");
        bundle.putString("docType",StatisticsInfo.getDocType(-2));
        bundle.putString("userName",ugcModel.getAuthor());
        return bundle;
    }

    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            // When the reply list is open only it is refreshed; otherwise the fragment scrolls to
            // the top and reloads to show the new comment.
            commentDialog.dismiss();
            if (commentTreeListLayout.getVisibility() == View.VISIBLE) {
                commentTreeListLayout.startRefesh(2);
            }else {
                if (postingDetailFragment != null) {
                    postingDetailFragment.moveFirstAndRefresh();
                }
            }

        }

        @Override
        public void onDismiss() {
            // Runs on every dismissal, so the next dialog starts from the target chosen by the
            // next tap.
            beComment = null;
        }
    };


    /**
     * The badge shows the like count when positive, and the icon shows whether the current user
     * has liked.
     */
    private void updateLike(boolean isLike) {
        if (ugcModel.getLikeNum()>0) {
            likePic.showPoint(ugcModel.getLikeNum() + "");
        }else {
            likePic.hidePoint();
        }
        if(isLike) {
            likePic.setImageResource(R.drawable.base_icon_like_select);
        }
        else {
            likePic.setImageResource(R.drawable.base_icon_like);
        }
    }

    private void checkLike() {
        IInteract iLike = IService.getService(IInteract.class);
        iLike.checkSupport(ugcModel.getDocid(), supportCallback);
    }

    private void addLike() {
        IInteract iLike = IService.getService(IInteract.class);
        SupportInfo info = new SupportInfo();
        info.id = ugcModel.getDocid();
        info.name = ugcModel.getSrcontent();
        info.type = "content";
        info.countType = "support";
        info.sid = ugcModel.getDocid();
        iLike.addSupport(info, supportCallback);
    }

    private void cancelLike() {
        IInteract iLike = IService.getService(IInteract.class);
        SupportInfo info = new SupportInfo();
        info.id = ugcModel.getDocid();
        info.name = ugcModel.getSrcontent();
        info.type = "content";
        info.countType = "support";
        iLike.cancelSupport(info,supportCallback);
    }

    /**
     * Shared by checkLike, addLike and cancelLike; each result path except supportStatus enables
     * likeLayout again, which the click disabled.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean checked, int num) {
            // The server state replaces the local flag and count, so the first like click matches
            // the stored state.
            checkFlag = checked;
            ugcModel.setLikeNum(num);
            updateLike(checked);
        }

        @Override
        public void addSupportSuccess(int num) {
            likeLayout.setEnabled(true);
            checkFlag = true;
            ugcModel.setLikeNum(num);
            updateLike(true);
            // The new like count is sent to ViewCountApi through setViewCount, together with a
            // refresh flag.
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(num);
            // The overlay is shown only for a new like; the animator listener in initViews hides
            // it when playback ends.
            baseLikeAnimLayout.setVisibility(View.VISIBLE);
            lottieView.playAnimation();
            likeUploadLog();
        }

        @Override
        public void cancelSupportSuccess(int num) {
            likeLayout.setEnabled(true);
            checkFlag = false;
            ugcModel.setLikeNum(num);
            updateLike(false);
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(num);
        }

        @Override
        public void failed(boolean checked) {
            // Only the button is enabled again; checkFlag and the count keep their old values
            // after a failed request.
            likeLayout.setEnabled(true);
        }
    };


    /**
     * Builds the statistics record for a like from ugcModel and the current user id.
     */
    private StatisticsInfo getInfo(){
        StatisticsInfo info = new StatisticsInfo();
        info.docId = ugcModel.getDocid();
        info.source ="ugc";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = ugcModel.getCompanyid();
        info.docType = StatisticsInfo.getDocType(-2);
        info.title = ugcModel.getTitle();
        info.type = "ugc";
        info.pageId = "ugcDetails";
        info.docUserId = ugcModel.getUserid();
        info.userName = ugcModel.getAuthor();
        return info;
    }

    private void likeUploadLog(){
        IService.getService(ILog.class).addActionLogByLike(getInfo());
    }

    /**
     * 回复评论
     * @param beComment
     */
    @Subscribe
    public void replayComment(BeComment beComment) {
        String userId = IService.getService(IUserData.class).getUserId();
        if (userId.equals(beComment.getBeCommentedId())) {
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
            return;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both player orientations are static and shared, so each resume sets them back to
        // portrait for this page.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // Lets the video player handle back first, for example to leave fullscreen; the activity
        // only closes when the player does not use the event.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player when the page leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
