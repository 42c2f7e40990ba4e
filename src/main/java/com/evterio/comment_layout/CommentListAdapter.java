/*
 * Binds each CommentInfo row: avatar, name, text with an optional quoted reply, the reply button
 * label, an admin badge, the time, images and either a delete or a report control. Three flags set
 * through the setters (self, hasDelete, hasReply) decide which controls appear. They are read only
 * in convert, so a change reaches existing rows only when those rows are bound again. Delete and
 * reply taps go through the base adapter's child-click mechanism, while report taps are handled
 * here and send users who are not logged in to the login screen first.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evterio.add_comment.R;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {
    /**
     * This Context opens the login screen and builds the report dialog; item images use the row
     * view's own context instead.
     */
    private Context context;
    /**
     * Takes effect only while hasDelete is true, where it shows delete on every row whoever wrote
     * the comment.
     */
    private boolean self = false;
    private boolean hasDelete = true;
    private boolean hasReply = true;

    public CommentListAdapter(int layoutResId, @Nullable List<CommentInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }
    public void setSelf(boolean isSelf) {
        this.self = isSelf;
    }
    public void setHasDelete(boolean hasDelete) {
        this.hasDelete = hasDelete;
    }
    public void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
    }
    @Override
    protected void convert(BaseViewHolder helper, final CommentInfo item) {
        ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.thumbnail), item.getDoCommentPortrait(), R.drawable.default_img);
        helper.setText(R.id.name, item.getDoCommentName());
        String content = item.getContent();
        String beCommentedName = item.getBeCommentedName();
        String replyContent = item.getReplyContent();
        final int subordinateQualifiedNum = item.getSubordinateQualifiedNum();
        // With no reply text the content is shown plain. Otherwise the HTML is built as content,
        // "//", a blue "@name", then the reply, with each piece HTML-encoded so any markup in user
        // text shows literally. For example, "ok", "user1" and "hi" give "ok//@user1：hi".
        // String.valueOf turns a null content or name into "null".
        if (TextUtils.isEmpty(replyContent)) {
            helper.setText(R.id.content, content);
        } else {
            String replyAuthor = "<font color=\"#0099ff\">" + "@" + TextUtils.htmlEncode(String.valueOf(beCommentedName)) + "</font>";
            String replyTotal = TextUtils.htmlEncode(String.valueOf(content)) + "//" + replyAuthor + "：" + TextUtils.htmlEncode(replyContent);
            helper.setText(R.id.content, Html.fromHtml(replyTotal));
        }
        // hasReply picks one of the two time views: true shows the reply button and the lower
        // time, while false hides both and shows the upper time.
        if (hasReply) {
            helper.getView(R.id.add_reply).setVisibility(View.VISIBLE);
            helper.getView(R.id.time).setVisibility(View.VISIBLE);
            helper.getView(R.id.top_time).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.add_reply).setVisibility(View.GONE);
            helper.getView(R.id.time).setVisibility(View.GONE);
            helper.getView(R.id.top_time).setVisibility(View.VISIBLE);
        }
        // A count of 0 shows "回复"; a count of 3 shows "3条回复".
        if (subordinateQualifiedNum == 0) {
            helper.setText(R.id.add_reply, "回复");
        } else {
            helper.setText(R.id.add_reply, subordinateQualifiedNum + "条回复");
        }
        int identity = item.getIdentity();
        // Only an identity of exactly 1 shows the admin badge; every other value hides it.
        if (identity == 1) {
            helper.getView(R.id.adminImage).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.adminImage).setVisibility(View.GONE);
        }
        // Both time views are always filled, and the hasReply branch above decides which one is
        // visible.
        helper.setText(R.id.time, RelativeDateFormat.format(item.getCtime()));
        helper.setText(R.id.top_time, RelativeDateFormat.format(item.getCtime()));
        NineGridView nineGridView = helper.getView(R.id.nineGrid);
        SingleFitterImageView oneImageView = helper.getView(R.id.oneImage);
        List<String> images = item.getImages();
        // Exactly one image uses the single fitted view; two or more use the nine-grid; null or
        // empty hides both.
        if (images != null && images.size() == 1) {
            oneImageView.setVisibility(View.VISIBLE);
            nineGridView.setVisibility(View.GONE);
            oneImageView.updateWH(images.get(0));
        } else if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
            nineGridView.setVisibility(View.VISIBLE);
            oneImageView.setVisibility(View.GONE);
            for (String url : images) {
                ImageInfo imageInfo = new ImageInfo();
                // GIF URLs are used unchanged as thumbnails. Other URLs go through
                // ImageSizeUtils.getLoadedImageSize with 2, and the large image is always the
                // original URL.
                if (UrlUtils.isGif(url)) {
                    imageInfo.setThumbnailUrl(url);
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url, 2));
                }
                imageInfo.setBigImageUrl(url);
                imageInfoList.add(imageInfo);
            }
            // A new click adapter is built on every bind because recycled rows must not keep the
            // previous item's images.
            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(helper.itemView.getContext(), imageInfoList);
            nineGridView.setAdapter(nineGridViewClickAdapter);
        } else {
            nineGridView.setVisibility(View.GONE);
            oneImageView.setVisibility(View.GONE);
        }
        View delete = helper.getView(R.id.delete);
        View commentReport = helper.getView(R.id.comment_report);
        // Without hasDelete, every row shows report. With hasDelete, delete shows when self is set
        // or when the signed-in user's id equals the commenter's id, and report shows otherwise.
        if (hasDelete) {
            delete.setVisibility(View.VISIBLE);
            commentReport.setVisibility(View.GONE);
            if (self) {
                delete.setVisibility(View.VISIBLE);
                commentReport.setVisibility(View.GONE);
            } else {
                String doCommentId = item.getDoCommentId();
                if (IService.getService(IUserData.class).getUserId().equals(doCommentId)) {
                    delete.setVisibility(View.VISIBLE);
                    commentReport.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.GONE);
                    commentReport.setVisibility(View.VISIBLE);
                }
            }
        } else {
            delete.setVisibility(View.GONE);
            commentReport.setVisibility(View.VISIBLE);
        }
        // These two ids are passed to the base adapter, so taps on them reach its child-click
        // listener rather than being handled in this class.
        helper.addOnClickListener(R.id.delete, R.id.add_reply);
        commentReport.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A user who is not logged in is sent to login instead of seeing the dialog. The
                // dialog reports this comment using its company id, its comment id and the comment
                // report type. The tracking call at the end runs on both paths.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(context);
                } else {
                    ReportDialog reportDialog = new ReportDialog(context);
                    reportDialog.setContentInfo(item.getCompanyId(), item.getCommentId(), ReportInfo.REPORT_COMMENT);
                    reportDialog.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
