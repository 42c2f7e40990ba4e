/*
 * Renders the header of a note detail screen from a ContentDetailModel: the author avatar, name,
 * relative time, admin badge and selectable body text, plus one media block. That block is a
 * single image, a nine-image grid, a video cover, or nothing. The constructor inflates a fixed
 * layout into this vertical LinearLayout and caches its child views. setDetail stores the model,
 * switches the blocks' visibility and binds data, and setVideoWH sizes the video cover. The avatar
 * click handler, the circle label click handler and setHasComment all read the stored model, so
 * setDetail needs to run before any of them.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.seedingmaster.R;
import com.jaeger.library.SelectableTextHelper;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewDetailHeaderView extends LinearLayout {

    private TextView name, createTime;
    private TextView tvCircleName, tvSofa;
    private ImageView userPic;
    private ImageView adminImage;
    private TextView content, commentTitle;
    private ImageView videoImage1, videoImage2;
    private FrameLayout videoLayout;
    private NineGridView nineGridView;
    private SingleFitterImageView oneImageView;
    /**
     * Model from the last setDetail call. It stays null until then, and the click handlers and
     * setHasComment dereference it.
     */
    private ContentDetailModel data;
    /**
     * Both are handed to the circle screen by the circle label's click handler; setDetail fills
     * circleId.
     */
    private String circleName, circleId;

    public NewDetailHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Inflating with this as root attaches the layout's views as children, so initViews has to
     * come after it for findViewById to find them.
     */
    public NewDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        inflate(context, R.layout.sm_detail_header_item, this);
        initViews();
    }

    private void initViews() {
        name = findViewById(R.id.name);
        createTime = findViewById(R.id.time);
        userPic = findViewById(R.id.thumbnail);
        adminImage = findViewById(R.id.adminImage);
        videoImage1 = findViewById(R.id.videoImage1);
        videoImage2 = findViewById(R.id.videoImage2);
        nineGridView = findViewById(R.id.nineGrid);
        oneImageView = findViewById(R.id.oneImage);
        tvCircleName = findViewById(R.id.item_master_type);
        tvSofa = findViewById(R.id.tv_empty_sofa);
        content = findViewById(R.id.content);
        commentTitle = findViewById(R.id.commentTitle);
        videoLayout = findViewById(R.id.videoLayout);
        // Makes the body long-press selectable; a plain tap then only dismisses any open selection
        // handles.
        SelectableTextHelper.setTextSelectable(content);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectableTextHelper.hideShowingTextSelector();
            }
        });
        userPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no avatar URL there is nothing to preview, so the tap is ignored.
                if (TextUtils.isEmpty(data.getFansThumbnail())) {
                    return;
                }
                List<ImageInfo> list = new ArrayList<>();
                ImageInfo imageInfo = new ImageInfo();
                if (com.evterio.base.utils.UrlUtils.isGif(data.getFansThumbnail())) {
                    imageInfo.setThumbnailUrl(data.getFansThumbnail());
                } else {
                    imageInfo.setThumbnailUrl(data.getFansThumbnail());
                }
                imageInfo.setBigImageUrl(data.getFansThumbnail());
                // The preview gets a one-element list, and CURRENT_ITEM 0 points at that only
                // entry.
                list.add(0, imageInfo);

                Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                // The ArrayList is Serializable, so the cast holds; the list and start index go to
                // the preview activity under these keys.
                bundle.putSerializable("IMAGE_INFO", (Serializable) list);
                bundle.putInt("CURRENT_ITEM", 0);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(0, 0);
            }
        });
        tvCircleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("CIRCLE_NAME", circleName);
                bundle.putString("CIRCLE_ID", circleId);
                bundle.putString("CIRCLE_COMPANYID", data.getCompanyid());
                // Opens the circle screen with the circle name, the circle id and the model's
                // company id.
                Router.launchCircleDynamicsActivity(v.getContext(), bundle);
            }
        });
    }

    /**
     * Exactly one media block is shown. One image goes to the single-image view, sized from its
     * URL. Two or more images go to the grid. Videos are used only when images is null or empty,
     * and with neither all three blocks are hidden. For example, 3 images plus 1 video shows only
     * the grid.
     */
    public void setDetail(ContentDetailModel data) {
        this.data = data;
        List<ContentDetailModel.ImagesBean> images = data.getImages();
        List<ContentDetailModel.VideosBean> videos = data.getVideos();
        if (images != null && images.size() == 1) {
            oneImageView.setVisibility(VISIBLE);
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            String oneImagePath = images.get(0).getIurl();
            oneImageView.updateWH(oneImagePath);
        } else if (images != null && images.size() > 0) {
            List<ImageInfo> list = new ArrayList<>();
            oneImageView.setVisibility(GONE);
            nineGridView.setVisibility(VISIBLE);
            videoLayout.setVisibility(GONE);
            for (ContentDetailModel.ImagesBean b : images) {
                ImageInfo imageInfo = new ImageInfo();
                if (com.evterio.base.utils.UrlUtils.isGif(b.getIurl())) {
                    imageInfo.setThumbnailUrl(b.getIurl());
                } else {
                    // Grid thumbnails for non-GIF images use a resized URL from ImageSizeUtils at
                    // argument 2, while the full-size view keeps the original URL.
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(b.getIurl(), 2));
                }
                imageInfo.setBigImageUrl(b.getIurl());
                list.add(imageInfo);
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(getContext(), list);
            nineGridView.setAdapter(adapter);
        } else if (videos != null && videos.size() > 0) {
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(VISIBLE);
            oneImageView.setVisibility(GONE);

            // These start empty, so an empty-handed loop still leaves defined values.
            String finalVideoPath = "";
            String finalImagePath = "";

            int width = 0;
            int height = 0;

            // use the first video that has both a url and a thumbnail
            for (ContentDetailModel.VideosBean b : videos) {
                // If no entry has both a URL and a thumbnail, the loop ends with the last entry's
                // values. For example, [A without thumbnail, B with both] picks B, while [A, C
                // both lacking one] keeps C.
                finalVideoPath = b.getVurl();
                finalImagePath = b.getVthumburl();
                width = b.getWidth();
                height = b.getHeight();
                if (!TextUtils.isEmpty(finalVideoPath) && !TextUtils.isEmpty(finalImagePath)) {
                    break;
                }
            }
            // The values are copied into variables that are never reassigned so the anonymous
            // listeners can capture them.
            String finalImagePath1 = finalImagePath;
            // Without a thumbnail, the model's width and height decide the layout immediately.
            // Otherwise the layout is applied only when ImageBinder calls getWHSuccess with the
            // size it settles on.
            if (TextUtils.isEmpty(finalImagePath)) {
                setVideoWH(getContext(), videoImage1, videoImage2, finalImagePath, width, height);
            } else {
                ImageBinder.getImageWH(this, finalImagePath, width, height, new ImageBinder.GetWHListener() {
                    @Override
                    public void getWHSuccess(int width, int height) {
                        setVideoWH(getContext(), videoImage1, videoImage2, finalImagePath1, width, height);
                    }
                });
            }
            String finalVideoPath1 = finalVideoPath;
            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the cover plays the chosen video URL full screen.
                    JZVideoPlayerStandard.startFullscreen(v.getContext(), JZVideoPlayerStandard.class, finalVideoPath1);
                }
            });

        } else {
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            oneImageView.setVisibility(GONE);
        }

        // The avatar falls back to the tx drawable when the URL gives no image.
        ImageBinder.bindCircleImage(userPic, data.getFansThumbnail(), R.drawable.tx);
        createTime.setText(RelativeDateFormat.format(data.getCtime()));
        name.setText(data.getFansName());
        if (!TextUtils.isEmpty(data.getSrcontent())) {
            content.setVisibility(VISIBLE);
            content.setText(data.getSrcontent());
        } else {
            content.setVisibility(GONE);
        }
        // Identity 1 shows the admin badge; any other value hides it.
        if (data.getIdentity() == 1) {
            adminImage.setVisibility(VISIBLE);
        } else {
            adminImage.setVisibility(GONE);
        }
        commentTitle.setVisibility(VISIBLE);

        // The circle label is hidden on every call, whatever the model holds.
        tvCircleName.setVisibility(View.GONE);
        circleId = data.getCircleId();
        // Strips a JSON-array-style wrapper, so ["42"] becomes 42; an id without the wrapper
        // passes through unchanged.
        if (!TextUtils.isEmpty(circleId)) {
            circleId = circleId.replace("[\"", "");
            circleId = circleId.replace("\"]", "");
        }

    }

    /**
     * Reads the stored model's comment count, so setDetail must have run. True puts that count in
     * the title and hides the empty-state view; false shows 0 and reveals it.
     */
    public void setHasComment(boolean hasComment) {
        if (hasComment) {
            commentTitle.setText("全部评论（" + data.getCommentNum() + "）");
            tvSofa.setVisibility(GONE);
        } else {
            commentTitle.setText("全部评论（0）");
            tvSofa.setVisibility(VISIBLE);
        }
    }

    /**
     * Height at least equal to width counts as portrait, so a square video takes this first
     * branch. Its first view is half the screen wide in a 9:14 box. Landscape uses the second view
     * instead. videoPath is the thumbnail URL loaded into whichever view is visible.
     */
    private void setVideoWH(Context context, ImageView imageView, ImageView imageView2, String videoPath, int width, int height) {
        if (height >= width) {
            // 竖屏 占屏幕宽度的 1/2
            imageView.setVisibility(VISIBLE);
            imageView2.setVisibility(GONE);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            int screenW = DPUtils.getScreenWidth(context);
            params.width = screenW / 2;
            // Multiplying before dividing keeps integer precision; on a 1080 px screen this gives
            // 540 * 14 / 9 = 840.
            params.height = params.width * 14 / 9;
            imageView.setLayoutParams(params);
            ImageBinder.bind(imageView, videoPath, R.drawable.default_img);
        } else {
            // 横屏 占屏幕宽度
            imageView.setVisibility(GONE);
            imageView2.setVisibility(VISIBLE);
            ViewGroup.LayoutParams params = imageView2.getLayoutParams();
            int screenW = DPUtils.getScreenWidth(context);
            // A 14 dp margin is taken off each side. On a 1080 px, 3x-density screen that is 1080
            // - 84 = 996 wide and 996 * 9 / 16 = 560 high.
            params.width = screenW - DPUtils.dp2px(14) * 2;
            params.height = params.width * 9 / 16;
            imageView2.setLayoutParams(params);
            ImageBinder.bind(imageView2, videoPath, R.drawable.default_img);
        }
    }

}
