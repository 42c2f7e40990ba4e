/*
 * Shows the paged list of posts inside one circle and feeds the circle's membership header through
 * a host callback. A first-page load runs a fixed chain of presenter calls. Circle details set
 * whether joining is hidden, speak status sets the apply flag and the upload button, and the
 * member list fills the header. Only then are posts fetched, while later pages fetch posts
 * directly. Likes, shares, reports, video playback and author pages start from item child clicks,
 * with currentPosition naming the row a like result patches. On resume, values left in the
 * ViewCountApi and DynamicDeleteUtils singletons patch like or comment counts, or remove a deleted
 * row, without a reload.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.animation.Animator;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notelist.MasterDynamicsAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The presenter answers through the query...Success methods; pageNo, isNextPage, mRecyclerView,
 * mSmartRefreshLayout, notDataView, errorView and showFinish are not declared here and come from
 * BaseFragment.
 */
public class CircleDynamicsFragment extends BaseFragment<CircleDynamicsPresenterImpl> implements CircleDynamicsConstant.CircleDynamicView {

    /**
     * Overlay for the like animation; showLikeAnim shows it and the animator listener hides it
     * again when the Lottie animation ends.
     */
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    /**
     * The adapter is built on this same list, so it is changed in place and the adapter is then
     * notified instead of being given a new list.
     */
    private List<DynamicInfo> showModels;
    private MasterDynamicsAdapter dynamicsAdapter;
    private String circleId;
    /**
     * May be null; every use checks it first.
     */
    private ShowUploadCallBack showUploadCallBack;
    /**
     * True when the circle's enableJoin is "0"; set in queryCircleDetailsSuccess and always sent
     * to the host together with an apply flag.
     */
    private boolean hideAdd = true;
    //false表示申请
    private boolean isApply = true;
    /**
     * Full-page size used to detect the last page; it matches the pageNum of 10 sent in
     * getDynamicsOfCircle, so a shorter result means no more pages.
     */
    private int pageNum = 10;
    /**
     * When false, a speak-status and member refresh after joining or leaving only updates the
     * header and leaves the post list and apply status alone; requestData on page 1 sets it back
     * to true.
     */
    private boolean isUpdateDynamics = true;
    /**
     * Data index of the row whose like or comment count is being patched, -1 before any like; read
     * later by the asynchronous support callbacks.
     */
    private int currentPosition = -1;

    private RefreshListener refreshListener;

