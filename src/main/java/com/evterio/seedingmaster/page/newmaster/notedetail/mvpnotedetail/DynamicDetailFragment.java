/*
 * Shows the detail page of one dynamic post: the post as a list header, a paged list of top-level
 * comments, a slide-up panel for one comment's reply thread, and bottom controls for liking and
 * commenting. Loading starts in initData, which asks the presenter for the post detail;
 * queryDetailSuccess then requests the first comment page, and later pages flow through
 * requestData and queryCommentsSuccess. The fields docId, userId, data, commentNum, checkFlag and
 * the two BeComment reply targets are state shared by the share sheet, the comment dialog, the
 * like callbacks and the thread panel. Sharing, opening the comment dialog and adding a like
 * return early until the detail model has loaded.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import android.animation.Animator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.model.BeComment;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.dynamic.IDynamic;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentListAdapter;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view and as the click listener for the comment entry box.
 */
public class DynamicDetailFragment extends BaseFragment<DynamicDetailPresenterImpl> implements DynamicDetailConstant.DynamicDetailView, View.OnClickListener {

    private TextView commentContent;
    private FrameLayout inputLayout;
    private SlideUp slideUp;
    private View commentBg;

    /**
     * Identifiers read from the arguments. userId is later replaced by the author id from the
     * loaded detail, and companyId is filled in by the circle details query.
     */
    private String docId;
    private String circleId;
    private String userId;
    private String companyId;
    private StateFrameLayout stateFrameLayout;
    /**
     * Backing list handed to mAdapter. Both load paths and deletions change it in place and then
     * notify the adapter.
     */
    private List<CommentInfo> mComments;
    private CommentListAdapter mAdapter;
    private NewDetailHeaderView headerView;

    private RelativeLayout likeLayout;
    private NumImageView likePic;

    protected FrameLayout baseLikeAnimLayout;//播放动画

    protected LottieAnimationView lottieView;

    private RelativeLayout rlComment;
    private NumImageView commentPic;
    private CommentTreeListLayout commentTreeListLayout;

    /**
     * A new dialog is created on each showCommentDialog call, and the single resultListener is
     * attached to each new instance.
     */
    private CommentDialog commentDialog;
    private CommentDialog.CommentResultListener resultListener;

    /**
     * Detail model from queryDetailSuccess; null until the first successful load.
     */
    private ContentDetailModel data;
    /**
     * Creation time of the last loaded comment. Later page requests send it as a paging cursor,
     * and it is cleared whenever page one is requested.
     */
    private String commentTimeStamp;

