/*
 * A header view that shows one parent comment: its avatar, relative time, author name, text and a
 * single image, plus a "sofa" hint shown when the comment has no replies. setCommentInfo fills
 * every part from a CommentInfo and ends by calling setHasComment with the reply count.
 * setHasComment can also be called on its own to refresh the hint when the reply count changes.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.RelativeDateFormat;

import java.util.List;

public class CommentHeadView extends LinearLayout {
    private TextView name, content, createTime;
    private TextView tvSofa;
    private ImageView userPic;
    private SingleFitterImageView oneImageView;

    public CommentHeadView(Context context) {
        this(context, null);
    }

    public CommentHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.base_comment_item_head_view, this);
        initView();
    }

    private void initView() {
        name = findViewById(R.id.name);
        content = findViewById(R.id.content);
        createTime = findViewById(R.id.time);
        userPic = findViewById(R.id.thumbnail);
        oneImageView = findViewById(R.id.oneImage);
        tvSofa = findViewById(R.id.tv_empty_sofa);
    }

    public void setCommentInfo(CommentInfo comment) {
        // A null comment returns early and leaves whatever the views showed before.
        if (comment == null) return;
        ImageBinder.bindCircleImage(userPic, comment.getDoCommentPortrait(), R.drawable.default_img);
        createTime.setText(RelativeDateFormat.format(comment.getCtime()));
        name.setText(comment.getDoCommentName());
        // Empty or null text hides the content view so that no blank line remains.
        if (TextUtils.isEmpty(comment.getContent())) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(comment.getContent());
        }
        List<String> images = comment.getImages();
        // The image view is shown only for exactly one image; null, zero or several images hide
        // it.
        if (images != null && images.size() == 1) {
            oneImageView.setVisibility(View.VISIBLE);
            oneImageView.updateWH(images.get(0));
        } else {
            oneImageView.setVisibility(View.GONE);
        }
        setHasComment(comment.getSubordinateQualifiedNum());
    }
    public void setHasComment(int subordinateQualifiedNum) {
        // Any count above 0 hides the hint; 0 or a negative count shows it.
        if (subordinateQualifiedNum > 0) {
            tvSofa.setVisibility(View.GONE);
        } else {
            tvSofa.setVisibility(View.VISIBLE);
        }
    }
}