    /**
     * The id is stored under CIRCLE_ID and read back in initData, which falls back to an empty id
     * when there are no arguments.
     */
    public static CircleDynamicsFragment newInstance(String circleId) {
        CircleDynamicsFragment fragment = new CircleDynamicsFragment();
        Bundle args = new Bundle();
        args.putString("CIRCLE_ID", circleId);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Hooks into the host for the header above the list: member avatars, upload button with member
     * count, the circle's company id and the join/leave button state.
     */
    public interface ShowUploadCallBack {
        void setHeadViewData(List<MemberModel> datas);

        void showUploadBtn(boolean show, int leavelNum);

        void getCompayId(String circleCompayId);

        void setApplyStatus(boolean hideAdd, boolean isApply);
    }

    /**
     * Called after each post page arrives; hasDatas is false only when page 1 comes back empty.
     */
    public interface RefreshListener {
        void finishRefresh(int pageNo, boolean hasDatas);
    }


    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected CircleDynamicsPresenterImpl createPresenter() {
        return new CircleDynamicsPresenterImpl();
    }

    /**
     * Every success path patches the row at currentPosition, so currentPosition must be set before
     * switchLike sends the request.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupported, int supportNum) {
            updateItemLikeStatus(isSupported, supportNum);
        }

        @Override
        public void addSupportSuccess(int supportNum) {
            // Reads the row again by currentPosition to play the like animation and send page-view
            // and like statistics for it.
            DynamicInfo itemModel = showModels.get(currentPosition);
            if (null != itemModel) {
                updateItemLikeStatus(true, supportNum);
                showLikeAnim();
            }
            pvUploadLog(itemModel);
            likeUploadLog(itemModel);
        }

        @Override
        public void cancelSupportSuccess(int supportNum) {
            updateItemLikeStatus(false, supportNum);
        }

        // A failed request leaves the row and its counters as they were.
        @Override
        public void failed(boolean isAdd) {

        }
    };

    @Override
    protected void initData() {
        circleId = getArguments() != null ? getArguments().getString("CIRCLE_ID") : "";
        // Page 1 makes requestData start the full circle-details chain instead of fetching posts
        // directly.
        pageNo = 1;
        requestData();
    }

    @Override
    protected void initViews(View view) {
        // Registered here and unregistered in onDestroy so onRefresh gets RefreshEvent for the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
        baseLikeAnimLayout = view.findViewById(R.id.baseLikeAnimLayout);
        lottieView = view.findViewById(R.id.lottieView);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        // Pull-to-refresh stays off, and auto load-more stays off until the first post page
        // arrives in queryDynamicsSuccess or fails in showError.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);
        showModels = new ArrayList<>();
        dynamicsAdapter = new MasterDynamicsAdapter(R.layout.base_common_note_item_layout, showModels, 2, false);
        mRecyclerView.setAdapter(dynamicsAdapter);

        dynamicsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Records the tapped index in both singletons, with page 1, so onResume can patch
                // or remove this row after the detail screen closes.
                ViewCountApi.getInstance().setItemPosition(position);
                DynamicDeleteUtils.getInstance().setPosition(position);
                DynamicDeleteUtils.getInstance().setPage(1);
                DynamicInfo itemModel = showModels.get(position);
                if (null != itemModel) {
                    String circlId = itemModel.getCircleId();
                    if (!TextUtils.isEmpty(circlId)) {
                        // A circle id may arrive wrapped as a JSON array string; for example
                        // ["c1"] becomes c1 after both replaces, while a plain id is unchanged.
                        circlId = circlId.replace("[\"", "");
                        circlId = circlId.replace("\"]", "");
                    }
                    DynamicDetailActivity.launch(view.getContext(), itemModel.getDocid(), circlId, itemModel.getUserid());
                }
            }
        });

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only an 8dp gap below each item; the other sides are forced to zero.
                outRect.bottom = DPUtils.dp2px(8);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
            }
        });

        dynamicsAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            DynamicInfo item = showModels.get(position);
            int i = view1.getId();
            if (i == R.id.likeLayout) {
                boolean isLogined = IService.getService(IUserData.class).isLogined();
                if (!isLogined) {
                    Router.launchLoginActivity(getActivity());
                    return;
                }
                // Debounce: the last accepted like tap time is kept in SpManager. A tap 600 ms
                // after one accepted at 10,000 ms is dropped. A tap 1,000 ms or more later is
                // accepted and becomes the new reference.
                long oldTime = SpManager.getInstance().get("single_click_time", 0L);
                long nowTime = System.currentTimeMillis();
                if (nowTime - oldTime >= 1000) {
                    SpManager.getInstance().set("single_click_time", System.currentTimeMillis());
                } else {
                    return;
                }
                // Remembered so the asynchronous support callback knows which row to update.
                currentPosition = position;
                switchLike(item);
            } else if (i == R.id.shareLayout) {
                doShare(item);
            } else if (i == R.id.videoLayout) {
                // Both orientations are pinned to portrait before fullscreen playback starts.
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                List<DynamicInfo.VideosBean> videoList = item.getVideos();
                String videoUrl = "";
                // Takes the first video with a non-empty URL. If none has one, videoUrl ends with
                // the last entry's value, and it stays empty when the list is null or empty.
                if (null != videoList && videoList.size() > 0) {
                    for (DynamicInfo.VideosBean videosBean : videoList) {
                        videoUrl = videosBean.getVurl();
                        if (!TextUtils.isEmpty(videoUrl)) {
                            break;
                        }
                    }
                }
                JZVideoPlayerStandard.startFullscreen(view1.getContext(), JZVideoPlayerStandard.class, videoUrl);
                pvUploadLog(item);
            } else if (i == R.id.thumbnail) {
                if (null != item) {
                    Bundle bundle = new Bundle();
                    // The same author id fills both bundle keys.
                    bundle.putString("MEDIA_NUM_ID", item.getUserid());
                    bundle.putString("FANS_ID", item.getUserid());
                    Router.launchUserMediaNumDetailActivity(view1.getContext(), bundle);
                }
            }
        });


        // Image taps only log a page view here.
        dynamicsAdapter.setImageClick(new MasterDynamicsAdapter.ImageClick() {
            @Override
            public void onClick(DynamicInfo item) {
                pvUploadLog(item);
            }
        });

        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the overlay once the animation ends keeps it from covering the list.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Common statistics record for a post: type and pageId are fixed for this list, and userId is
     * the signed-in user while docUserId is the post's author.
     */
    private StatisticsInfo getInfo(DynamicInfo itemModel) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = itemModel.getDocid();
        statisticsInfo.source = itemModel.getContentType();
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = itemModel.getCompanyid();
        statisticsInfo.docType = StatisticsInfo.getDocType(itemModel.getArticleType());
        statisticsInfo.title = itemModel.getTitle();
        statisticsInfo.type = "mthContent";
        statisticsInfo.pageId = "circleShowList";
        statisticsInfo.docUserId = itemModel.getUserid();
        statisticsInfo.userName = itemModel.getAuthor();
        return statisticsInfo;
    }

