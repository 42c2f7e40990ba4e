/*
 * Hosts a two-level comment panel in a FrameLayout: a top-level comment list and a reply list for
 * one chosen comment, under a shared header with a count, back and close buttons, and an optional
 * bottom input bar. The child layouts report count changes through callbacks wired in initViews.
 * This class rewrites the header, keeps a running commentsTotal, forwards every change to an
 * outside CommentListCallBack, and pushes reply counts back into the first list. Opening replies
 * from the first list reuses the docId, docUserId and hasDelete stored by setFirstDocData, so that
 * call must come first.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.utils.DPUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommentTreeListLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Running top-level comment count, shown in the header while the first level is visible;
     * replies added after a refresh and deleted replies move it by one, and setCommentsTotal
     * resets it.
     */
    private int commentsTotal = 0;
    private TextView tvCommentNum;
    private ImageView ivBack, ivClose;
    private CommentListFirstLayout firstLayout;
    private CommentListSecondLayout secondLayout;
    private CloseListener closeListener;
    private ResetBeComment resetBeComment;
    private CommentListCallBack commentListCallBack;
    private Context context;
    /**
     * Set by startRefesh and cleared by setCommentsTotal or by the next second-level count
     * callback; only while it is true does that callback add one to commentsTotal and rewrite the
     * header.
     */
    private boolean isRefrsh = false;
    private LinearLayout llBottom;// 评论框
    private AddCommentOrRecallListener addCommentOrRecallListener;// 添加评论回调
    private TextView commentHint;
    /**
     * Document data cached by setFirstDocData and reused when the first list asks to open a reply
     * list.
     */
    private boolean hasDelete;
    private String docId;
    private String docUserId;

    public CommentTreeListLayout(@NonNull Context context) {
        this(context, null);
    }

    public CommentTreeListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The views looked up in initViews come from this inflated layout, so inflation has to
        // happen first; being clickable makes the panel consume taps instead of passing them to
        // views beneath it.
        inflate(context, R.layout.base_comments_tree_list_layout, this);
        setClickable(true);
        initViews();
    }

    private void initViews() {
        tvCommentNum = (TextView) findViewById(R.id.commentsCount);
        ivBack = (ImageView) findViewById(R.id.back);
        ivClose = (ImageView) findViewById(R.id.close);

        firstLayout = (CommentListFirstLayout) findViewById(R.id.first_commentList);
        secondLayout = (CommentListSecondLayout) findViewById(R.id.second_commentList);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom_comment);
        commentHint = findViewById(R.id.commentHint);
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        firstLayout.setCallBack(new CommentListFirstLayout.CallBack() {

            @Override
            public void updateNumStatus(int num) {
                // While replies are showing, the header keeps the reply count and commentsTotal
                // stays unchanged, though the outside callback still receives num.
                if (firstLayout.getVisibility() == View.VISIBLE) {
                    tvCommentNum.setText("共" + num + "条评论");
                    commentsTotal = num;
                }

                // 回调给外部
                if (commentListCallBack != null) {
                    // Passes an empty docId here, whereas the second-level callbacks pass the
                    // docId they were given.
                    commentListCallBack.updateCommentList(commentsTotal, num, "");
                }
            }

            @Override
            public void showSecondLayout(CommentInfo commentInfo) {
                if (commentListCallBack != null) {
                    commentListCallBack.setLzCommentInfo(commentInfo);
                }
                // Opens the replies with the cached document data; hasShared true shows back
                // instead of close so the user can return to the first list.
                setSecondCommentInfo(commentInfo,docId,docUserId,hasDelete,true);
            }
        });

        secondLayout.setSecondCallBack(new CommentListSecondLayout.SecondCallBack() {
            @Override
            public void updateNumStatus(int num, String docId) {
                if (isRefrsh) {
                    // Example: commentsTotal 10 becomes 11, while the header shows the reply count
                    // num rather than the total.
                    commentsTotal = commentsTotal + 1;
                    tvCommentNum.setText("共" + num + "条回复");
                }
                // Cleared on every call, so only the first count after a refresh adds to the
                // total.
                isRefrsh = false;
                // 回调给外部
                if (commentListCallBack != null) {
                    commentListCallBack.updateCommentList(commentsTotal, num, docId);
                }
                if (firstLayout != null) {
                    // Pushes the new reply count for this docId into the first-level list so its
                    // entry matches.
                    firstLayout.updateCommentList(num, docId);
                }
            }

            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                if (commentListCallBack != null) {
                    commentListCallBack.secondCreateComment(commentInfo);
                }

            }

            @Override
            public void deleteCommentNum(int num, String docId) {
                tvCommentNum.setText("共" + num + "条回复");
                // Each deleted reply takes exactly one off the top-level total, whatever num is.
                commentsTotal = commentsTotal - 1;
                // 回调给外部
                if (commentListCallBack != null) {
                    commentListCallBack.updateCommentList(commentsTotal, num, docId);
                }
                if (firstLayout != null) {
                    firstLayout.updateCommentList(num, docId);
                }
            }
        });

        commentHint.setOnClickListener(this);
    }

    //设置布局宽高
    public void setViewWH(int height) {
        // Expects layout params to exist already, which means the view has been added to a parent;
        // width is the full screen width and height two-thirds of the given value, e.g. 1920 gives
        // 1280 by integer division.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(context);
        layoutParams.height = height * 2 / 3;
        setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.base_comment_back_bg);
    }

    //设置布局宽高
    public void setViewWH(int height, int barHeight) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(context);
        // Height is what remains after the bar, e.g. 1920 - 72 = 1848.
        layoutParams.height = height - barHeight;
        setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.base_comment_back_bg);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // 从第二层界面返回第一层
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            // Restores the header from commentsTotal, since it showed the reply count while the
            // second level was visible.
            tvCommentNum.setText("共" + commentsTotal + "条评论");

            // Tells the host through ResetBeComment that the panel is back at the first level.
            if (resetBeComment != null)
                resetBeComment.resetBeComment();
        } else if (v.getId() == R.id.close) {
            // 关闭整个评论界面
            if (closeListener != null)
                closeListener.close();
        } else if (v.getId() == R.id.commentHint) {
            if (addCommentOrRecallListener != null) {
                addCommentOrRecallListener.onAdd();
            }
        }
        // Every click reaches the analytics auto-track helper, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 设置评论总数
    public void setCommentsTotal(int commentsTotal) {
        this.commentsTotal = commentsTotal;
        tvCommentNum.setText("共" + commentsTotal + "条评论");
        // Clears a pending refresh flag so a later second-level count does not add one to the
        // total just set.
        isRefrsh = false;
    }

    // 设置第一层的文档数据并显示第一层
    public void setFirstDocData(String docId, String docUserId, boolean hasDelete) {
        this.docId = docId;
        this.docUserId = docUserId;
        this.hasDelete = hasDelete;
        // The first level always shows close, never back, since there is no level above it.
        ivClose.setVisibility(VISIBLE);
        ivBack.setVisibility(GONE);
        firstLayout.setVisibility(View.VISIBLE);
        secondLayout.setVisibility(View.GONE);
        firstLayout.setDocData(docId,docUserId, hasDelete);
    }

    // 设置第二层的评论及文档数据并显示第二层
    public void setSecondCommentInfo(CommentInfo commentInfo, String docId, String docUserId, boolean hasDelete, boolean hasShared) {
        // true shows back for returning to the first list; false shows only close, leaving no way
        // back to the first level from this panel.
        if (hasShared) {
            ivClose.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
        }

        firstLayout.setVisibility(View.GONE);
        secondLayout.setVisibility(View.VISIBLE);
        // commentInfo must not be null; its reply count stays in the header until the second
        // layout reports a new one.
        tvCommentNum.setText("共" + commentInfo.getSubordinateQualifiedNum() + "条回复");
        secondLayout.setCommentInfo(commentInfo);
        secondLayout.setSeconedDocData(docId,docUserId, hasDelete);
    }

    // 下拉刷新调取
    public void startRefesh(int type) {
        // Type 1 refreshes the first level and any other value the second; the flag is set either
        // way, but only the second-level count callback reads it.
        if (type == 1) {
            // 刷新第一层
            isRefrsh = true;
            firstLayout.startRefresh();
        } else {
            // 刷新第二层
            isRefrsh = true;
            secondLayout.startRefresh();
        }
    }

    // 外部回调接口
    public interface CommentListCallBack {
        /**
         * commentsTotal is the running top-level total, commentNum the count just reported, and
         * docId is empty for top-level updates.
         */
        public void updateCommentList(int commentsTotal, int commentNum, String docId);// 更新数据

        public void setLzCommentInfo(CommentInfo commentInfo);// 设置楼主评论

        public void secondCreateComment(CommentInfo commentInfo);// 二级添加评论的回调
    }

    // 外部回调接口
    public interface CloseListener {
        public void close();

    }

    // 重置留言
    public interface ResetBeComment {
        public void resetBeComment();
    }

    public void setCommentListCallBack(CommentListCallBack commentListCallBack) {
        this.commentListCallBack = commentListCallBack;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setResetBeComment(ResetBeComment resetBeComment) {
        this.resetBeComment = resetBeComment;
    }

    // 添加评论或者取消添加
    public interface AddCommentOrRecallListener {
        void onAdd();
    }

    public AddCommentOrRecallListener getAddCommentOrRecallListener() {
        return addCommentOrRecallListener;
    }

    public void setAddCommentOrRecallListener(AddCommentOrRecallListener addCommentOrRecallListener) {
        this.addCommentOrRecallListener = addCommentOrRecallListener;
    }

    public void showBottomComment(boolean isShow) {
        // Only toggles the bottom input bar; the lists and header are left as they are.
        llBottom.setVisibility(isShow ? VISIBLE : GONE);
    }

}