    /**
     * Total comment count shown on the comment icon and pushed into the model and ViewCountApi. It
     * is set from server results, from thread panel updates and from local deletes.
     */
    private int commentNum = 0;
    /**
     * Arguments go into a Bundle rather than a constructor so they are kept when the system
     * recreates the fragment; initData reads them back under the same keys.
     */
    public static DynamicDetailFragment newInstance(String docId, String circleId, String userId) {
        Bundle args = new Bundle();
        args.putString("docId", docId);
        args.putString("circleId", circleId);
        args.putString("userId", userId);
        DynamicDetailFragment fragment = new DynamicDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DynamicDetailPresenterImpl createPresenter() {
        // The subscriber is also registered in onStart, which first checks isRegistered because
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        return new DynamicDetailPresenterImpl();
    }

    /**
     * Each id falls back to an empty string when there are no arguments. Setting pageNo to 1 makes
     * requestData fetch the post detail rather than a comment page. The circle query runs
     * alongside it and supplies companyId for comments.
     */
    @Override
    protected void initData() {
        docId = getArguments() != null ? getArguments().getString("docId") : "";
        circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        userId = getArguments() != null ? getArguments().getString("userId") : "";
        pageNo = 1;
        stateFrameLayout.showLoadingDataView();
        requestData();
        mPresenter.getCircleDetails(circleId);
    }

    /**
     * The docid is the only key, and isNew is always sent as the string yes.
     */
    private void queryDetail() {
        JSONObject requestData = new JSONObject();
        requestData.put("docid", docId);
        requestData.put("isNew", "yes");
        mPresenter.queryContentByDocId(requestData.toString());
    }

    /**
     * Sets up the title bar. Back finishes the hosting activity, the right-hand more icon opens
     * the share sheet, and the status bar is made immersive with the title bar padded below it.
     */
    private void initTitle(View view) {
        RelativeLayout lay = view.findViewById(R.id.commonTitle);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        TextView title = view.findViewById(R.id.title);
        title.setText("详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ImageView imageView = view.findViewById(R.id.rightButton);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });
        imageView.setImageResource(R.drawable.base_icon_more_black);
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.setPaddingSmart(getActivity(), lay);
        StatusBarUtil.darkMode(getActivity());
    }

    /**
     * Kept in a field so the copy action registered in doShare copies the same link that was
     * shared.
     */
    private String shareUrl;
    /**
     * Returns at once until the detail model has loaded. It builds a ShareInfo from the first
     * image, the post text and the fan name. It then registers listeners for the share result and
     * for the copy, delete and report actions before opening the share sheet.
     */
    private void doShare() {
        if(data == null) {
            return;
        }
        // Same link format as commentLink in buildBundle: the H5 detail base URL, then the docId,
        // then fixed query parameters that include the comment type from RippleApi.
        shareUrl = CommonApi.getDynamicDetailH5Url() + docId + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=mthContent";
        List<ContentDetailModel.ImagesBean> images = data.getImages();
        String imgUrl = "";
        // With no images the share uses an empty image URL.
        if (images != null && images.size() > 0) {
            imgUrl = images.get(0).getIurl();
        }
        ShareInfo info = new ShareInfo();
        info.imgUrl = imgUrl;
        info.title = data.getSrcontent();
        info.description = data.getFansName();
        info.pathUrl = shareUrl;
        info.isDynamic = true;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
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
        info.copyShow = true;
        // Delete is offered only to the author; everyone else gets report instead, and so does
        // everyone when the author id is empty. For example, when userId equals the signed-in user
        // id, deleteShow is true and reportShow is false.
        if (TextUtils.isEmpty(userId) || !userId.equals(IService.getService(IUserData.class).getUserId())) {
            info.deleteShow = false;
            info.reportShow = true;
        } else {
            info.deleteShow = true;
            info.reportShow = false;
        }
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(getActivity(), shareUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).addDeleteListener(new IShare.IDeleteListener() {
            @Override
            public void onDelete() {
                showDynamicDeleteDialog();
            }
        });
        IService.getService(IShare.class).addReportListener(new IShare.IReportListener() {
            @Override
            public void report() {
                // Reporting needs a signed-in user, so guests are sent to the login screen
                // instead.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(getActivity());
                } else {
                    showReportDialog();
                }
            }
        });
        IService.getService(IShare.class).share(getActivity(), info);
    }

    /**
     * Binds the views and wires every interaction: the adapter with the post header, the slide-up
     * reply panel, comment item clicks, the like toggle, the comment box and the dialog result
     * listener.
     */
    @Override
    protected void initViews(View view) {
        initTitle(view);
        inputLayout = view.findViewById(R.id.input_layout);
        commentBg = view.findViewById(R.id.comment_bg);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        stateFrameLayout = view.findViewById(R.id.dynamics_state_layout);
        likeLayout = view.findViewById(R.id.like_layout);
        rlComment = view.findViewById(R.id.comment_layout);
        commentPic = view.findViewById(R.id.commentPic);
        likePic = view.findViewById(R.id.likePic);
        commentTreeListLayout = view.findViewById(R.id.comment_tree_layout);

        mSmartRefreshLayout.setBackgroundColor(Color.WHITE);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        // A new list is made each time the views are created. The adapter gets this same list
        // object, so changes to mComments appear after notifyDataSetChanged.
        mComments = new ArrayList<>();
        mAdapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getActivity());
        mRecyclerView.setAdapter(mAdapter);

        // The post itself is drawn as the list header, above the comments.
        headerView = new NewDetailHeaderView(getActivity());
        mAdapter.addHeaderView(headerView);
        // The screen height sizes the reply panel and sets its touchable area to two thirds of the
        // height; on a 1920 px screen that area is 1280 px.
        int sh = DPUtils.getScreenHeight(getActivity());
        commentTreeListLayout.setViewWH(sh);
        commentTreeListLayout.setVisibility(View.INVISIBLE);
        commentTreeListLayout.showBottomComment(false);
        // The panel starts hidden at the bottom. Its visibility callback keeps the dimmed
        // background and the input layout in step with it.
        slideUp = new SlideUpBuilder(commentTreeListLayout)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        Log.d("TAG", "percent: " + percent);
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // When the panel goes GONE, the dim background is hidden and the input
                        // layout is disabled. Any other visibility shows the background and
                        // enables the layout.
                        if (visibility == View.GONE) {
                            inputLayout.setEnabled(false);
                            commentBg.setVisibility(View.GONE);
                        } else {
                            commentBg.setVisibility(View.VISIBLE);
                            inputLayout.setEnabled(true);
                        }
                    }
                })
                .withTouchableAreaPx(sh * 2 / 3)
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();
        // Tapping a top-level comment opens its reply thread in the panel and stores that comment
        // in lzBeComment. Text typed in the bottom box while the panel is open then replies to it.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommentInfo commentInfo = mComments.get(position);
                if (commentInfo != null) {
                    commentBg.setVisibility(View.VISIBLE);
                    inputLayout.setEnabled(true);
                    slideUp.show();
                    commentTreeListLayout.setCommentsTotal(commentNum);
                    commentTreeListLayout.setSecondCommentInfo(commentInfo, docId, userId, true, false);
                    // pid and scid are both set to this comment's id, because the tapped comment
                    // is the thread root.
                    lzBeComment = new BeComment();
                    lzBeComment.setPid(commentInfo.getCommentId());
                    lzBeComment.setBeCommentedId(commentInfo.getDoCommentId());
                    lzBeComment.setBeCommentedName(commentInfo.getDoCommentName());
                    lzBeComment.setScid(commentInfo.getCommentId());
                }
            }
        });
        // Only the delete child view is handled. The position is stored on the comment so that
        // deleteComment can later remove the right row.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                CommentInfo commentInfo = mComments.get(position);
                if (id == R.id.delete) {
                    commentInfo.setPosition(position);
                    showCommentDeleteDialog(commentInfo);
                }
            }
        });

        commentContent = view.findViewById(R.id.commentContent);
        commentContent.setOnClickListener(this);

        baseLikeAnimLayout = view.findViewById(com.evterio.base.R.id.baseLikeAnimLayout);
        lottieView = view.findViewById(com.evterio.base.R.id.lottieView);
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
        // Guests skip the speak-status check and keep the box as laid out. For signed-in users, a
        // false status disables the box and shows the cannot-speak hint.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean canSpeak) {
                    if(canSpeak){
                        commentContent.setEnabled(true);
                        commentContent.setHint("写评论...");
                    } else {
                        commentContent.setEnabled(false);
                        commentContent.setHint(R.string.cannot_speak);
                    }
                }
            });
        }

        // Retrying from the error state restarts at page one, which reloads the detail and then
        // the comments.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                pageNo = 1;
                requestData();
            }
        });

        // The layout stays disabled until a support callback answers, so a second tap cannot send
        // a duplicate add or cancel. checkFlag chooses cancel when the post is already liked.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(getActivity());
                } else {
                    likeLayout.setEnabled(false);
                    if (checkFlag) {
                        cancelLike();
                    } else {
                        addLike();
                    }
                }
            }
        });

        // Tapping the dimmed background closes the panel and drops the thread target, so the next
        // comment goes to the post.
        commentBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lzBeComment = null;
                commentBg.setVisibility(View.GONE);
                slideUp.hide();
            }
        });
        
        // After a successful comment, the thread panel refreshes itself if it is open; otherwise
        // the main list scrolls to the top and refreshes. Dismissing the dialog clears beComment,
        // so a later comment does not reuse the old reply target.
        resultListener = new CommentDialog.CommentResultListener() {
            @Override
            public void onSuccess() {
                commentDialog.dismiss();
                if(commentTreeListLayout.getVisibility() == View.VISIBLE) {
                    commentTreeListLayout.startRefesh(2);
                } else {
                    moveFirstAndRefresh();
                }

            }

            @Override
            public void onDismiss() {
                beComment = null;
            }
        };
        commentTreeListLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                // A reply inside the thread keeps the thread's scid, while pid names the comment
                // being answered. The dialog then opens at once.
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getScid());
                showCommentDialog();
            }

            @Override
            public void setLzCommentInfo(CommentInfo commentInfo) {

            }

            // The panel reports a new total and the reply count of one thread. The loop finds the
            // matching top-level comment by _id, updates its reply count and stops at the first
            // match. If nothing matches, only the total changes.
            @Override
            public void updateCommentList(int num, int subNum, String commentId) {
                commentNum = num;
                setCommentNum();
                for (int i = 0; i < mComments.size(); i++) {
                    String id = mComments.get(i).get_id();
                    if (!TextUtils.isEmpty(id) && id.equals(commentId)) {
                        mComments.get(i).setSubordinateQualifiedNum(subNum);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        });
        // Closing the panel with its own control resets the same state as tapping the background,
        // and also disables the input layout.
        commentTreeListLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                lzBeComment = null;
                commentBg.setVisibility(View.GONE);
                inputLayout.setEnabled(false);
                slideUp.hide();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_dynamicsdetail_layout;
    }

    private CommonDialog commentDeleteDialog;
    /**
     * The left button confirms and deletes; the right button only dismisses. The dialog is kept in
     * a field so that both click handlers can dismiss it.
     */
    private void showCommentDeleteDialog(CommentInfo commentInfo) {
        commentDeleteDialog = new CommonDialog(getActivity());
        commentDeleteDialog.setMessage("确定要删除吗？");
        commentDeleteDialog.setLeftButtonText("确定");
        commentDeleteDialog.setRightButtonText("取消");
        commentDeleteDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDeleteDialog.dismiss();
                deleteComment(commentInfo);
            }
        });
        commentDeleteDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDeleteDialog.dismiss();
            }
        });
        commentDeleteDialog.show();
    }

    /**
     * Reports the post with its company id, docId and circle id. It is reached only from the share
     * sheet, which doShare opens only after checking data.
     */
    private void showReportDialog() {
        ReportDialog reportDialog = new ReportDialog(getActivity());
        reportDialog.setContentInfo(data.getCompanyid(), docId, ReportInfo.REPORT_ACTIONS, data.getCircleId());
        reportDialog.show();
    }

    private CommonDialog dynamicDeleteDialog;
    /**
     * Same two-button confirmation as for comments, leading to deleteDynamic.
     */
    private void showDynamicDeleteDialog() {
        dynamicDeleteDialog = new CommonDialog(getActivity());
        dynamicDeleteDialog.setMessage("确定要删除吗？");
        dynamicDeleteDialog.setLeftButtonText("确定");
        dynamicDeleteDialog.setRightButtonText("取消");
        dynamicDeleteDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamicDeleteDialog.dismiss();
                deleteDynamic();
            }
        });
        dynamicDeleteDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamicDeleteDialog.dismiss();
            }
        });
        dynamicDeleteDialog.show();
    }

    /**
     * On success the activity is finished, and the deleted docId and a deleted flag are recorded
     * in the DynamicDeleteUtils singleton.
     */
    private void deleteDynamic() {
        JSONObject requestData = new JSONObject();
        requestData.put("docid", docId);
        IService.getService(IDynamic.class).trashContent(requestData.toString(), new IDynamic.DynamicCallback() {
            @Override
            public void onTrash(boolean success) {
                if (success) {
                    getActivity().finish();
                    DynamicDeleteUtils.getInstance().setDocId(docId);
                    DynamicDeleteUtils.getInstance().setDelete(true);
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    /**
     * The request names the comment by sid and commentId. On success the local list and count are
     * updated without a reload.
     */
    private void deleteComment(CommentInfo commentInfo) {
        JSONObject requestData = new JSONObject();
        requestData.put("sid", commentInfo.getSid());
        requestData.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(requestData.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean success) {
                if (success) {
                    // The position comes from the value stored by the child-click handler; a
                    // negative value skips the local update.
                    int position = commentInfo.getPosition();
                    if (position > -1) {
                        // Removing a top-level comment also removes its replies from the total.
                        // With commentNum 12 and 3 replies, num is 4 and the total becomes 8;
                        // setCommentNum clamps any result below zero to 0.
                        int num = commentInfo.getSubordinateQualifiedNum() + 1;
                        commentNum = commentNum - num;
                        setCommentNum();
                        mAdapter.getData().remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    @Override
    public void showToast(String info) {
        ToastUtils.show(info);
    }


    /**
     * Page one reloads the post detail, whose success handler then requests the first comment
     * page; any later page goes straight to queryComments. Clearing commentTimeStamp here means
     * the first comment request carries no time cursor.
     */
    @Override
    public void requestData() {
        if (pageNo == 1) {
            commentTimeStamp = "";
            queryDetail();
        } else {
            queryComments();
        }
    }

    /**
     * Builds a comment page request. The post docId is used as both sid and pid, pageNum is the
     * page size and pageNo is the page index.
     */
    private void queryComments() {
        String commentId = "";
        // After page one, the id of the last loaded comment is sent as a cursor along with
        // commentTimeStamp. On page one no commentId is sent.
        if(pageNo != 1 && mComments != null && mComments.size() > 0) {
            commentId = mComments.get(mComments.size() - 1).getCommentId();
        }
        JSONObject reuestData = new JSONObject();
        reuestData.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        reuestData.put("timeStamp", System.currentTimeMillis());
        reuestData.put("pageNum", pageNum);
        reuestData.put("sid", docId);
        reuestData.put("pid", docId);
        if (!TextUtils.isEmpty(commentTimeStamp)) {
            reuestData.put("commentTimeStamp", commentTimeStamp);
        }
        if (!TextUtils.isEmpty(commentId)) {
            reuestData.put("commentId", commentId);
        }
        reuestData.put("currentPage", pageNo);
        mPresenter.queryTreeComments(reuestData.toString());
    }

    /**
     * A null or empty page ends loading. On page one it also resets the count to 0 and clears the
     * list, so a post with no comments shows none.
     */
    @Override
    public void queryCommentsSuccess(List<CommentInfo> list, int commentNum) {
        if (list == null || list.size() <= 0) {
            showFinish(true);
            if (pageNo == 1) {
                this.commentNum = 0;
                setCommentNum();
                mComments.clear();
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        // A short page means there are no more pages. With pageNum 10, a page of 7 items sets
        // isNextPage to false, and a page of 10 sets it to true.
        if (list.size() < pageNum) {
            isNextPage = false;
        } else {
            isNextPage = true;
        }
        // Page one replaces the list; later pages are appended.
        if (pageNo == 1) {
            mComments.clear();
        }
        // The last item's creation time becomes the cursor for the next page.
        commentTimeStamp = list.get(list.size() - 1).getCtime_Long() + "";
        mComments.addAll(list);
        mAdapter.notifyDataSetChanged();
        // On every non-empty page, the server total replaces the local count.
        this.commentNum = commentNum;
        setCommentNum();
        showFinish(true);
    }

    /**
     * Comment page size, sent as pageNum and compared with the length of each returned page.
     */
    private int pageNum = 10;
    @Override
    public void queryDetailSuccess(ContentDetailModel data) {
        this.data = data;
        checkLike();
        stateFrameLayout.hideStateView();
        headerView.setDetail(data);
        // The author id is taken from userid, or from cuserId when that is empty. It replaces the
        // id from the arguments and decides both the delete option in doShare and the adapter's
        // self flag.
        userId = data.getUserid();
        if(TextUtils.isEmpty(userId)){
            userId = data.getCuserId();
        }
        mAdapter.setSelf(IService.getService(IUserData.class).getUserId().equals(userId));
        queryComments();
        pvUploadLog();
    }

    /**
     * Clamps the count at zero and writes it into the model. It then switches the header's
     * has-comment state and the badge on the comment icon, and pushes the count to ViewCountApi.
     * The detail model must already be loaded.
     */
    private void setCommentNum() {
        if (commentNum < 0) {
            commentNum = 0;
        }
        data.setCommentNum(commentNum);
        if (commentNum == 0) {
            headerView.setHasComment(false);
            commentPic.hidePoint();
        } else {
            headerView.setHasComment(true);
            commentPic.showPoint(commentNum + "");
        }
        ViewCountApi.getInstance().setComment(true);
        ViewCountApi.getInstance().setCommentNum(commentNum);
    }

    /**
     * Collects the common statistics fields from the detail model plus the signed-in user id. The
     * share, page view and like logs each start from this object.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = data.getDocid();
        info.source = data.getContentType();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = data.getCompanyid();
        info.docType = StatisticsInfo.getDocType(data.getArticleType());
        info.title = data.getTitle();
        info.type = "mthContent";
        info.pageId = "dynamicDetails";
        info.docUserId = data.getUserid();
        info.userName = data.getAuthor();
        return info;
    }

    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void pvUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByPv(info);
    }

    private void likeUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByLike(info);
    }

    /**
     * Passes a page-view key to the presenter together with the post id and the current author id.
     */
    private void addPv(String pvKey) {
        mPresenter.addPv(docId, pvKey, userId);
    }

    /**
     * On failure the error state is shown; its retry control calls requestData from page one.
     */
    @Override
    public void queryDetailFailed(String message) {
        showFinish(true);
        stateFrameLayout.showErrorDataView();
    }

    /**
     * Stores the circle's company id, which buildBundle uses in place of the post's own company id
     * when it is not empty.
     */
    @Override
    public void queryCircleDetailsSuccess(CircleListInfo info) {
        if (info != null) {
            companyId = info.getCompanyId();
        }
    }
    @Override
    public void addCommentSuccess(String info, boolean hasCoupon) {
    }

    /**
     * Called after a comment succeeds while the thread panel is closed. It scrolls to the first
     * row and asks the refresh layout to refresh.
     */
    private void moveFirstAndRefresh() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        if(mSmartRefreshLayout != null) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    /**
     * lzBeComment is the thread root chosen by tapping a comment. beComment is the target used by
     * the next dialog: it is copied from lzBeComment or set by a reply inside the thread, and
     * cleared when the dialog is dismissed.
     */
    private BeComment lzBeComment;
    private BeComment beComment;
    /**
     * Comments from the bottom box reply to the open thread's root only while the panel is
     * visible; otherwise they go to the post.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.commentContent) {
            if (IService.getService(IUserData.class).isLogined()) {
                if(commentTreeListLayout.getVisibility() == View.VISIBLE) {
                    beComment = lzBeComment;
                } else {
                    beComment = null;
                }
                // Replying to your own comment is refused with a toast. The check compares the
                // signed-in user id with the target's author id.
                if (beComment != null && IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
                    ToastUtils.show("不能回复自己~");
                } else {
                    showCommentDialog();
                }
            } else {
                Router.launchLoginActivity(view.getContext());
            }
        }
    }


    /**
     * Restores the subscription removed in onStop, so like events are received only while the
     * fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events whose add field is 1 play the animation.
     */
    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        if(event.add == 1) {
            showLikeAnim();
        }
    }

    /**
     * 显示点赞动画
     */
    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    /**
     * Nothing opens until the detail model has loaded, because buildBundle reads it. The result
     * listener is set on each new dialog after show.
     */
    private void showCommentDialog() {
        if (data == null) {
            return;
        }
        commentDialog = CommentDialog.newInstance(buildBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * Packs everything the comment dialog needs: the reply target, the post text and link, the
     * circle and company ids, and the statistics fields.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", docId);
        boolean secondComment;
        // Without a target the comment is top-level, with pid set to the docId and empty reply
        // fields. With a target it is a second-level comment carrying the thread's commentId, the
        // replied-to author and the scid.
        if(beComment == null) {
            bundle.putString("pid", docId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            secondComment = false;
        } else {
            secondComment = true;
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            bundle.putString("scid", beComment.getScid());
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", "mthContent");
        bundle.putString("title", data.getSrcontent());
        bundle.putString("commentLink", CommonApi.getDynamicDetailH5Url() + docId + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=mthContent");
        bundle.putBoolean("oldInterface", false);
        bundle.putString("circleId", circleId);
        // The circle's company id is used when known; otherwise the post's company id.
        if (TextUtils.isEmpty(companyId)) {
            bundle.putString("companyId", data.getCompanyid());
        } else {
            bundle.putString("companyId", companyId);
        }
        bundle.putString("sourceType", "1");
        bundle.putString("docCompanyId", data.getCompanyid());
        bundle.putString("docUserId", data.getUserid());
        bundle.putString("source", data.getContentType());
        bundle.putString("pageId", "dynamicDetails");
        bundle.putString("docType", StatisticsInfo.getDocType(data.getArticleType()));
        bundle.putString("userName", data.getAuthor());
        return bundle;
    }

    /**
     * Whether the signed-in user currently likes the post. Only the support callbacks set it, and
     * the like click reads it to choose add or cancel.
     */
    private boolean checkFlag = false;
    /**
     * Shows the like count as a badge only when it is above zero, and swaps the icon for the liked
     * or unliked state.
     */
    private void updateLike(boolean check) {
        if (data.getLikeNum() > 0) {
            likePic.showPoint(data.getLikeNum() + "");
        } else {
            likePic.hidePoint();
        }
        if (check) {
            this.likePic.setImageResource(R.drawable.base_icon_like_select);
        } else {
            this.likePic.setImageResource(R.drawable.base_icon_like);
        }
    }

    /**
     * Asks the interact service for the current like state; the answer arrives in supportStatus.
     */
    private void checkLike() {
        IService.getService(IInteract.class).checkSupport(docId, supportCallback);
    }

    /**
     * If the model is missing, the like layout is re-enabled before returning, because no callback
     * would otherwise re-enable it.
     */
    private void addLike() {
        if (data == null) {
            likeLayout.setEnabled(true);
            return;
        }
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        // sid is the post creator's id. The cancel request below sends the same fields except this
        // one.
        supportInfo.sid = data.getCuserId();
        supportInfo.countNum = data.getLikeNum();
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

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
     * One callback object serves the state check, add, cancel and failure. Each answer that
     * carries a count writes it into data and redraws the like icon.
     */
    private SupportCallback supportCallback = new SupportCallback() {

        // Answer to checkLike. It does not change whether likeLayout is enabled.
        @Override
        public void supportStatus(boolean check, int count) {
            checkFlag = check;
            data.setLikeNum(count);
            updateLike(check);
        }

        // Re-enables the like layout and marks the post liked with the new count. It then tells
        // ViewCountApi to refresh the item with the liked flag and count, plays the animation and
        // logs the like.
        @Override
        public void addSupportSuccess(int count) {
            likeLayout.setEnabled(true);
            checkFlag = true;
            data.setLikeNum(count);
            updateLike(true);
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setLiked(true);
            ViewCountApi.getInstance().setViewCount(count);
            showLikeAnim();
            likeUploadLog();
        }

        // Same as addSupportSuccess but for removing a like, without the animation or the log.
        @Override
        public void cancelSupportSuccess(int count) {
            likeLayout.setEnabled(true);
            checkFlag = false;
            data.setLikeNum(count);
            updateLike(false);
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setLiked(false);
            ViewCountApi.getInstance().setViewCount(count);
        }

        // Failure only re-enables the like layout, so checkFlag and the count keep their previous
        // values.
        @Override
        public void failed(boolean add) {
            likeLayout.setEnabled(true);
        }
    };
}
