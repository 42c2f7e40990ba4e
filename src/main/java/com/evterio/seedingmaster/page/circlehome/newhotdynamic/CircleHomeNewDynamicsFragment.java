/*
 * Shows a paged list of posts from the presenter and handles taps on each row for like, share,
 * video, author profile and circle detail. `initViews` builds the adapter over `showModels`, so
 * `initData` must run after it. `queryDynamicsSuccess` and `showError` apply each page to that
 * same list. Likes go through the interact service, and every callback patches the row at
 * `currentPosition`. `onResume` reads the process-wide `ViewCountApi` and `DynamicDeleteUtils`
 * singletons, filled by the detail screen, to patch or remove the row that was opened. A
 * `RefreshEvent` on EventBus reloads the first page.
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
import android.view.ViewGroup;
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
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.newmaster.masterdetail.NewMasterDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notelist.MasterDynamicsAdapter;
import com.evterio.seedingmaster.page.newmaster.notelist.MasterDynamicsConstant;
import com.evterio.seedingmaster.page.newmaster.notelist.MasterDynamicsPresenterImpl;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleHomeNewDynamicsFragment extends BaseFragment<MasterDynamicsPresenterImpl> implements MasterDynamicsConstant.MasterDynamicView {

    /**
     * Adapter bound to the `showModels` list instance itself, so changing that list and then
     * calling a notify method updates the screen. Adapter positions are list indexes plus the
     * header count.
     */
    private MasterDynamicsAdapter dynamicsAdapter;
    private List<DynamicInfo> showModels;
    /**
     * Page size used to spot the last page. It matches the literal 10 sent as `pageNum` in
     * `requestData`.
     */
    private int pageNum = 10;
    /**
     * Index in `showModels` of the row whose like or comment state is being synced, or -1 for
     * none. Like taps set it, and so does `onResume` after returning from the detail screen.
     */
    private int currentPosition = -1;
    /**
     * Starts false so the first request, the one from `initData`, does not notify the host. Every
     * `requestData` call sets it to true afterwards.
     */
    private boolean isRefreshHome = false;
    private RefreshHomeData mRefreshHomeData;

    /**
     * Lottie view and its overlay container: `showLikeAnim` makes the overlay visible and plays,
     * and the animator listener hides it again when the animation ends.
     */
    protected LottieAnimationView lottieView;
    protected FrameLayout baseLikeAnimLayout;

    public static CircleHomeNewDynamicsFragment newInstance() {
        CircleHomeNewDynamicsFragment fragment = new CircleHomeNewDynamicsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MasterDynamicsPresenterImpl createPresenter() {
        return new MasterDynamicsPresenterImpl();
    }

    @Override
    protected void initData() {
        // Loading placeholder shown until the first response replaces it with the rows,
        // `notDataView` or `errorView`.
        dynamicsAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        // Page 1 makes `queryDynamicsSuccess` clear the list instead of appending.
        pageNo = 1;
        requestData();
    }

    @Override
    protected void initViews(View view) {
        // Registered here and unregistered in `onDestroy`, so `onRefresh` events arrive for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
        baseLikeAnimLayout = view.findViewById(R.id.baseLikeAnimLayout);
        lottieView = view.findViewById(R.id.lottieView);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        showModels = new ArrayList<>();
        // The adapter gets the same list object that the rest of this class mutates, so no
        // separate copy has to be kept in step.
        dynamicsAdapter = new MasterDynamicsAdapter(R.layout.base_common_note_item_layout, showModels, 1, true);
        mRecyclerView.setAdapter(dynamicsAdapter);
        dynamicsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Records the index and page tag 1 in the shared singletons. `onResume` only
                // applies results from the detail screen when the tag is 1 and the index is set.
                ViewCountApi.getInstance().setItemPosition(position);
                DynamicDeleteUtils.getInstance().setPosition(position);
                DynamicDeleteUtils.getInstance().setPage(1);
                DynamicInfo dynamicInfo = showModels.get(position);
                if (dynamicInfo != null) {
                    String circleId = dynamicInfo.getCircleId();
                    if (!TextUtils.isEmpty(circleId)) {
                        // Strips a JSON-array style wrapper. For example `["abc"]` becomes `abc`.
                        // Only the outer `["` and `"]` pairs are removed, so `["a","b"]` becomes
                        // `a","b`.
                        circleId = circleId.replace("[\"", "").replace("\"]", "");
                    }
                    DynamicDetailActivity.launch(view.getContext(), dynamicInfo.getDocid(), circleId, dynamicInfo.getUserid());
                }
            }
        });
        // Gives each item an 8dp gap below it and no offset on the other sides.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DPUtils.dp2px(8);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
            }
        });
        dynamicsAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // 当前项的数据
            DynamicInfo info = showModels.get(position);
            // view的id
            int id = view1.getId();
            if (id == R.id.likeLayout) {
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(getActivity());
                } else {
                    // Debounce stored in `SpManager` under `single_click_time`. A tap within 1000
                    // ms of the last recorded one is dropped. For example, last tap at 5000 and
                    // now at 5600 gives 600, so the tap is ignored. Accepted taps store the new
                    // time.
                    long lastClickTime = SpManager.getInstance().get("single_click_time", 0L);
                    if (System.currentTimeMillis() - lastClickTime < 1000) {
                        return;
                    }
                    SpManager.getInstance().set("single_click_time", System.currentTimeMillis());
                    // Set before the request so the asynchronous `supportCallback` updates this
                    // row.
                    currentPosition = position;
                    switchLike(info);
                }
            } else if (id == R.id.shareLayout) {//分享功能
                doShare(info);
            } else if (id == R.id.videoLayout) {//竖屏全屏播放
                // These are static fields of the player, so the portrait orientation setting also
                // applies to later fullscreen playback started elsewhere.
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                List<DynamicInfo.VideosBean> videos = info.getVideos();
                // Takes the first non-empty `vurl`. If none is found, `vurl` keeps the last
                // video's value, or `""` when the list is null or empty.
                String vurl = "";
                if (videos != null && videos.size() > 0) {
                    for (DynamicInfo.VideosBean video : videos) {
                        vurl = video.getVurl();
                        if (!TextUtils.isEmpty(vurl)) {
                            break;
                        }
                    }
                }

                JZVideoPlayerStandard.startFullscreen(view1.getContext(), JZVideoPlayerStandard.class, vurl);
                // Playing a video counts as a page view for statistics.
                pvUploadLog(info);
            } else if (id == R.id.thumbnail) {//点击头像

                String circleId = info.getCircleId();
                if (!TextUtils.isEmpty(circleId)) {
                    circleId = circleId.replace("[\"", "").replace("\"]", "");
                }
                // Opens the author's profile with the circle id unwrapped the same way as in the
                // item click.
                NewMasterDetailActivity.launch(CircleHomeNewDynamicsFragment.this.getContext(), info.getUserid(), circleId);
            } else if (id == R.id.item_master_type) {
                //圈子详情
                CircleDetailsDynamicsActivity.launch(getActivity(),info.getCircleName(),info.getCircleId(),info.getCompanyid());
            }
        });
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the overlay so it no longer covers the list once the like animation
                // finishes.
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
     * Chooses add or cancel from the row's local `liked` flag. The server result then overwrites
     * both the flag and the count through `supportCallback`.
     */
    private void switchLike(DynamicInfo info) {
        boolean liked = info.isLiked();
        if (liked) {
            cancelLike(info);
        } else {
            addLike(info);
        }
    }

    private void addLike(DynamicInfo info) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = info.getDocid();
        supportInfo.name = info.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        // Only the add request carries the circle id as `sid`. `cancelLike` leaves it unset.
        supportInfo.sid = info.getCircleId();
        // Sends the current count along with the request.
        supportInfo.countNum = info.getSupport();
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    private void cancelLike(DynamicInfo info) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = info.getDocid();
        supportInfo.name = info.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.countNum = info.getSupport();
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }

    /**
     * One callback shared by add and cancel requests. Every outcome is written to the row at
     * `currentPosition`, whichever request produced it.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean liked, int supportNum) {
            updateItemLikeStatus(liked, supportNum);
        }

        @Override
        public void addSupportSuccess(int supportNum) {
            // The item is fetched here only so it can be logged after the update.
            DynamicInfo item = showModels.get(currentPosition);
            if (item == null) {
                return;
            }
            updateItemLikeStatus(true, supportNum);
            // Only a successful add plays the animation and uploads view and like logs. A cancel
            // just updates the row.
            showLikeAnim();
            pvUploadLog(item);
            likeUploadLog(item);
        }

        @Override
        public void cancelSupportSuccess(int supportNum) {
            updateItemLikeStatus(false, supportNum);
        }

        // A failed request leaves the row as it was.
        @Override
        public void failed(boolean isAdd) {

        }
    };

    /**
     * Converts the list index to an adapter position by adding the header count. With 1 header and
     * index 3, position 4 is refreshed. Does nothing while `currentPosition` is -1.
     */
    private void updateItemLikeStatus(boolean liked, int supportNum) {
        if (currentPosition > -1) {
            DynamicInfo item = showModels.get(currentPosition);
            item.setLiked(liked);
            item.setSupport(supportNum);
            showModels.set(currentPosition, item);
            dynamicsAdapter.notifyItemChanged(dynamicsAdapter.getHeaderLayoutCount() + currentPosition, 1);
        }
    }

    /**
     * Same index and header arithmetic as `updateItemLikeStatus`, but only the comment count is
     * patched.
     */
    private void updateItemCommentNum(int commentNum) {
        if (currentPosition > -1) {
            DynamicInfo item = showModels.get(currentPosition);
            item.setCommentNum(commentNum);
            showModels.set(currentPosition, item);
            dynamicsAdapter.notifyItemChanged(dynamicsAdapter.getHeaderLayoutCount() + currentPosition, 1);
        }
    }

    private void doShare(DynamicInfo dynamicInfo) {
        String imgUrl = "";
        // Share link is the detail H5 base URL plus the doc id, then query flags. Its `stype`
        // value matches the `mthContent` type used in the statistics records.
        String shareUrl = CommonApi.getDynamicDetailH5Url() + dynamicInfo.getDocid() + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=mthContent";
        List<DynamicInfo.Image> images = dynamicInfo.getImages();
        // The first image becomes the share thumbnail, or `""` when there are no images.
        if (images != null && images.size() > 0) {
            imgUrl = images.get(0).getIurl();
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imgUrl;
        shareInfo.title = dynamicInfo.getSrcontent();
        // The description falls back to the author string when the post has no user object.
        if (dynamicInfo.getUser() == null) {
            shareInfo.description = dynamicInfo.getAuthor();
        } else {
            shareInfo.description = dynamicInfo.getUser().getName();
        }
        shareInfo.pathUrl = shareUrl;
        shareInfo.isDynamic = true;
        // Listeners are registered on the share service before `share` is called. The start
        // callback logs both a share and a page view for this post.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(dynamicInfo, platform);
                pvUploadLog(dynamicInfo);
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
        // Copy places the same share URL on the clipboard and logs it with the `COPY` platform.
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String mUrl = shareUrl;
                CopyUtils.copy(RippleApi.getInstance().getContext(), mUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(dynamicInfo, IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).addReportListener(new IShare.IReportListener() {
            @Override
            public void report() {
                // Reporting requires login. Without it the login screen opens instead of the
                // dialog.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(CircleHomeNewDynamicsFragment.this.getActivity());
                } else {
                    ReportDialog reportDialog = new ReportDialog(getActivity());
                    String companyId = dynamicInfo.getCompanyid();
                    String contentId = dynamicInfo.getDocid();
                    String circleId = dynamicInfo.getCircleId();

                    reportDialog.setContentInfo(companyId, contentId, ReportInfo.REPORT_ACTIONS, circleId);
                    reportDialog.show();
                }
            }
        });
        // Called last so that the share info and all three listeners are already in place when the
        // share UI opens.
        IService.getService(IShare.class).share(getActivity(), shareInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_list_layout;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestData() {
        // Request body, for example
        // `{"currentPage":1,"pageNum":10,"conditionParam":{"isRelease":"yes","articleType":0},"sort":{"pushtime":-1}}`.
        // `currentPage` comes from the inherited `pageNo`.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", pageNo);
        jsonObject.put("pageNum", 10);

        JSONObject conditionParam = new JSONObject();
        conditionParam.put("isRelease", "yes");
        conditionParam.put("articleType", 0);
        jsonObject.put("conditionParam", conditionParam);

        JSONObject sortParam = new JSONObject();
        sortParam.put("pushtime", -1);
        jsonObject.put("sort", sortParam);
        mPresenter.getDynamicsByCompanyGroup(jsonObject.toString());
        // The host is asked to refresh only on page-1 requests after the first one, such as
        // `onRefresh` reloads, and only if a callback has been set.
        if (isRefreshHome && mRefreshHomeData != null && pageNo == 1) {
            mRefreshHomeData.refreshData();
        }
        isRefreshHome = true;
    }

    public void clickTabRefreshData() {
        // Only scrolls back to the top. No data is requested.
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void queryDynamicsSuccess(ArrayList<DynamicInfo> models) {
        if (models != null && models.size() > 0) {
            // A page shorter than 10 ends paging. For example, 7 items sets `isNextPage` false.
            // Exactly 10 keeps it true, and if the next page comes back empty the else branch
            // below just finishes loading.
            if (models.size() < pageNum) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }

            // The first page replaces earlier rows and later pages append. Indexes stored
            // elsewhere, such as `currentPosition`, refer to this list.
            if (pageNo == 1) {
                showModels.clear();
            }
            showModels.addAll(models);
            dynamicsAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page clears the rows and shows the no-data view.
            if (pageNo == 1) {
                showFinish(false);
                dynamicsAdapter.getData().clear();
                dynamicsAdapter.notifyDataSetChanged();
                dynamicsAdapter.setEmptyView(notDataView);
            } else {
                // An empty later page keeps the rows already loaded.
                showFinish(true);
            }
        }
    }

    @Override
    public void queryMastersSuccess(List<MemberModel> members) {

    }

    @Override
    public void showError(String message) {
        super.showError(message);
        // A failure on the first page replaces the list area with the error view. Failures on
        // later pages only show a toast, so the rows stay.
        if (pageNo == 1) {
            dynamicsAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies results the detail screen left in `ViewCountApi`. This only happens when the
        // page tag is 1, which this list's item click sets, and a position was stored.
        boolean isRefreshItem = ViewCountApi.getInstance().isRefreshItem();
        if (1 == DynamicDeleteUtils.getInstance().getPage() && ViewCountApi.getInstance().getItemPosition() > -1) {
            currentPosition = ViewCountApi.getInstance().getItemPosition();
            if (isRefreshItem) {
                updateItemLikeStatus(ViewCountApi.getInstance().isLiked(), ViewCountApi.getInstance().getViewCount());
            }
            if (ViewCountApi.getInstance().isComment() && ViewCountApi.getInstance().getCommentNum() > -1) {
                updateItemCommentNum(ViewCountApi.getInstance().getCommentNum());
            }
            // `DynamicDeleteUtils` is kept while a delete is pending, so the removal step below
            // can still read the position.
            ViewCountApi.getInstance().reset();
            if (!DynamicDeleteUtils.getInstance().isDelete()) {
                DynamicDeleteUtils.getInstance().reset();
            }
        }

        boolean isDelete = DynamicDeleteUtils.getInstance().isDelete();

        // Runs after the update step. Removes the deleted post from the list and notifies the
        // adapter at the index plus the header count, then clears the singleton.
        if (1 == DynamicDeleteUtils.getInstance().getPage() && isDelete && DynamicDeleteUtils.getInstance().getPosition() > -1) {
            showModels.remove(DynamicDeleteUtils.getInstance().getPosition());
            dynamicsAdapter.notifyItemRemoved(DynamicDeleteUtils.getInstance().getPosition() + dynamicsAdapter.getHeaderLayoutCount());

            DynamicDeleteUtils.getInstance().reset();
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        // Only `refresh == 0` reloads. The null check skips events that arrive before `initViews`
        // has found the list. The reload starts 1000 ms later from page 1.
        if (event != null && event.refresh == 0 && mRecyclerView != null) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageNo = 1;
                    requestData();
                }
            }, 1 * 1000);
        }
    }

    /**
     * Builds the shared statistics record used by the share, view and like logs. It is tagged with
     * page id `circleShowList` and type `mthContent`.
     */
    private StatisticsInfo getInfo(DynamicInfo dynamicInfo) {
        StatisticsInfo statInfo = new StatisticsInfo();
        statInfo.docId = dynamicInfo.getDocid();
        statInfo.source = dynamicInfo.getContentType();
        statInfo.userId = IService.getService(IUserData.class).getUserId();
        statInfo.docCompanyId = dynamicInfo.getCompanyid();
        statInfo.docType = StatisticsInfo.getDocType(dynamicInfo.getArticleType());
        statInfo.title = dynamicInfo.getTitle();
        statInfo.type = "mthContent";
        statInfo.pageId = "circleShowList";
        statInfo.docUserId = dynamicInfo.getUserid();
        statInfo.userName = dynamicInfo.getAuthor();
        return statInfo;
    }

    private void shareUploadLog(DynamicInfo dynamicInfo, IShare.Platform platform) {
        StatisticsInfo statInfo = getInfo(dynamicInfo);
        // Adds the share channel derived from the chosen platform to the common record.
        statInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(statInfo);
    }

    private void pvUploadLog(DynamicInfo dynamicInfo) {
        IService.getService(ILog.class).addActionLogByPv(getInfo(dynamicInfo));
    }

    private void likeUploadLog(DynamicInfo dynamicInfo) {
        IService.getService(ILog.class).addActionLogByLike(getInfo(dynamicInfo));
    }


    /**
     * Host callback used by `requestData` for page-1 reloads after the first load.
     */
    public void setmRefreshHomeData(RefreshHomeData mRefreshHomeData) {
        this.mRefreshHomeData = mRefreshHomeData;
    }

    /**
     * Implemented by the host to reload its own data when this list reloads page 1.
     */
    public interface RefreshHomeData {
        void refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in `initViews`.
        EventBus.getDefault().unregister(this);
    }
}
