/*
 * Shows one comment row: the author's avatar, name and relative time, the text, an optional admin
 * badge and image grid, plus reply and delete controls. setData stores the CommentInfo and fills
 * the views. onClick and setSelf both read the stored CommentInfo later: onClick posts a BeComment
 * reply request on EventBus, and setSelf decides whether delete is visible, so setData has to run
 * first. setType hides the reply button for type 3. getDelete exposes the delete view, which gets
 * no listener here.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.seedingmaster.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentView extends LinearLayout implements View.OnClickListener {
    private TextView name;
    private TextView time;
    private TextView content;
    private ImageView thumbnail;
    private NineGridView nineGrid;
    private ImageView adminImage;
    private ImageView add;
    private TextView delete;
    /**
     * Set by setData, then read by onClick and setSelf.
     */
    private CommentInfo commentInfo;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.base_item_comment_detail_item, this);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.white));
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        adminImage = (ImageView) findViewById(R.id.adminImage);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
        delete = findViewById(R.id.delete);
        add = findViewById(R.id.add);
        nineGrid = (NineGridView) findViewById(R.id.nineGrid);
        // Only the reply button is wired here. Delete is handled by whoever calls getDelete.
        add.setOnClickListener(this);
    }

    public void setType(int type) {
        // Type 3 hides the reply button; every other value shows it.
        if (type == 3) {
            add.setVisibility(GONE);
        } else {
            add.setVisibility(VISIBLE);
        }
    }

    public void setData(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
        ImageBinder.bindCircleImage(thumbnail, commentInfo.getDoCommentPortrait(), R.drawable.default_img);
        name.setText(commentInfo.getDoCommentName());
        String comment = commentInfo.getContent();
        String beCommentedName = commentInfo.getBeCommentedName();
        // A comment whose sid differs from its pid is shown as a reply: the text is prefixed with
        // "回复", the replied-to name and a colon, and the name is coloured.
        if (!commentInfo.getSid().equals(commentInfo.getPid())) {
            String commentStr = "回复" + beCommentedName + ":" + comment;
            SpannableStringBuilder builder = new SpannableStringBuilder(commentStr);
            // The span runs from 2 to the name length plus 2, which covers just the name after the
            // two-character prefix. For name "Bob" and text "hi", the string is "回复Bob:hi" and the
            // span covers indices 2 to 5.
            builder.setSpan(new ForegroundColorSpan(0xffc535c2), 2, beCommentedName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(builder);
        } else {
            content.setText(comment);
        }
        if (commentInfo.getIdentity() == 1) {
            adminImage.setVisibility(VISIBLE);
        } else {
            adminImage.setVisibility(GONE);
        }
        time.setText(RelativeDateFormat.format(commentInfo.getCtime()));
        List<String> commentImages = commentInfo.getImages();
        // A null or empty image list hides the grid.
        if (commentImages != null && commentImages.size() > 0) {
            ArrayList<ImageInfo> imageInfos = new ArrayList<>();
            nineGrid.setVisibility(VISIBLE);
            for (String url : commentImages) {
                ImageInfo imageInfo = new ImageInfo();
                // GIF URLs are used as their own thumbnails. Other URLs get a resized thumbnail
                // URL from ImageSizeUtils with argument 2, and the full URL is kept for the
                // preview.
                if (UrlUtils.isGif(url)) {
                    imageInfo.setThumbnailUrl(url);
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url, 2));
                }
                imageInfo.setBigImageUrl(url);
                imageInfos.add(imageInfo);
            }
            // NineGridViewClickAdapter handles the taps on the images.
            nineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfos));
        } else {
            nineGrid.setVisibility(GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == add) {
            // The current user cannot reply to their own comment and gets a toast instead.
            // Otherwise the posted message carries this comment's id as the parent and the
            // comment's author as the person replied to.
            if (!IService.getService(IUserData.class).getUserId().equals(commentInfo.getDoCommentId())) {
                BeComment message = new BeComment();
                message.setPid(commentInfo.getCommentId());
                message.setBeCommentedId(commentInfo.getDoCommentId());
                message.setBeCommentedName(commentInfo.getDoCommentName());
                message.setScid(commentInfo.getScid());
                EventBus.getDefault().post(message);
            } else {
                ToastUtils.show("不能回复自己～");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setSelf(boolean isMy) {
        // isMy true shows delete no matter who wrote the comment. Otherwise delete shows only when
        // the current user wrote it, and stays hidden before setData has run.
        if (isMy) {
            delete.setVisibility(VISIBLE);
        } else {
            if (commentInfo != null) {
                String id = commentInfo.getDoCommentId();
                if (IService.getService(IUserData.class).getUserId().equals(id)) {
                    delete.setVisibility(VISIBLE);
                } else {
                    delete.setVisibility(GONE);
                }
            } else {
                delete.setVisibility(GONE);
            }
        }
    }

    public TextView getDelete() {
        return delete;
    }
}
