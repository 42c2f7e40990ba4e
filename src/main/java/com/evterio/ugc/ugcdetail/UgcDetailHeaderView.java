/*
 * Builds the header shown above the comment list: the author's name and avatar, a relative post
 * time, HTML content, and a media area. The media area shows one of a single image, a nine-image
 * grid, a video thumbnail or nothing. setData stores the post, which the click handlers and
 * setHasComment read later, so it must run before any of them. setHasComment switches between a
 * titled comment count and an empty-list placeholder.
 */
package com.evterio.ugc.ugcdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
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
import com.evterio.base.business.model.Image;
import com.evterio.base.business.model.Video;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.jaeger.library.SelectableTextHelper;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class UgcDetailHeaderView extends LinearLayout {

    private TextView name, createTime, content, tvReport,commentTitle;
    private ImageView userPic,adminImage;
    private SingleFitterImageView oneImageView;
    private NineGridView nineGridView;
    private FrameLayout videoLayout;
    /**
     * Stays null until setData runs; the video, report and comment-title code all read it.
     */
    private UgcModel ugcModel;
    private ImageView videoImage1;
    private ImageView videoImage2;

    /**
     * Kept for opening the login screen and the report dialog from click handlers.
     */
    private Context context;
    private TextView tvSofa;


    public UgcDetailHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view first, because initViews looks up child views that only
     * exist after inflation.
     */
    public UgcDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        inflate(context, R.layout.sm_detail_header_item, this);
        this.context = context;
        initViews();
    }

    private void initViews() {
        name = (TextView) findViewById(R.id.name);
        tvReport = (TextView) findViewById(R.id.tv_ugc_report);
        createTime = (TextView) findViewById(R.id.time);
        userPic = (ImageView) findViewById(R.id.thumbnail);
        adminImage = (ImageView) findViewById(R.id.adminImage);
        videoImage1=findViewById(R.id.videoImage1);
        videoImage2=findViewById(R.id.videoImage2);
        nineGridView = findViewById(R.id.nineGrid);
        oneImageView = findViewById(R.id.oneImage);
        tvSofa = findViewById(R.id.tv_empty_sofa);
        content = findViewById(R.id.content);
        commentTitle = findViewById(R.id.commentTitle);
        videoLayout = findViewById(R.id.videoLayout);
        tvReport.setVisibility(VISIBLE);
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the first video with a non-empty URL. If there is none, vurl keeps the last
                // video's value, or stays empty when the list is empty.
                String vurl = "";
                for (Video video : ugcModel.getVideos()) {
                    vurl = video.getVurl();
                    if (!TextUtils.isEmpty(vurl)) {
                        break;
                    }
                }
                JZVideoPlayerStandard.startFullscreen(v.getContext(), JZVideoPlayerStandard.class, vurl);
            }
        });
        // Makes the content text selectable; tapping it hides any open selection handles.
        SelectableTextHelper.setTextSelectable(content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectableTextHelper.hideShowingTextSelector();
            }
        });
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in goes to the login screen; anyone else gets a report
                // dialog for this post's company and doc id, marked as a post report.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(context);
                } else {
                    ReportDialog reportDialog = new ReportDialog(context);
                    reportDialog.setContentInfo(ugcModel.getCompanyid(), ugcModel.getDocid(), ReportInfo.REPORT_UGC);
                    reportDialog.show();
                }
            }
        });
    }

    /**
     * Images take priority over video: exactly one image shows the single view, two or more fill
     * the grid, and video is used only when there are no images. For example, a post with one
     * image and one video shows just the image.
     */
    public void setData(final UgcModel model) {
        ugcModel = model;
        List<Image> images = model.getImages();
        List<Video> videos = model.getVideos();
        if (images != null && images.size() == 1) {
            oneImageView.setVisibility(View.VISIBLE);
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            String iurl = images.get(0).getIurl();
            oneImageView.updateWH(iurl);
        } else if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGridView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            oneImageView.setVisibility(View.GONE);
            for (Image image : images) {
                ImageInfo info = new ImageInfo();
                // GIFs use the original URL as the thumbnail; other images ask ImageSizeUtils for
                // a sized version, and both keep the original URL as the large image.
                if (UrlUtils.isGif(image.getIurl())) {
                    info.setThumbnailUrl(image.getIurl());
                } else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image.getIurl(), 2));
                }
                info.setBigImageUrl(image.getIurl());
                imageInfo.add(info);
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfo));
        } else if (videos != null && videos.size() > 0) {
            oneImageView.setVisibility(View.GONE);
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
            // Makes the box half the screen width and 14/9 of that in height, using integer maths;
            // for example, a 1080 px screen gives 540 × 840.
            layoutParams.width = DPUtils.getScreenWidth(getContext()) / 2;
            layoutParams.height = layoutParams.width * 14 / 9;
            videoLayout.setLayoutParams(layoutParams);
            // The thumbnail comes from the first video's h5 URL, with a default drawable as the
            // placeholder.
            ImageBinder.bindThumbFromVideo(videoImage1, ugcModel.getVideos().get(0).getVh5url(),R.drawable.default_img);
        } else {
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            oneImageView.setVisibility(View.GONE);
        }
        createTime.setText(RelativeDateFormat.format(model.getCtime()));
        // Shows the post's own name, falls back to the author, and then falls back to the release
        // name.
        name.setText(TextUtils.isEmpty(model.getUgc_name()) ? (!TextUtils.isEmpty(model.getAuthor()) ? model.getAuthor() : model.getReleaseName()) : model.getUgc_name());
        if (!TextUtils.isEmpty(model.getSrcontent())) {
            content.setVisibility(VISIBLE);
            // The content is stored as HTML, so it is parsed before it is shown.
            content.setText(Html.fromHtml(model.getSrcontent()));
        } else {
            content.setVisibility(View.GONE);
        }
        ImageBinder.bindCircleImage(userPic, model.getUgc_headimgurl(), R.drawable.tx);

    }

    /**
     * The count in the title comes from the model, not from this flag, so the caller must write
     * the new count to the model first.
     */
    public void setHasComment(boolean isHasComment){
        if (isHasComment) {
            commentTitle.setText("全部评论（"+ugcModel.getCommentNum()+"）");
            tvSofa.setVisibility(View.GONE);
        } else {
            commentTitle.setText("全部评论（0）");
            tvSofa.setVisibility(View.VISIBLE);
        }
    }

}
