/*
 * Shows the posts of one circle in a list, with a header of circle members above them. Page 1 asks
 * the presenter for members first (getUserData), and queryMastersSuccess then requests the posts.
 * Later pages request posts directly through queryDynamic, and the results are replaced into or
 * appended to showModels. Like clicks record their item in currentPosition, and supportCallback
 * uses it to update that row. onResume applies like and delete changes recorded in the
 * ViewCountApi and DynamicDeleteUtils singletons. initData uses the adapter and recycler view
 * built in initViews, so initViews must run first.
 */
package com.evterio.seedingmaster.page.newmaster.notelist;

import android.animation.Animator;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.newmaster.masterdetail.NewMasterDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MasterDynamicsFragment extends BaseFragment<MasterDynamicsPresenterImpl> implements MasterDynamicsConstant.MasterDynamicView {

    private MasterDynamicsAdapter dynamicsAdapter;
    private List<DynamicInfo> showModels;
    private List<MemberModel> memberModels;
    private MasterHeaderView headerView;
    /**
     * Taken from the "circleId" argument, or "" when the fragment has no arguments; sent with
     * every member and post request and passed to the header and member pages.
     */
    private String circleId;

    /**
     * Post page size; queryDynamicsSuccess compares the returned count against it to decide
     * whether another page exists.
     */
    private int pageNum = 10;
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    /**
     * Index into showModels, not an adapter position; -1 means no item is targeted, and
     * updateItemLikeStatus does nothing then.
     */
    private int currentPosition = -1;//当前点赞的item角标

    /**
     * The key "circleId" must match the one read back in initData.
     */
    public static MasterDynamicsFragment newInstance(String circleId) {
        MasterDynamicsFragment fragment = new MasterDynamicsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MasterDynamicsPresenterImpl createPresenter() {
        return new MasterDynamicsPresenterImpl();
    }


    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            circleId = bundle.getString("circleId");
        } else {
            circleId = "";
        }
        // The loading layout stays as the empty view until a first page comes back with no posts,
        // when it is swapped for a blank view.
        dynamicsAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        // Setting pageNo to 1 routes requestData through the member request, which chains the post
        // request.
        pageNo = 1;
        requestData();
    }

    /**
     * Member request for page pageNo with size pageNum+11, which is 21 for the default 10,
     * filtered by status "1" and this circle, and sorted on fanCount with -1; the result arrives
     * in queryMastersSuccess.
     */
    private void getUserData() {
        JSONObject object = new JSONObject();
        object.put("currentPage", pageNo);
        object.put("pageNum", pageNum+11);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("status", "1");
        conditionParam.put("circleId", circleId);
        object.put("conditionParam",conditionParam);
        JSONObject sort = new JSONObject();
        sort.put("fanCount",-1);
        object.put("sort",sort);
        mPresenter.listCircleMember(object.toString());
    }

    protected void initViews(View view) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        baseLikeAnimLayout = view.findViewById(R.id.baseLikeAnimLayout);
        lottieView = view.findViewById(R.id.lottieView);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        showModels = new ArrayList<>();
        dynamicsAdapter = new MasterDynamicsAdapter(R.layout.base_common_note_item_layout, showModels, 0, false);
        mRecyclerView.setAdapter(dynamicsAdapter);
        dynamicsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the tapped index with page 1 so that onResume can update or remove this
                // item after the detail page closes.
                ViewCountApi.getInstance().setItemPosition(position);
                DynamicDeleteUtils.getInstance().setPosition(position);
                DynamicDeleteUtils.getInstance().setPage(1);
                DynamicInfo item = showModels.get(position);
                if (null != item) {
                    String itemId = item.getDocid();
                    String tempCircleId = item.getCircleId();
                    if (!TextUtils.isEmpty(tempCircleId)) {
                        // Strips list brackets from the stored circle id, so ["c1"] becomes c1.
                        tempCircleId = tempCircleId.replace("[\"", "").replace("\"]", "");
                    }
                    String userId = item.getUserid();
                    DynamicDetailActivity.launch(view.getContext(), itemId, tempCircleId, userId);
                }
            }
        });
        dynamicsAdapter.setImageClick(new MasterDynamicsAdapter.ImageClick() {
            @Override
            public void onClick(DynamicInfo info) {
                pvUploadLog(info);
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 5dp gap under each item and no other offset.
                outRect.bottom = DPUtils.dp2px(5);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
            }
        });
        dynamicsAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            DynamicInfo item = showModels.get(position);
            int viewId = view1.getId();
            if (viewId == R.id.likeLayout) {
                //解决快速点击事件
                long mLastClickTime = SpManager.getInstance().get("single_click_time", 0L);
                long time = System.currentTimeMillis();
                long mClickInterval = time - mLastClickTime;
                if (mClickInterval >= 1000) {
                    //重置上次单击时间
                    SpManager.getInstance().set("single_click_time", System.currentTimeMillis());
                    // Set before the request so the asynchronous callbacks know which row to
                    // update.
                    currentPosition = position;
                    switchLike(item);
                }
            } else if (viewId == R.id.shareLayout) {
                doShare(item);
            } else if (viewId == R.id.videoLayout) {
                // These are static fields, so portrait is forced for every later player, not just
                // this one.
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                List<DynamicInfo.VideosBean> videos = item.getVideos();
                String videoUrl = "";
                if (null != videos && videos.size() > 0) {
                    // Takes the first video with a non-empty URL; if none has one, the last
                    // entry's value is passed on, and with no videos the empty string is.
                    for (DynamicInfo.VideosBean bean : videos) {
                        videoUrl = bean.getVurl();
                        if (!TextUtils.isEmpty(videoUrl)) {
                            break;
                        }
                    }
                }
                JZVideoPlayerStandard.startFullscreen(view1.getContext(), JZVideoPlayerStandard.class, videoUrl);
            } else if (viewId == R.id.thumbnail) {
                // Uses the fragment's circleId, not the item's own circle id.
                NewMasterDetailActivity.launch(getContext(), item.getUserid(), circleId);
            }
        });
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hides the like overlay once showLikeAnim's animation ends.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * checkFlag true means the item is already liked, so a tap toggles it off.
     */
    private void switchLike(DynamicInfo info) {
        if (info.isCheckFlag()) {
            cancelLike(info);
        } else {
            addLike(info);
        }
    }

    /**
     * Sends the current support count along with the post id, and also the circle id as sid, which
     * cancelLike does not send; the outcome arrives in supportCallback.
     */
    private void addLike(DynamicInfo item) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = item.getDocid();
        supportInfo.name = item.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = item.getCircleId();
        supportInfo.countNum = item.getSupport();
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    private void cancelLike(DynamicInfo item) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = item.getDocid();
        supportInfo.name = item.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.countNum = item.getSupport();
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }

    /**
     * Every success path writes to the row at currentPosition; failed leaves the item unchanged.
     */
    private SupportCallback supportCallback = new SupportCallback() {

        @Override
        public void supportStatus(boolean flag, int countNum) {
            updateItemLikeStatus(flag, countNum);
        }

        @Override
        public void addSupportSuccess(int countNum) {
            // Unlike the other callbacks, this one also plays the like animation and reports both
            // a like and a page view.
            DynamicInfo item = showModels.get(currentPosition);
            if (null != item) {
                updateItemLikeStatus(true, countNum);
                showLikeAnim();
                likeUploadLog(item);
                pvUploadLog(item);
            }
        }

        @Override
        public void cancelSupportSuccess(int countNum) {
            updateItemLikeStatus(false, countNum);
        }

        @Override
        public void failed(boolean flag) {

        }

    };

    /**
     * 更新点赞状态
     *
     * @param flag
     * @param countNum
     */
    private void updateItemLikeStatus(boolean flag, int countNum) {
        // The adapter position adds the header count to the data index, so index 2 below a member
        // header becomes row 3; the change is sent with payload 1.
        if (currentPosition > -1) {
            DynamicInfo item = showModels.get(currentPosition);
            item.setCheckFlag(flag);
            item.setSupport(countNum);
            showModels.set(currentPosition, item);
            dynamicsAdapter.notifyItemChanged(currentPosition + dynamicsAdapter.getHeaderLayoutCount(), 1);
        }
    }

    private void doShare(DynamicInfo dynamicInfo) {
        // The detail page link is built from the H5 base URL plus the post id, with the comment
        // type as isCache and stype mthContent; the same link is copied by the copy action.
        String shareUrl = CommonApi.getDynamicDetailH5Url() + dynamicInfo.getDocid() + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=mthContent";
        List<DynamicInfo.Image> images = dynamicInfo.getImages();
        String imgUrl = "";
        if (null != images && images.size() > 0) {
            imgUrl = images.get(0).getIurl();
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imgUrl;
        shareInfo.title = dynamicInfo.getSrcontent();
        //share接口描述信息
        if (dynamicInfo.getUser() == null) {
            shareInfo.description = dynamicInfo.getAuthor();
        } else {
            shareInfo.description = dynamicInfo.getUser().getName();
        }
        shareInfo.pathUrl = shareUrl;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // Logged when sharing starts, before the result is known.
                shareUploadLog(dynamicInfo, platform);
                pvUploadLog(dynamicInfo);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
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

        // Turns on the copy action, which is handled by the listener below.
        shareInfo.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                //执行ToastUtils.show方法，toast提示复制成功
                //执行CopyUtils.copy方法，执行复制到粘贴板
                CopyUtils.copy(RippleApi.getInstance().getContext(), shareUrl);
                ToastUtils.show("复制成功");
                //上报复制的分享统计
                shareUploadLog(dynamicInfo, IShare.Platform.COPY);
                pvUploadLog(dynamicInfo);
            }
        });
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
        // Only page 1 refreshes the member header; load-more pages skip straight to the posts.
        if(pageNo == 1){
            getUserData();
        } else {
            queryDynamic();
        }
    }

    /**
     * Asks for released posts with articleType 0 in this circle, pageNum per page; the result
     * arrives in queryDynamicsSuccess.
     */
    private void queryDynamic() {
        JSONObject object = new JSONObject();
        object.put("currentPage", pageNo);
        object.put("pageNum", pageNum);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("isRelease", "yes");
        conditionParam.put("articleType", 0);
        conditionParam.put("circleId", circleId);
        object.put("conditionParam",conditionParam);
        mPresenter.getDynamicsOfCircleByOrder(object.toString());
    }

    @Override
    public void queryMastersSuccess(List<MemberModel> list) {
        // Requested before the member list is checked, so posts still load when the member list is
        // null or empty.
        queryDynamic();
        if (memberModels == null) {
            memberModels = new ArrayList<>();
        } else {
            memberModels.clear();
        }
        // With an empty or null list the existing header, if any, keeps its earlier members.
        if (list != null && list.size() > 0) {
            memberModels.addAll(list);
            addHeader(list);
            mRecyclerView.scrollToPosition(0);
        }
    }


    private void addHeader(List<MemberModel> list) {
        // The header is created and attached once; later refreshes only replace its data, so it is
        // never added twice.
        if (headerView == null) {
            headerView = new MasterHeaderView(getActivity());
            headerView.setCircleId(circleId);
            headerView.setModuleData(list);
            dynamicsAdapter.addHeaderView(headerView);
        } else {
            headerView.setModuleData(list);
        }
    }

    @Override
    public void queryDynamicsSuccess(ArrayList<DynamicInfo> dymics) {
        Log.e("yzp", "---- "+ dymics);
        if (null != dymics && dymics.size() > 0) {
            // Fewer than pageNum items marks the last page, e.g. 7 of 10. Exactly 10 keeps paging
            // on, and the next empty reply takes the else branch below.
            if (dymics.size() < pageNum) {//是否还有下一页
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the list, and other pages append to it.
            if (pageNo == 1) {
                mRecyclerView.scrollToPosition(0);
                showModels.clear();
            }
            showModels.addAll(dymics);
            dynamicsAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page clears the list and swaps the loading view for a blank one.
            // setHeaderAndEmpty(true) keeps the member header shown alongside it.
            if (pageNo == 1) {
                showFinish(false);
                showModels.clear();
                dynamicsAdapter.notifyDataSetChanged();
                dynamicsAdapter.setEmptyView(new View(getActivity()));
                dynamicsAdapter.setHeaderAndEmpty(true);
            } else {
                showFinish(true);
            }
        }

    }

    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copies the liked flag and count recorded by ViewCountApi onto the stored item, then
        // resets it so the change is applied once.
        boolean isRefreshItem = ViewCountApi.getInstance().isRefreshItem();
        if (isRefreshItem && ViewCountApi.getInstance().getItemPosition() > -1) {
            currentPosition = ViewCountApi.getInstance().getItemPosition();
            updateItemLikeStatus(ViewCountApi.getInstance().isLiked(), ViewCountApi.getInstance().getViewCount());
            ViewCountApi.getInstance().reset();
        }
        //已删除的动态从列表中移除
        int page = DynamicDeleteUtils.getInstance().getPage();
        boolean isDelete = DynamicDeleteUtils.getInstance().isDelete();
        // Only removals recorded with page 1 are applied, as set by this fragment's item click.
        // The adapter index is offset by the header count, and the reset comes after so that
        // getPosition is still valid.
        if (1 == page && isDelete && DynamicDeleteUtils.getInstance().getPosition() > -1) {
            showModels.remove(DynamicDeleteUtils.getInstance().getPosition());
            dynamicsAdapter.notifyItemRemoved(DynamicDeleteUtils.getInstance().getPosition() + dynamicsAdapter.getHeaderLayoutCount());
            DynamicDeleteUtils.getInstance().reset();
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        // Only refresh value 0 triggers a reload; after 1000 ms the list restarts from page 1,
        // member header included.
        if (event != null && event.refresh == 0 && null != mRecyclerView) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageNo = 1;
                    requestData();
                }
            }, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the statistics fields shared by the share, view and like reports, with pageId
     * "circleShowList" and type "mthContent".
     */
    private StatisticsInfo getInfo(DynamicInfo item) {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = item.getDocid();
        info.source = item.getContentType();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = item.getCompanyid();
        info.docType = StatisticsInfo.getDocType(item.getArticleType());
        info.title = item.getTitle();
        info.type = "mthContent";
        info.pageId = "circleShowList";
        info.docUserId = item.getUserid();
        info.userName = item.getAuthor();
        return info;
    }

    /**
     * 上报分享统计
     *
     * @param item
     * @param p
     */
    private void shareUploadLog(DynamicInfo item, IShare.Platform p) {
        StatisticsInfo info = getInfo(item);
        // The channel is derived from the share platform, COPY included.
        info.shareChannel = StatisticsInfo.getShareChannel(p);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    /**
     * 上报阅读统计
     *
     * @param item
     */
    private void pvUploadLog(DynamicInfo item) {
        StatisticsInfo info = getInfo(item);
        IService.getService(ILog.class).addActionLogByPv(info);
    }

    /**
     * 上报点赞统计
     *
     * @param item
     */
    private void likeUploadLog(DynamicInfo item) {
        StatisticsInfo info = getInfo(item);
        IService.getService(ILog.class).addActionLogByLike(info);
    }
}
