/*
 * Binds one comment row for the comment management lists, with page choosing one of two modes.
 * Before drawing, each item passes through CommentForbidenUtils so a recent mute change shows. Its
 * linked post is also checked against DynamicDeleteUtils so a post deleted just now shows as
 * deleted. The row shows the commenter, time, linked post, an action button labelled by page, and
 * the comment text, plus a tappable image link when the comment has pictures. Taps on the post,
 * avatar and button are registered as child clicks for the adapter's owner to handle.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.imageShower.ImageShowerUtil;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CommentInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommentsManagerListAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    /**
     * Set once per adapter: 0 shows a publish button in blue, and any other value shows a withdraw
     * button in red.
     */
    private int page; //页面类型  0：申请列表， 1：通过消息列表


    public CommentsManagerListAdapter(int layoutResId, @Nullable List<CommentInfo> data, int page) {
        super(layoutResId, data);
        this.page = page;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {

        // Runs first because it may rewrite the commenter status that the banned label reads
        // below.
        CommentForbidenUtils.getInstance().checkForbiden(item);

        ImageView head = helper.getView(R.id.headThumbnail);  // 评论人头像
        ImageView adminImage = helper.getView(R.id.adminImage); // 圈主标识
        TextView content = helper.getView(R.id.content);
        TextView banned = helper.getView(R.id.banned);
        ImageView notirThumbnail = helper.getView(R.id.noteThumbnail);
        View noteLayout = helper.getView(R.id.noteLayout);

        // Status "1" hides the banned label; any other value, including null, shows it.
        if (item.getPingLunRen() != null) {
            ImageBinder.bind(head, item.getPingLunRen().getPingLunRen_thumbnail(), R.drawable.default_img);
            helper.setText(R.id.name, item.getPingLunRen().getPingLunRen_name());
            // 设置禁言状态显示
            if("1".equals(item.getPingLunRen().getPingLunRen_status())){
                //显示正常状态
                banned.setVisibility(View.GONE);
            }else{
                //显示禁言状态
                banned.setVisibility(View.VISIBLE);
            }
        }
        // 不显示圈主标识
        adminImage.setVisibility(View.GONE);

        //时间
        helper.setText(R.id.time, RelativeDateFormat.format(item.getCtime()));

        //关联动态
        String noteTitle;
        // When properties exist, a post whose docId equals the one recorded by DynamicDeleteUtils
        // is first marked "1". After that, the post is shown only when isDelete is "0".
        CommentInfo.PropertiesBean properties = item.getProperties();
        if (properties != null) {
            // 判断当前动态是否已经删除了
            if (!TextUtils.isEmpty(DynamicDeleteUtils.getInstance().getDocId()) && DynamicDeleteUtils.getInstance().getDocId().equals(properties.getDocId())) {
                //当前动态已删除
                properties.setIsDelete("1");
            }
            // With author A and title T the line reads "A:T"; with no author it is just the title,
            // and an empty title leaves nothing after the colon. The post layout becomes clickable
            // only in this branch.
            if ("0".equals(properties.getIsDelete())) {
                noteLayout.setVisibility(View.VISIBLE);
                notirThumbnail.setVisibility(View.VISIBLE);
                String author = item.getAuthor();
                if (!TextUtils.isEmpty(author)) {
                    noteTitle = author + ":" + (TextUtils.isEmpty(properties.getTitle()) ? "" : properties.getTitle());
                } else {
                    noteTitle = TextUtils.isEmpty(properties.getTitle()) ? "" : properties.getTitle();
                }
                // An empty thumbnail URL hides the image view that was just made visible.
                if (!TextUtils.isEmpty(properties.getThumbnail())) {
                    ImageBinder.bind(notirThumbnail, properties.getThumbnail(), R.drawable.default_img);
                } else {
                    notirThumbnail.setVisibility(View.GONE);
                }
                helper.addOnClickListener(R.id.noteLayout);
            } else {
                //已删除
                noteLayout.setOnClickListener(null);
                // A deleted post hides the thumbnail and shows a fixed notice in place of the
                // title.
                notirThumbnail.setVisibility(View.GONE);
                noteTitle = "该动态已删除";
            }
        } else {
            // Without properties there is no post link or thumbnail, and the line is the author
            // followed by a colon, or empty when there is no author.
            noteLayout.setOnClickListener(null);
            noteLayout.setOnClickListener(null);
            notirThumbnail.setVisibility(View.GONE);
            String author = item.getAuthor();
            if (!TextUtils.isEmpty(author)) {
                noteTitle = author + ":";
            } else {
                noteTitle = "";
            }

        }
        helper.setText(R.id.noteTitle, noteTitle);

        //发布，删除
        TextView publishOrDeleteBtn = helper.getView(R.id.publishOrDeleteBtn);
        if (page == 0) {
            publishOrDeleteBtn.setText("发布");
            publishOrDeleteBtn.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.blue));
        } else {
            publishOrDeleteBtn.setText("撤回");
            publishOrDeleteBtn.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.mc_color_E50013));
        }

        // Avatar and action-button taps go to the adapter's child-click listener; the post layout
        // is registered only in the branch where the post exists.
        helper.addOnClickListener(R.id.headThumbnail, R.id.publishOrDeleteBtn);

        //评论内容
        List<String> images = item.getImages();
        String text = TextUtils.isEmpty(item.getContent()) ? "" : item.getContent();
        // A comment counts as a reply when sid is non-empty, differs from pid, and a replied-to
        // user exists. The text then becomes 回复, then that user's name, a colon and the content.
        if (!TextUtils.isEmpty(item.getSid()) && !item.getSid().equals(item.getPid()) && item.getBeiPingLunRen() != null) {
            //回复
            text = "回复" + item.getBeiPingLunRen().getBeiPingLunRen_name() + ":" + (TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
        }
        // With images, " 查看图片" is appended and len is the original text length. The span over len
        // to len+1 replaces the appended space with the image icon, and the click span covers the
        // four characters after it. For a 5-character text, the icon sits at 5 and the link spans
        // 6 to 10.
        if (images != null && images.size() > 0) {
            String textImages = text + " 查看图片";
            int len = text.length();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(textImages);
            ImageSpan imageSpan = new ImageSpan(helper.itemView.getContext(), R.drawable.icon_image, ImageSpan.ALIGN_BASELINE);
            stringBuilder.setSpan(imageSpan, len, len + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            PicsPreviewUrlSpan picsPreviewUrlSpan = new PicsPreviewUrlSpan("https://www.site.example");
            stringBuilder.setSpan(picsPreviewUrlSpan, len + 1, textImages.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            content.setText(stringBuilder);
            // LinkMovementMethod is needed for the click span to receive taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            picsPreviewUrlSpan.setListener(new PicsPreviewUrlSpan.PreviewPicsClickListener() {
                @Override
                public void click() {
                    // The item view's context is cast to Activity, and the viewer opens at the
                    // first image.
                    ImageShowerUtil imageShowerUtil = new ImageShowerUtil((Activity) (helper.itemView.getContext()));
                    imageShowerUtil.show(images, 0);
                }
            });
            helper.setText(R.id.content, stringBuilder);
        } else {
            // Without images, the plain or reply text is shown as it is.
            helper.setText(R.id.content, text);
        }
    }

}
