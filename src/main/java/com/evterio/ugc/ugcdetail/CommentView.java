/*
 * Renders one comment as a vertical row: avatar, name, relative time, text, admin badge and an
 * image grid. setData stores the CommentInfo, which onClick and setSelf later read, so it should
 * be called first. Tapping the reply icon posts a BeComment on the default EventBus for that
 * comment, unless the current user wrote it. setType shows or hides the reply icon, and setSelf
 * decides whether the delete view shows. That view is exposed so the caller can attach its own
 * handler.
 */
package com.evterio.ugc.ugcdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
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
import com.evterio.ugc.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentView extends LinearLayout implements View.OnClickListener {

    private  ImageView thumbnail;
    private  ImageView adminImage;
    private  TextView name;
    private  TextView time;
    private  TextView content;
    private  TextView delete;
    private  ImageView add;
    private CommentInfo commentInfo;
    private NineGridView nineGrid;

    public CommentView(Context context) {
        // Delegates so that both constructors inflate and wire the same layout.
        this(context,null);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as the root adds the layout's children directly to this view, which
        // is why the findViewById calls below succeed.
        inflate(context, R.layout.base_item_comment_detail_item,this);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.white));
        thumbnail = findViewById(R.id.thumbnail);
        adminImage = (ImageView) findViewById(R.id.adminImage);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        delete = findViewById(R.id.delete);
        add = (ImageView) findViewById(R.id.add);
        nineGrid = (NineGridView) findViewById(R.id.nineGrid);
        // Only the reply icon is wired here; clicks on delete are left to whoever calls getDelete.
        add.setOnClickListener(this);
    }

    public void setType(int type) {

        // Type 3 hides the reply icon and any other value shows it.
        if (type == 3) {

            add.setVisibility(View.GONE);
        }else {
            add.setVisibility(View.VISIBLE);
        }
    }

    public void setData(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
        ImageBinder.bindCircleImage(thumbnail, commentInfo.getDoCommentPortrait(), R.drawable.default_img);
        name.setText(commentInfo.getDoCommentName());
        String contentStr = commentInfo.getContent();
        String beCommentedName = commentInfo.getBeCommentedName();
        // A sid that differs from its pid is shown as a reply. With a replied-to name "AB" and
        // text "hi", the string is "回复AB:hi", and the span covers indices 2 to 4, colouring only
        // "AB" after the two-character prefix.
        if (!commentInfo.getSid().equals(commentInfo.getPid())) {
            String s = "回复" + beCommentedName + ":" + contentStr;
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(s);
            stringBuilder.setSpan(new ForegroundColorSpan(0XFFC535C2), 2, 2 + beCommentedName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(stringBuilder);
        } else {
            content.setText(contentStr);
        }

        // Identity 1 shows the admin badge and any other value hides it.
        if (commentInfo.getIdentity() == 1) {
            adminImage.setVisibility(View.VISIBLE);
        }else {
            adminImage.setVisibility(View.GONE);
        }

        time.setText(RelativeDateFormat.format(commentInfo.getCtime()));
        List<String> images = commentInfo.getImages();
        // A null or empty image list hides the grid entirely.
        if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageinfo = new ArrayList<>();
            nineGrid.setVisibility(View.VISIBLE);
            for (String url : images) {
                ImageInfo info = new ImageInfo();
                // GIFs keep their original URL as the thumbnail, while other images get a resized
                // URL from ImageSizeUtils with size argument 2. The large image is always the
                // original URL.
                if (UrlUtils.isGif(url)) {
                    info.setThumbnailUrl(url);
                }else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url,2));
                }
                info.setBigImageUrl(url);
                imageinfo.add(info);
            }
            // A fresh adapter on each bind replaces whatever images the grid held before.
            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(getContext(), imageinfo);
            nineGrid.setAdapter(nineGridViewClickAdapter);
        }else {
            nineGrid.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == add) {
            // Compares the current user's id with the comment author. A match shows a toast
            // instead of posting. The posted BeComment carries this comment's id as pid, its
            // author as the one being replied to, and its scid.
            if (!IService.getService(IUserData.class).getUserId().equals(commentInfo.getDoCommentId())) {
                BeComment beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                String doCommentName = commentInfo.getDoCommentName();
                beComment.setBeCommentedName(doCommentName);
                beComment.setScid(commentInfo.getScid());
                EventBus.getDefault().post(beComment);
            } else {
                ToastUtils.show("不能回复自己～") ;
            }
        }
        // The analytics tracking call runs for every click, not only clicks on the reply icon.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    // 是否显示‘删除’按钮
    public void setSelf(boolean isSelf) {
        // True forces delete to show. Otherwise delete shows only when the bound comment's author
        // is the current user, and stays hidden if setData has not yet been called.
        if (isSelf) {
            delete.setVisibility(View.VISIBLE);
        } else {
            if (commentInfo != null) {
                String doCommentId = commentInfo.getDoCommentId();
                boolean b = IService.getService(IUserData.class).getUserId().equals(doCommentId);
                if (b) {
                    delete.setVisibility(View.VISIBLE);
                }else {
                    delete.setVisibility(View.GONE);
                }
            }else {
                delete.setVisibility(View.GONE);
            }

        }
    }

    public TextView getDelete() {
        return delete;
    }

}
