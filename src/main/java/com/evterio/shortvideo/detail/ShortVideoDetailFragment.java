/*
 * Plays a vertically paged feed of short videos, one per screen, and lets the viewer like, comment
 * on, share and follow the author of the video in view. The list and the starting index come from
 * ShortVideoSession. The pager layout manager reports page release and selection, and these drive
 * releasing the old player, starting the new one, logging a view and posting the author's id on
 * EventBus. Item taps and the comment sheet's callbacks lead into like, follow, share and
 * comment-dialog helpers, most of which read mCurrentPosition. Load-more goes through the list
 * presenter and appends to the same list the adapter shows. EventBus registration made in
 * getLayoutId is undone in onDestroy.
 */
package com.evterio.shortvideo.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.NoPicCommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.event.ShortVideoFocusFansEvent;
import com.evterio.base.business.event.UserEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.mvp.inject.InjectPresenter;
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
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.event.CloseBackEvent;
import com.evterio.shortvideo.event.PlayOrPauseEvent;
import com.evterio.shortvideo.event.SwitchPageEvent;
import com.evterio.shortvideo.focuslist.ShortVideoListConst;
import com.evterio.shortvideo.focuslist.ShortVideoListPresenter;
import com.evterio.shortvideo.widget.EmptyControlVideo;
import com.evterio.shortvideo.widget.likebutton.LikeAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the view for two presenters: attentionSuccess answers the detail presenter's follow
 * request, and queryShortVideoListSuccess answers the list presenter's paging queries.
 */
