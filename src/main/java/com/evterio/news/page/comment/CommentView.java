/*
 * A standalone vertical view that inflates the same row layout as the list adapter and shows one
 * comment. setData fills the avatar, name, text, relative time and image grid, and keeps the
 * comment for later calls. setSelf decides whether the delete view shows. A tap on the add view
 * posts a BeComment reply request on EventBus, and getDelete hands the delete view to the caller
 * to wire up. Unlike the adapter, it has no admin badge, and every non-empty image list, even a
 * single image, goes to the nine-grid.
 */
package com.evterio.news.page.comment;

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
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentView extends LinearLayout implements View.OnClickListener {
    private ImageView thumbnail;
    private TextView name;
    private TextView time;
    private TextView content;
    private TextView delete;
    private ImageView add;
    private NineGridView nineGrid;
    /**
     * Set by setData, and read by onClick and setSelf. setSelf hides delete while it is null.
     */
    private CommentInfo commentInfo;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        inflate(context, R.layout.news_item_comment_detail_item, this);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.white));
        thumbnail = findViewById(R.id.thumbnail);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        delete = findViewById(R.id.delete);
        add = findViewById(R.id.add);
        nineGrid = findViewById(R.id.nineGrid);
        // Only the add view listens here. The delete view gets no listener in this class and is
        // exposed through getDelete.
        add.setOnClickListener(this);
    }

    public void setData(CommentInfo data) {
        this.commentInfo = data;
        ImageBinder.bindCircleImage(thumbnail, data.getDoCommentPortrait(), R.drawable.default_img);
        name.setText(data.getDoCommentName());
        final String message = data.getContent();
        String nickName = data.getBeCommentedName();
        // A pid that differs from sid marks a reply, the same rule as the adapter, but with an
        // ASCII colon and a purple span. Example: nickName "Bo" gives a span over indices 2 to 4,
        // covering only the name.
        if (!data.getSid().equals(data.getPid())) {
            String head = "回复" + nickName + ":";
            String allMessage = head + message;
            SpannableStringBuilder builder = new SpannableStringBuilder(allMessage);
            // highlight the replied-to name that follows the two-character prefix
            builder.setSpan(new ForegroundColorSpan(0xffc535c2), 2, nickName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(builder);
        } else {
            content.setText(message);
        }
        // Uses formatRoad rather than the format call used by the adapter.
        time.setText(RelativeDateFormat.formatRoad(data.getCtime()));

        List<String> images = data.getImages();
        // Any non-empty list, including one image, builds the nine-grid. GIFs keep their URL as
        // the thumbnail, and other images get the resized URL. A null or empty list hides the
        // grid.
        if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageInfos = new ArrayList<>();
            nineGrid.setVisibility(VISIBLE);
            for (String imageUrl : images) {
                ImageInfo imageInfo = new ImageInfo();
                if (UrlUtils.isGif(imageUrl)) {
                    imageInfo.setThumbnailUrl(imageUrl);
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(imageUrl, 2));
                }
                imageInfo.setBigImageUrl(imageUrl);
                imageInfos.add(imageInfo);
            }
            nineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfos));
        } else {
            nineGrid.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Builds the same reply target as the adapter and also copies the scid.
        if(v==add){
            BeComment beComment=new BeComment();
            beComment.setPid(commentInfo.getCommentId());
            beComment.setBeCommentedId(commentInfo.getDoCommentId());
            beComment.setBeCommentedName(commentInfo.getDoCommentName());
            beComment.setScid(commentInfo.getScid());
            EventBus.getDefault().post(beComment);
        }
        // Every click is reported to the analytics helper, whichever view was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public TextView getDelete() {
        return delete;
    }

    /**
     * True forces the delete view visible. Otherwise it is shown only when the stored comment's
     * author equals the current user. Call this after setData, because before that the delete view
     * is always hidden.
     */
    public void setSelf(boolean self) {
        if (self) {
            delete.setVisibility(VISIBLE);
        } else if (commentInfo != null) {
            String doCommentId = commentInfo.getDoCommentId();
            if (IService.getService(IUserData.class).getUserId().equals(doCommentId)) {
                delete.setVisibility(VISIBLE);
            } else {
                delete.setVisibility(GONE);
            }
        } else {
            delete.setVisibility(GONE);
        }
    }
}