    private void shareUploadLog(DynamicInfo itemModel, IShare.Platform platform) {
        StatisticsInfo statisticsInfo = getInfo(itemModel);
        // Adds the channel mapped from the chosen platform to the common record.
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        ILog logService = IService.getService(ILog.class);
        logService.addActionLogByShare(statisticsInfo);
    }

    private void pvUploadLog(DynamicInfo itemModel) {
        StatisticsInfo statisticsInfo = getInfo(itemModel);
        ILog logService = IService.getService(ILog.class);
        logService.addActionLogByPv(statisticsInfo);
    }

    private void likeUploadLog(DynamicInfo itemModel) {
        StatisticsInfo statisticsInfo = getInfo(itemModel);
        ILog logService = IService.getService(ILog.class);
        logService.addActionLogByLike(statisticsInfo);
    }


    private void switchLike(DynamicInfo item) {
        // Toggles on the row's current checkFlag: a liked post is unliked, any other is liked.
        if (item.isCheckFlag()) {
            cancelLike(item);
        } else {
            addLike(item);
        }
    }

    /**
     * Sends post id, text, current support count and circle id; the result returns through
     * supportCallback.
     */
    private void addLike(DynamicInfo item) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = item.getDocid();
        supportInfo.name = item.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = item.getCircleId();
        supportInfo.countNum = item.getSupport();
        IInteract interactService = IService.getService(IInteract.class);
        interactService.addSupportNew(supportInfo, supportCallback);
    }

    /**
     * Same request as addLike but without the circle id.
     */
    private void cancelLike(DynamicInfo item) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = item.getDocid();
        supportInfo.name = item.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.countNum = item.getSupport();
        IInteract interactService = IService.getService(IInteract.class);
        interactService.cancelSupportNew(supportInfo, supportCallback);
    }

    private void updateItemLikeStatus(boolean checkFlag, int supportNum) {
        // A stale or unset index does nothing. The adapter position adds the header count, so row
        // 3 under one header notifies position 4, and payload 1 marks a like-only change.
        if (currentPosition > -1 && currentPosition < showModels.size()) {
            DynamicInfo dynamicInfo = showModels.get(currentPosition);
            dynamicInfo.setCheckFlag(checkFlag);
            dynamicInfo.setSupport(supportNum);
            showModels.set(currentPosition, dynamicInfo);
            dynamicsAdapter.notifyItemChanged(dynamicsAdapter.getHeaderLayoutCount() + currentPosition, 1);
        }
    }

    private void updateItemCommentNum(int commentNum) {
        // Same patching scheme as updateItemLikeStatus, with payload 2 for a comment-count change.
        if (currentPosition > -1 && showModels.size() > 0 && currentPosition < showModels.size()) {
            Logger.e("======cir", ViewCountApi.getInstance().isComment() + ";;" + ViewCountApi.getInstance().getCommentNum());
            DynamicInfo dynamicInfo = showModels.get(currentPosition);
            dynamicInfo.setCommentNum(commentNum);
            showModels.set(currentPosition, dynamicInfo);
            dynamicsAdapter.notifyItemChanged(dynamicsAdapter.getHeaderLayoutCount() + currentPosition, 2);
        }
    }

    private void doShare(DynamicInfo itemModel) {
        // The doc id is appended directly after the H5 detail base URL, followed by fixed query
        // parameters that include the comment type from RippleApi.
        final String shareUrl = CommonApi.getDynamicDetailH5Url() + itemModel.getDocid() + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=mthContent";
        String imageurl = "";
        List<DynamicInfo.Image> images = itemModel.getImages();
        // Only the first image becomes the share thumbnail; without images the URL is empty.
        if (images != null && images.size() > 0) {
            imageurl = images.get(0).getIurl();
        }
        IShare shareService = IService.getService(IShare.class);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imageurl;
        shareInfo.title = itemModel.getSrcontent();
        // The description prefers the attached user's name and falls back to the author field.
        if (itemModel.getUser() == null) {
            shareInfo.description = itemModel.getAuthor();
        } else {
            shareInfo.description = itemModel.getUser().getName();
        }
        shareInfo.pathUrl = shareUrl;
        shareInfo.isDynamic = true;
        // New listeners are handed to the share service on each share, each closing over this
        // post.
        shareService.addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // Choosing a platform counts as both a share and a page view.
                shareUploadLog(itemModel, platform);
                pvUploadLog(itemModel);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        shareInfo.copyShow = true;
        shareService.addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // Copying puts the share link on the clipboard and logs it as a share on the COPY
                // channel.
                CopyUtils.copy(RippleApi.getInstance().getContext(), shareUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(itemModel, IShare.Platform.COPY);
            }
        });

        shareService.addReportListener(new IShare.IReportListener() {
            @Override
            public void report() {
                // Reporting needs a logged-in user; the dialog gets company id, doc id, report
                // actions and circle id.
                boolean isLogined = IService.getService(IUserData.class).isLogined();
                if (!isLogined) {
                    Router.launchLoginActivity(getActivity());
                    return;
                }
                ReportDialog reportDialog = new ReportDialog(getActivity());
                reportDialog.setContentInfo(itemModel.getCompanyid(), itemModel.getDocid(), ReportInfo.REPORT_ACTIONS, itemModel.getCircleId());
                reportDialog.show();
            }
        });
        shareService.share(getActivity(), shareInfo);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_list_layout;
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.show(toast);
    }

    @Override
    public void requestData() {
        // Page 1 restarts the whole chain from circle details; any other page goes straight to the
        // post query with pageNo as it stands.
        if (pageNo == 1) {
            isUpdateDynamics = true;
            mPresenter.getCircleDetails(circleId);
        } else {
            getDynamicsOfCircle();
        }
    }

    private void getDynamicsOfCircle() {
        //根据发表时间查询达人发表的动态
        JSONObject jsonParams = new JSONObject();
        // Asks for page pageNo with 10 per page, filtered to released posts of articleType 0 in
        // this circle.
        jsonParams.put("currentPage", pageNo);
        jsonParams.put("pageNum", 10);
        JSONObject queryParams = new JSONObject();
        queryParams.put("isRelease", "yes");
        queryParams.put("articleType", 0);
        queryParams.put("circleId", circleId);
        jsonParams.put("conditionParam", queryParams);
        mPresenter.getDynamicsOfCircleByOrder(jsonParams.toString());
    }

    @Override
    public void queryMastersSuccess(List<MemberModel> data) {
        // The header always gets the members. The apply status and first post page follow only
        // while isUpdateDynamics is true, and a join or leave clears it.
        if (showUploadCallBack != null) {
            showUploadCallBack.setHeadViewData(data);
        }
        if (isUpdateDynamics) {
            setApplyStatus(hideAdd, isApply);
            // With pageNo 1 this is the last step of the first-page chain; once pageNo is past 1,
            // a member refresh does not refetch posts.
            if (pageNo == 1) {
                getDynamicsOfCircle();
            }
        }
    }

    @Override
    public void queryDynamicsSuccess(ArrayList<DynamicInfo> result) {
        if (pageNo == 1) {
            // Auto load-more turns on once the first page responds, empty or not.
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
        }
        if (result == null || result.size() <= 0) {
            // An empty page 1 clears the list and shows the empty view; an empty later page just
            // finishes loading and still reports data as present.
            if (pageNo == 1) {
                showFinish(false);
                if (refreshListener != null) {
                    refreshListener.finishRefresh(pageNo, false);
                }
                dynamicsAdapter.getData().clear();
                dynamicsAdapter.notifyDataSetChanged();
                dynamicsAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
                if (refreshListener != null) {
                    refreshListener.finishRefresh(pageNo, true);
                }
            }
        } else {
            // A short page ends paging: 7 results against pageNum 10 sets isNextPage false.
            // Exactly 10 leaves it true, so one more page may be requested.
            if (result.size() < pageNum) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                // A fresh page 1 replaces the list and scrolls to the top; later pages append.
                mRecyclerView.scrollToPosition(0);
                showModels.clear();
            }
            showModels.addAll(result);
            dynamicsAdapter.notifyDataSetChanged();
            showFinish(true);
            if (refreshListener != null) {
                refreshListener.finishRefresh(pageNo, true);
            }
        }
    }

    @Override
    public void querySpeakStatusSuccess(boolean speakFlag, boolean applyFlag, int memberNum) {
        // The flag is stored before the member query so queryMastersSuccess sends the new value to
        // the host.
        isApply = applyFlag;
        if (showUploadCallBack != null) {
            showUploadCallBack.showUploadBtn(speakFlag, memberNum);
        }
        getUserData();
    }

    public void getUserData() {
        // Asks for the first 21 members with status "1" in this circle, with fanCount given as the
        // sort key and -1 as its value.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", 1);
        jsonObject.put("pageNum", 21);
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("status", "1");
        jsonObject1.put("circleId", circleId);
        jsonObject.put("conditionParam", jsonObject1);
        JSONObject json = new JSONObject();
        json.put("fanCount", -1);
        jsonObject.put("sort", json);
        mPresenter.listCircleMember(jsonObject.toString());
    }

    @Override
    public void queryCircleDetailsSuccess(CircleListInfo data) {
        if (data != null) {
            // Joining is hidden only when enableJoin is exactly "0"; any other value, null
            // included, shows it. Null data skips both updates, but the chain still goes on to the
            // speak status.
            if ("0".equals(data.getEnableJoin())) {
                hideAdd = true;
            } else {
                hideAdd = false;
            }
            if (showUploadCallBack != null) {
                showUploadCallBack.getCompayId(data.getCompanyId());
            }
        }
        mPresenter.querySpeakStatus(circleId);
    }

    @Override
    public void queryApplyCircleMemberSuccess(int data) {
        // A result of 0 sets the host's apply state to false, then refreshes speak status and
        // members without reloading posts; any other value sets it to true.
        if (data == 0) {
            setApplyStatus(hideAdd, false);
            isUpdateDynamics = false;
            mPresenter.querySpeakStatus(circleId);
        } else {
            setApplyStatus(hideAdd, true);
        }
    }

    @Override
    public void exitCircleMemberSuccess(int data) {
        // Leaving with a result of 0 sets the apply state back to true and refreshes the header
        // the same way; other values change nothing.
        if (data == 0) {
            setApplyStatus(hideAdd, true);
            isUpdateDynamics = false;
            mPresenter.querySpeakStatus(circleId);
        }
    }

    @Override
    public void showError(String errMsg) {
        super.showError(errMsg);
        // A failure on page 1 shows the error view in the list and still turns on load-more; on
        // later pages only a network toast appears.
        if (pageNo == 1) {
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            dynamicsAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    public void clickApplyCicle(boolean isApply) {
        boolean isLogin = IService.getService(IUserData.class).isLogined();
        if (!isLogin) {
            Router.launchLoginActivity(getActivity());
            return;
        }
        // Uses the circle id and the signed-in user's id as memberId; the flag picks between
        // applying and leaving.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId", circleId);
        jsonObject.put("memberId", IService.getService(IUserData.class).getUserId());
        if (isApply) {
            mPresenter.applyCircleMember(jsonObject.toString());
        } else {
            mPresenter.exitCircleMember(jsonObject.toString());
        }
    }

    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A like change left in ViewCountApi is applied to its recorded row, with the view count
        // value passed as the support number.
        if (ViewCountApi.getInstance().isRefreshItem() && ViewCountApi.getInstance().getItemPosition() > -1) {
            currentPosition = ViewCountApi.getInstance().getItemPosition();
            updateItemLikeStatus(ViewCountApi.getInstance().isLiked(), ViewCountApi.getInstance().getViewCount());
        }
        // A comment count below 0 means there is no new count to apply.
        if (ViewCountApi.getInstance().getItemPosition() > -1 && ViewCountApi.getInstance().isComment() && ViewCountApi.getInstance().getCommentNum() > -1) {
            currentPosition = ViewCountApi.getInstance().getItemPosition();
            updateItemCommentNum(ViewCountApi.getInstance().getCommentNum());
        }
        // Cleared after reading so the same values are not applied again on the next resume.
        ViewCountApi.getInstance().reset();
        boolean isDelete = DynamicDeleteUtils.getInstance().isDelete();
        int mdeletePage = DynamicDeleteUtils.getInstance().getPage();
        // Removes the row only when the deletion was recorded for page 1, the value set on item
        // click, and a position was stored.
        if (1 == mdeletePage && isDelete && DynamicDeleteUtils.getInstance().getPosition() > -1) {
            showModels.remove(DynamicDeleteUtils.getInstance().getPosition());
            dynamicsAdapter.notifyItemRemoved(DynamicDeleteUtils.getInstance().getPosition() + dynamicsAdapter.getHeaderLayoutCount());// 要考虑加一个HeaderView
            DynamicDeleteUtils.getInstance().reset();
        }
        // Each resume refreshes speak status. That runs the member query, and while
        // isUpdateDynamics is still true on page 1, it reloads the first post page too.
        mPresenter.querySpeakStatus(circleId);
    }

    @Subscribe
    public void onRefresh(RefreshEvent refreshEvent) {
        if (null != refreshEvent) {
            // A refresh value of 0 restarts from page 1 after a one-second delay on the list's
            // handler; the null check skips events that arrive before the list exists.
            if (refreshEvent.refresh == 0 && mRecyclerView != null) {
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        requestData();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setShowUploadCallBack(ShowUploadCallBack showUploadCallBack) {
        this.showUploadCallBack = showUploadCallBack;
    }

    /**
     * The parameters shadow the fields, so callers choose exactly which values reach the host.
     */
    private void setApplyStatus(boolean hideAdd, boolean isApply) {
        if (showUploadCallBack != null) {
            showUploadCallBack.setApplyStatus(hideAdd, isApply);
        }
    }

}