public class ShortVideoDetailFragment extends BaseFragment<ShortVideoDetailPresenter> implements ShortVideoDetailConst.ShortVideoDetailView,
        ShortVideoListConst.ShortVideoView {

    private ShortVideoDetailAdapter mAdapter;
    /**
     * Pager-style layout manager; its OnViewPagerListener is the only place where mCurrentPosition
     * and the playing video change.
     */
    private CustomViewPagerLayoutManager douYinLayoutManager;
    /**
     * Holds the list returned by ShortVideoSession.getPlayList; the adapter is built on this same
     * reference, so paging appends made here, followed by notify calls, show up in the pager.
     */
    private List<DynamicInfo> shortVideoInfos;
    /**
     * Sent as pageNum in every list query, and also the threshold that decides whether another
     * page exists.
     */
    private int pageCount = 10;// 一页10条数据
    // 记录当前正在播放的位置
    private int mCurrentPosition = -1;
    /**
     * Second presenter, used only for load-more queries; createPresenter assigns it alongside the
     * main one.
     */
    @InjectPresenter
    private ShortVideoListPresenter shortVideoListPresenter;
    private CommentTreeListLayout commentTreeListLayout;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Target of the next comment to send; null means a top-level comment on the video itself.
     * buidlBundle reads it, and hiding the sheet clears it.
     */
    private BeComment beComment;
    private NoPicCommentDialog commentDialog;
    private View emptyView;
    /**
     * Comment target remembered from setLzCommentInfo without opening the dialog; onAdd copies it
     * into beComment, and its being non-null makes a successful send refresh the list in mode 2
     * instead of 1.
     */
    private BeComment lzComment;
    /**
     * Last page the pager released; it lets onPageSelected start a page again when the same index
     * comes back after being released.
     */
    private int mLastStopPosition = -1;
    // 发起点赞或取消点赞时的位置
    private int mLikePosition = -1;

    /**
     * Builds both presenters here, so the list presenter exists before initData and requestData
     * run.
     */
    @Override
    protected ShortVideoDetailPresenter createPresenter() {
        shortVideoListPresenter = new ShortVideoListPresenter();
        return new ShortVideoDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Registering here, as a side effect of supplying the layout, means the subscribers below
        // can receive events as soon as the view is built; onDestroy unregisters.
        EventBus.getDefault().register(this);
        return R.layout.sv_fragment_shortvideodetail_layout;
    }

    /**
     * Wires the pager, refresh footer, comment sheet and overlay, in that order, and calls
     * initListener last because every listener there uses views found here.
     */
    @Override
    protected void initViews(View view) {
        RelativeLayout commonTitle = (RelativeLayout) view.findViewById(R.id.commonTitle);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Makes the status bar translucent and pads the title bar so it is not drawn under the
        // status bar.
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.setPaddingSmart(getActivity(), commonTitle);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        douYinLayoutManager = new CustomViewPagerLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(douYinLayoutManager);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        // Only manual pull-up load-more is enabled; pull-down refresh and over-scroll effects are
        // off, since each page fills the screen.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);// 不需要下拉刷新
        mSmartRefreshLayout.setEnableLoadMore(true);// 需上啦加载更多
        mSmartRefreshLayout.setEnableOverScrollBounce(false);// 是否启用越界回弹
        mSmartRefreshLayout.setEnableOverScrollDrag(false);// 是否启用越界拖动（仿苹果效果）
        mSmartRefreshLayout.setEnableScrollContentWhenLoaded(false);// 是否在加载完成时滚动列表显示新的内容
        // The new list is replaced at once by the session's play list, so only the session list is
        // ever shown.
        shortVideoInfos = new ArrayList<>();
        shortVideoInfos = ShortVideoSession.getInstance().getPlayList();
        mAdapter = new ShortVideoDetailAdapter(R.layout.sv_item_view_pager_layout, shortVideoInfos);
        mRecyclerView.setAdapter(mAdapter);
        // Jumps to the video that was tapped in the previous screen before any page is selected,
        // so the first onPageSelected reports that index.
        douYinLayoutManager.scrollToPosition(ShortVideoSession.getInstance().getCurrentPosition());
        commentTreeListLayout = (CommentTreeListLayout) view.findViewById(R.id.commentTreeListLayout);
        bottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottomSheetView));
        // The comment sheet starts hidden and is opened only from the comments icon or count.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        initListener();
    }

    /**
     * 功能描述: 事件监听
     */
    private void initListener() {
        // Page events arrive in release-then-select order when swiping, which lets the release
        // record the stopped index before the next selection checks it.
        douYinLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageRelease(boolean isNextPage, int position) {
                Log.e("管理器监听：", "onPageRelease 释放位置:" + position + " 下一页:" + isNextPage);
                // 释放当前播放视频
                mLastStopPosition = position;
                releaseVideo(position);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e("管理器监听：", "onPageSelected 选择位置:" + position + " 到底部:" + isBottom);
                // Skips only a repeat selection of a page that is still playing; for example with
                // mCurrentPosition 3 and mLastStopPosition 2, selecting 3 returns early, but after
                // page 3 was released (mLastStopPosition 3) selecting 3 starts it again.
                if (mCurrentPosition == position && mLastStopPosition != position) {// 当前播放正确的视频
                    return;
                }
                playVideo(position);
                mCurrentPosition = position;
                // Logs a page view for each newly played video, using the index just stored.
                pvUploadLog(shortVideoInfos.get(mCurrentPosition));
                // 更新当前播放位置
                ShortVideoSession.getInstance().setCurrentPosition(position);
                // 更新关注粉丝状态
                UserEvent userEvent = new UserEvent();
                // Posts the author's user id so subscribers elsewhere can refresh the follow state
                // shown for this author.
                userEvent.fansId = shortVideoInfos.get(mCurrentPosition).getUserid();
                EventBus.getDefault().post(userEvent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the video area toggles play and pause on the player of the current page;
                // the null check covers a page whose holder is not bound.
                if (view.getId() == R.id.loveView) { //视频播放和暂停
                    EmptyControlVideo standardGSYVideoPlayer = getVideoPlayer(mCurrentPosition);
                    if (standardGSYVideoPlayer != null) {
                        standardGSYVideoPlayer.intelligencePlayOrPause();
                    }
                } else if (view.getId() == R.id.userHeaderImage) {  // 跳转到用户信息页
                    // 切换tab页到我的页面
                    SwitchPageEvent switchPageEvent = new SwitchPageEvent();
                    // Page 1 is the value this screen posts to switch the host's tab when the
                    // author avatar is tapped.
                    switchPageEvent.switchPage = 1;
                    EventBus.getDefault().post(switchPageEvent);
                } else if (view.getId() == R.id.unLikeView) {// 添加点赞
                    addLike();
                } else if (view.getId() == R.id.addLikeView) {// 取消点赞
                    cancelLike();
                } else if (view.getId() == R.id.addComment) {// 发布评论
                    showCommentDialog();
                } else if (view.getId() == R.id.commentsIV || view.getId() == R.id.commentsCount) {// 查看评论
                    // Opening comments points the comment list at the current video's doc and
                    // author, expands the sheet, shows the dim overlay, reloads in mode 1 and
                    // shows the stored comment count.
                    DynamicInfo dynamicInfo = shortVideoInfos.get(mCurrentPosition);
                    commentTreeListLayout.setFirstDocData(dynamicInfo.getDocid(), dynamicInfo.getUserid(), true);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    emptyView.setVisibility(View.VISIBLE);
                    commentTreeListLayout.startRefesh(1);// 刷新评论列表
                    commentTreeListLayout.setCommentsTotal(dynamicInfo.getCommentNum());// 更新评论总数
                } else if (view.getId() == R.id.shareIV || view.getId() == R.id.shareTV) {// 分享
                    doShare();
                } else if (view.getId() == R.id.focusButton) { // 添加关注
                    addFocus();
                }
            }
        });
        // Double-tap only likes: when the video is already liked ("yes") nothing happens, so a
        // double-tap never cancels a like.
        mAdapter.setOnDoubleClickListener(new ShortVideoDetailAdapter.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(DynamicInfo news) {
                if ("no".equals(news.getIsPushUp())) {
                    addLike();
                }
            }
        });
        // The overlay behind the sheet closes the sheet when tapped.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hiding the sheet, by any route, clears both comment targets, so the next comment
                // from the video page goes to the video itself.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    beComment = null;
                    lzComment = null;
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    emptyView.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The overlay is hidden while the sheet is dragged and shown again only once the
                // sheet settles as expanded.
                emptyView.setVisibility(View.GONE);
            }
        });
        commentTreeListLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        commentTreeListLayout.setResetBeComment(new CommentTreeListLayout.ResetBeComment() {
            @Override
            public void resetBeComment() {
                lzComment = null;
            }
        });
        // Copies the remembered target into beComment, or null if none was remembered, which gives
        // a top-level comment. It refuses, with a toast, when the target's commented user id
        // equals the logged-in user's id.
        commentTreeListLayout.setAddCommentOrRecallListener(new CommentTreeListLayout.AddCommentOrRecallListener() {
            @Override
            public void onAdd() {
                //进入新建评论模式
                beComment = lzComment;
                // 增加过滤不能回复自己
                if (beComment != null) {
                    String userId = IService.getService(IUserData.class).getUserId();
                    String beCommentedId = beComment.getBeCommentedId();
                    if (userId.equals(beCommentedId)) {
                        ToastUtils.show("不能回复自己~");
                        return;
                    }
                }
                showCommentDialog();
            }
        });
        // Builds a reply target from the tapped comment (its id as pid, its author as the one
        // being replied to) and opens the dialog at once.
        commentTreeListLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                //进入二级评论模式
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getScid());
                showCommentDialog();
            }

            @Override
            public void setLzCommentInfo(CommentInfo commentInfo) {
                lzComment = new BeComment();
                lzComment.setPid(commentInfo.getCommentId());
                lzComment.setBeCommentedId(commentInfo.getDoCommentId());
                lzComment.setBeCommentedName(commentInfo.getDoCommentName());
                lzComment.setScid(commentInfo.getScid());
            }

            @Override
            public void updateCommentList(int totalNum, int pageNo, String headImageUrl) {
                updateCommentSize(totalNum);
            }
        });
    }

    /**
     * 功能描述: 更新评论数量
     */
    private void updateCommentSize(int totalNum) {
        // If the current page's holder is not bound, it returns before the model count is changed
        // as well, so both stay unchanged.
        BaseViewHolder baseViewHolder = getViewHolder(mCurrentPosition);
        if (baseViewHolder == null) {
            return;
        }
        shortVideoInfos.get(mCurrentPosition).setCommentNum(totalNum);
        TextView likeCount = baseViewHolder.getView(R.id.commentsCount);
        likeCount.setText(totalNum + "");
    }

    /**
     * 功能描述： 分享
     */
    private void doShare() {
        // A listener is added on each share; its start callback logs the share for whatever video
        // is current when sharing begins.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(shortVideoInfos.get(mCurrentPosition));
            }
        });
        DynamicInfo dynamicInfo = shortVideoInfos.get(mCurrentPosition);
        ShareInfo info = new ShareInfo();
        info.imgUrl = dynamicInfo.getThumbnail();
        info.title = dynamicInfo.getTitle();
        info.description = getString(R.string.app_name);
        // Share link is the H5 base URL followed by the doc id and two query flags.
        info.pathUrl = CommonApi.getH5MNUrl() + dynamicInfo.getDocid() + "&isNew=yes&downloadTips=true";
        IService.getService(IShare.class).share(getActivity(), info);
    }

    /**
     * 功能描述：添加关注
     */
    private void addFocus() {
        // Following needs a logged-in user; otherwise the login screen opens and no request is
        // sent.
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(getActivity());
            return;
        }
        // UI埋点
        attentionUploadLog(shortVideoInfos.get(mCurrentPosition));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        DynamicInfo dynamicInfo = shortVideoInfos.get(mCurrentPosition);
        // The author of the current video is the one followed, and the logged-in user is the fan.
        jsonObject.put("attentionFansId", (dynamicInfo != null) ? dynamicInfo.getUserid() : "");  // 短视频对应的发布者id
        mPresenter.attention(jsonObject.toString());
    }

    // 增加点赞
    private void addLike() {
        // Debounce kept in SpManager. The timestamp is rewritten on blocked taps too, so taps at
        // 0, 600 and 1300 ms pass only the first: 600 is 600 ms after 0, and 1300 is 700 ms after
        // 600. It runs before the login check, so a blocked tap never opens the login screen.
        long lastClickTime = SpManager.getInstance().get("single_click_time", 0L);
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime >= 1000) {
            SpManager.getInstance().set("single_click_time", System.currentTimeMillis());
        } else {
            SpManager.getInstance().set("single_click_time", System.currentTimeMillis());
            return;
        }
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(getActivity());
            return;
        }
        // Like targets the current video's doc, and the author id is passed as sid.
        DynamicInfo dynamicInfo = shortVideoInfos.get(mCurrentPosition);
        // 增加点赞
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = dynamicInfo.getDocid();
        supportInfo.name = dynamicInfo.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = dynamicInfo.getUserid();
        // Snapshot of the index being liked, so the callback updates that video even if the user
        // swipes to another page before the reply arrives.
        mLikePosition = mCurrentPosition;
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    /**
     * One callback for both like and cancel; each success reads mLikePosition, so a second request
     * started before the first returns points both replies at the later index.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void addSupportSuccess(int num) {
            // 更新点赞列表
            DynamicInfo dynamicInfo = shortVideoInfos.get(mLikePosition);
            // The new count is the local count plus one; the num argument is not read.
            int likeNum = dynamicInfo.getLikeNum() + 1;
            dynamicInfo.setLikeNum(likeNum);
            shortVideoInfos.set(mLikePosition, dynamicInfo);
            dynamicInfo.setIsPushUp("yes");
            // 更新UI
            BaseViewHolder baseViewHolder = getViewHolder(mLikePosition);
            if (baseViewHolder != null) {
                TextView likeCount = baseViewHolder.getView(R.id.likeCount);
                likeCount.setText(likeNum + "");
                ImageView unLikeView = baseViewHolder.getView(R.id.unLikeView);
                LikeAnimationView addLikeView = baseViewHolder.getView(R.id.addLikeView);
                unLikeView.setVisibility(View.GONE);
                addLikeView.setVisibility(View.VISIBLE);
                // Hides the plain icon, shows the animated one and plays it, matching the ids the
                // item click handler uses to choose add or cancel.
                addLikeView.start();
            }
            // UI埋点
            likeUploadLog(dynamicInfo);
        }

        @Override
        public void cancelSupportSuccess(int num) {
            // 更新点赞列表
            DynamicInfo dynamicInfo = shortVideoInfos.get(mLikePosition);
            // Clamped at zero: a stored count of 0 gives -1 here and is saved as 0.
            int likeNum = dynamicInfo.getLikeNum() - 1;
            shortVideoInfos.set(mLikePosition, dynamicInfo);
            dynamicInfo.setLikeNum(likeNum < 0 ? 0 : likeNum);
            dynamicInfo.setIsPushUp("no");
            // 更新UI
            BaseViewHolder baseViewHolder = getViewHolder(mLikePosition);
            if (baseViewHolder != null) {
                TextView likeCount = baseViewHolder.getView(R.id.likeCount);
                likeCount.setText(dynamicInfo.getLikeNum() + "");
                ImageView unLikeView = baseViewHolder.getView(R.id.unLikeView);
                LikeAnimationView addLikeView = baseViewHolder.getView(R.id.addLikeView);
                // Restores the plain icon so the next tap on it adds a like again; no animation is
                // played on cancel.
                unLikeView.setVisibility(View.VISIBLE);
                addLikeView.setVisibility(View.GONE);
            }
        }

        // Failure and status callbacks do nothing, so on failure the icon and count stay as they
        // were.
        @Override
        public void failed(boolean success) {

        }

        @Override
        public void supportStatus(boolean isSupport, int num) {

        }
    };

    // 取消点赞
    private void cancelLike() {
        // Unlike addLike, cancelling has no debounce or login check and sends no sid.
        DynamicInfo dynamicInfo = shortVideoInfos.get(mCurrentPosition);
        // 取消点赞
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = dynamicInfo.getDocid();
        supportInfo.name = dynamicInfo.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        mLikePosition = mCurrentPosition;
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }


    /**
     * 功能描述：发送评论
     */
    private void showCommentDialog() {
        // Builds the dialog arguments from the current video and beComment at the moment of
        // opening; the listener is attached after show.
        commentDialog = NoPicCommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * After a send succeeds, the dialog closes and the comment list reloads in mode 2 when a
     * remembered target exists, otherwise in mode 1.
     */
    private NoPicCommentDialog.CommentResultListener resultListener = new NoPicCommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            if (lzComment != null) {
                commentTreeListLayout.startRefesh(2);
            } else {
                commentTreeListLayout.startRefesh(1);
            }
        }
    };

    /**
     * Packs the comment request. For a top-level comment, pid is the doc id and the target fields
     * are empty strings; for a reply, commentId is the target's pid and secondComment is true.
     * Returns null if the current list entry is null.
     */
    private Bundle buidlBundle() {
        DynamicInfo dynamicInfo = shortVideoInfos.get(mCurrentPosition);
        if (dynamicInfo == null)
            return null;
        Bundle bundle = new Bundle();
        bundle.putString("sid", dynamicInfo.getDocid());
        boolean secondComment = false;
        if (beComment == null) {
            bundle.putString("pid", dynamicInfo.getDocid());
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            secondComment = true;
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", "mthContent");
        bundle.putString("title", dynamicInfo.getTitle());
        // Link sent with the comment is the H5 base URL followed by the doc id, without the share
        // flags.
        bundle.putString("commentLink", CommonApi.getH5Url() + dynamicInfo.getDocid());
        bundle.putBoolean("oldInterface", false);
        bundle.putString("docCompanyId", dynamicInfo.getCompanyid());
        bundle.putString("docUserId", dynamicInfo.getUserid());
        bundle.putString("source", dynamicInfo.getContentType());
        bundle.putString("pageId", "shortVideoDetial");
        // Doc type here is always derived from 0, while getInfo derives it from the video's
        // article type.
        bundle.putString("docType", StatisticsInfo.getDocType(0));
        bundle.putString("userName", dynamicInfo.getAuthor());
        return bundle;
    }

    @Override
    protected void initData() {

        // Continues paging from the page number the previous screen reached, so load-more fetches
        // the page after the items already in the shared list.
        pageNo = ShortVideoSession.getInstance().getPageNum();
    }

    @Override
    public void requestData() {
        // The session's page value picks the source: 1 queries the followed-authors feed with a
        // JSON body, 2 the square feed with a map; any other value sends no request.
        if (ShortVideoSession.getInstance().getPage() == 1) {// 查询我的关注短视频列表
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("currentPage", String.valueOf(pageNo));
            jsonObject.put("pageNum", String.valueOf(pageCount));
            // Both queries send article type "4" as a string.
            jsonObject.put("articleType", "4");  //短视频articleType是4
            shortVideoListPresenter.queryShortVideoFocusList(jsonObject.toString());
        } else if (ShortVideoSession.getInstance().getPage() == 2) {// 查询短视频广场列表
            Map<String, String> params = new HashMap<>();
            params.put("currentPage", String.valueOf(pageNo));
            params.put("pageNum", String.valueOf(pageCount));
            params.put("articleType", "4");  //短视频articleType是4
            shortVideoListPresenter.queryShortVideoSquareList(params);
        }
    }

    /**
     * 操作视频播放和暂停
     *
     * @param flag true暂停 false播放
     */
    private void playOrPauseVideo(boolean flag) {
        EmptyControlVideo emptyControlVideo = getVideoPlayer(mCurrentPosition);
        if (flag) {
            emptyControlVideo.onVideoPause();
        } else {
            emptyControlVideo.onVideoResume();
        }
    }

    /**
     * 功能描述：释放当前播放视频
     */
    private void releaseVideo(int index) {
        // Null-safe, since the released page may already be recycled and have no holder.
        EmptyControlVideo emptyControlVideo = getVideoPlayer(index);
        if (emptyControlVideo != null) {
            emptyControlVideo.release();
        }
    }

    /**
     * 功能描述：播放当前视频
     */
    private void playVideo(int position) {
        // Sets a callback before starting. onAutoComplete starts the same player again, so each
        // video loops until its page is released. The prepare logs read objects[0] and objects[1]
        // as title and player.
        EmptyControlVideo standardGSYVideoPlayer = getVideoPlayer(position);
        standardGSYVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                Log.i("视频播放器监听：", "onStartPrepared: 视频标题：" + objects[0] + "当前所处播放器：" + objects[1]);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                Log.i("视频播放器监听：", "onPrepared: 视频标题：" + objects[0] + "当前所处播放器：" + objects[1]);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                standardGSYVideoPlayer.startPlayLogic();
            }
        });
        standardGSYVideoPlayer.startPlayLogic();
    }

    /**
     * 功能描述：根据下标获取viewHolder
     */
    private BaseViewHolder getViewHolder(int position) {
        // Returns null for a negative index, for one above the list size, or when the row is not
        // currently laid out; callers must handle null.
        if (position < 0 || position > shortVideoInfos.size()) {
            return null;
        } else {
            BaseViewHolder baseViewHolder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
            if (baseViewHolder == null) {
                return null;
            } else {
                return baseViewHolder;
            }
        }
    }

    /**
     * 功能描述：根据下标获取播放器
     */
    private EmptyControlVideo getVideoPlayer(int position) {
        BaseViewHolder baseViewHolder = getViewHolder(position);
        if (baseViewHolder == null) {
            return null;
        } else {
            // Each item layout holds its player under the videoPlayer id.
            return (EmptyControlVideo) baseViewHolder.getView(R.id.videoPlayer);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only the current page's player when the fragment leaves the foreground; onResume
        // resumes that same player.
        EmptyControlVideo standardGSYVideoPlayer = getVideoPlayer(mCurrentPosition);
        if (standardGSYVideoPlayer != null) {
            standardGSYVideoPlayer.onVideoPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EmptyControlVideo standardGSYVideoPlayer = getVideoPlayer(mCurrentPosition);
        if (standardGSYVideoPlayer != null) {
            standardGSYVideoPlayer.onVideoResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the current player, then any player still held by the GSY manager, and only
        // then stops receiving events.
        releaseVideo(mCurrentPosition);
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Presenter toasts are ignored on this screen.
     */
    @Override
    public void showToast(String toast) {

    }

    /**
     * Back first closes an expanded comment sheet; only when it is not expanded does back finish
     * the activity.
     */
    @Subscribe
    public void onBackPressed(CloseBackEvent closeBackEvent) {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Play/pause requests from elsewhere toggle the current player, if its holder is bound.
     */
    @Subscribe
    public void onPlayOrPause(PlayOrPauseEvent playOrPauseEvent) {
        EmptyControlVideo emptyControlVideo = getVideoPlayer(mCurrentPosition);
        if (emptyControlVideo != null) {
            emptyControlVideo.intelligencePlayOrPause();
        }
    }

    /**
     * Posts a followed event tagged with this page, then, if the row is bound, spins the follow
     * button once in 300 ms, shows the followed icon and clears it 300 ms later.
     */
    @Override
    public void attentionSuccess() {
        ShortVideoFocusFansEvent shortVideoFocusFansEvent = new ShortVideoFocusFansEvent();
        shortVideoFocusFansEvent.isFocused = true;
        shortVideoFocusFansEvent.page = ShortVideoFocusFansEvent.PAGE_VIDEO_DETAIL;
        EventBus.getDefault().post(shortVideoFocusFansEvent);
        BaseViewHolder baseViewHolder = getViewHolder(mCurrentPosition);
        if (baseViewHolder == null) {
            return;
        }
        final ImageView focusButton = (ImageView) baseViewHolder.getView(R.id.focusButton);
        RotateAnimation mShowAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mShowAnimation.setInterpolator(new LinearInterpolator());
        mShowAnimation.setDuration(300);
        mShowAnimation.setRepeatCount(0);
        // Keeps the end rotation so the button does not snap back before its icon is swapped.
        mShowAnimation.setFillAfter(true);
        mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                focusButton.setImageResource(R.drawable.sv_shortvideo_focused_icon);
                focusButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resource 0 clears the image, which hides the follow button without
                        // changing its visibility.
                        focusButton.setImageResource(0);
                    }
                }, 300);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        focusButton.startAnimation(mShowAnimation);
    }

    /**
     * Builds the common statistics payload for a video; each of the four log helpers below sends
     * it through a different ILog action.
     */
    private StatisticsInfo getInfo(DynamicInfo dynamicInfo) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = dynamicInfo.getDocid();
        statisticsInfo.source = dynamicInfo.getContentType();
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = dynamicInfo.getCompanyid();
        statisticsInfo.docType = StatisticsInfo.getDocType(dynamicInfo.getArticleType());
        statisticsInfo.title = dynamicInfo.getTitle();
        statisticsInfo.type = "mthContent";
        statisticsInfo.pageId = "shortVideoDetial";
        statisticsInfo.docUserId = dynamicInfo.getUserid();
        statisticsInfo.userName = dynamicInfo.getAuthor();
        return statisticsInfo;
    }

    private void shareUploadLog(DynamicInfo dynamicInfo) {
        IService.getService(ILog.class).addActionLogByShare(getInfo(dynamicInfo));
    }

    private void pvUploadLog(DynamicInfo dynamicInfo) {
        IService.getService(ILog.class).addActionLogByPv(getInfo(dynamicInfo));
    }

    private void attentionUploadLog(DynamicInfo dynamicInfo) {
        IService.getService(ILog.class).addActionLogByAttention(getInfo(dynamicInfo));
    }

    private void likeUploadLog(DynamicInfo dynamicInfo) {
        IService.getService(ILog.class).addActionLogByLike(getInfo(dynamicInfo));
    }

    @Override
    public void queryShortVideoListSuccess(List<DynamicInfo> dynamicInfoList) {
        if (dynamicInfoList != null && dynamicInfoList.size() > 0) {
            // 返回条数满一页说明还有下一页
            if (dynamicInfoList.size() >= pageCount) {
                isNextPage = true;
            } else {
                isNextPage = false;
            }
            // pageNo为1时需清空列表
            if (pageNo == 1) {
                shortVideoInfos.clear();
            }
            shortVideoInfos.addAll(dynamicInfoList);
            // Start of the inserted range is the size after appending minus the batch size; for
            // example, 20 existing items plus 10 new gives start 20, count 10.
            mAdapter.notifyItemRangeInserted(shortVideoInfos.size() - dynamicInfoList.size(), dynamicInfoList.size());
            showFinish(true);
        } else {
            if (pageNo == 1) {
                // 完成刷新
                showFinish(false);
                // 清空listview数据
                shortVideoInfos.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                // 完成刷新
                showFinish(true);
            }
        }
    }

    @Subscribe
    public void onFocusFansStateChange(ShortVideoFocusFansEvent shortVideoFocusFansEvent) {
        if (shortVideoFocusFansEvent.page == ShortVideoFocusFansEvent.PAGE_FGANSPROFILE_DETAIL) {
            BaseViewHolder baseViewHolder = getViewHolder(mCurrentPosition);
            if (baseViewHolder == null) {
                return;
            }
            final ImageView focusButton = (ImageView) baseViewHolder.getView(R.id.focusButton);
            if (shortVideoFocusFansEvent.isFocused) {
                focusButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusButton.setImageResource(0);
                    }
                }, 300);
            } else {
                focusButton.setImageResource(R.drawable.sv_shortvideo_add_focus_icon);
            }
        }
    }
}
