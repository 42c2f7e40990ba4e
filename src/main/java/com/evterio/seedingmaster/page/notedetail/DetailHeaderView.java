/*
 * Renders the header of a post detail page (author, time, text, media and comment title) and
 * drives the like toggle. setData stores the PostModel, picks one media mode (single image, image
 * grid, video cover or none), then asks IInteract for the current like state. The shared
 * supportCallback receives the results of checkSupport, addSupportNew and cancelSupportNew. It
 * updates checkFlag, the model's like count and the like icon. The add and cancel results also
 * re-enable the like button that the click handler disabled and update ViewCountApi. setHasComment
 * has to come before setData, because setData reads hasComment.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.seedingmaster.R;
import com.jaeger.library.SelectableTextHelper;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DetailHeaderView extends LinearLayout {
    private TextView name;
    private TextView createTime;
    private TextView content;
    private TextView commentTitle;
    private ImageView likeImage;
    private TextView likeNum;
    private ImageView userPic;
    private ImageView adminImage;
    private SingleFitterImageView oneImage;
    private NineGridView nineGridView;
    private ImageView videoImage1;
    private ImageView videoImage2;
    private LinearLayout likeLayout;
    private FrameLayout videoLayout;
    /**
     * Whether the current user has liked the post. A tap cancels when it is true and adds when it
     * is false, and only supportCallback changes it.
     */
    private boolean checkFlag = false;
    /**
     * Set by setData. The click handlers and like requests read it, so they assume setData has
     * already run.
     */
    private PostModel postModel;

    public DetailHeaderView(Context context) {
        this(context, null);
    }

    public DetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        View.inflate(context, R.layout.sm_detail_header_item, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    private void initViews() {
        name = findViewById(R.id.name);
        likeNum = findViewById(R.id.like);
        createTime = findViewById(R.id.time);
        userPic = findViewById(R.id.thumbnail);
        adminImage = findViewById(R.id.adminImage);
        videoImage1 = findViewById(R.id.videoImage1);
        videoImage2 = findViewById(R.id.videoImage2);
        likeImage = findViewById(R.id.likeImage);
        nineGridView = findViewById(R.id.nineGrid);
        oneImage = findViewById(R.id.oneImage);
        content = findViewById(R.id.content);
        commentTitle = findViewById(R.id.commentTitle);
        videoLayout = findViewById(R.id.videoLayout);
        likeLayout = findViewById(R.id.likeLayout);

        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A user who is not logged in is sent to the login page and no like request is
                // made.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(v.getContext());
                } else {
                    // The button stays disabled while a request is pending, which blocks repeat
                    // taps. addSupportSuccess, cancelSupportSuccess and failed re-enable it.
                    likeLayout.setEnabled(false);
                    if (checkFlag) {
                        cancelLike();
                    } else {
                        addLike();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        videoLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Takes the first non-empty video URL. If none is non-empty, it ends up holding
                // the last entry, or an empty string when the list is empty.
                String videoUrl = "";
                for (String url : postModel.getVideos()) {
                    videoUrl = url;
                    if (!TextUtils.isEmpty(videoUrl)) {
                        break;
                    }
                }
                // These are static fields, so forcing portrait here applies to every JZVideoPlayer
                // opened after this.
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                JZVideoPlayerStandard.startFullscreen(v.getContext(), JZVideoPlayerStandard.class, videoUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The post text can be selected, and tapping it hides any selection handles that are
        // showing.
        SelectableTextHelper.setTextSelectable(content);
        content.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SelectableTextHelper.hideShowingTextSelector();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setData(PostModel postModel) {
        this.postModel = postModel;
        List<String> images = postModel.getImages();
        List<String> videos = postModel.getVideos();
        // Images take priority over videos, so a post that has both shows only its images. Exactly
        // one image goes to SingleFitterImageView, which sizes itself from the URL through
        // updateWH.
        if (images != null && images.size() == 1) {
            oneImage.setVisibility(VISIBLE);
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            String url = images.get(0);
            oneImage.updateWH(url);

        } else if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageInfos = new ArrayList<>();
            nineGridView.setVisibility(VISIBLE);
            videoLayout.setVisibility(GONE);
            oneImage.setVisibility(GONE);

            // Both branches use the original URL as the thumbnail, so the thumbnail and the full
            // image are always the same URL.
            for (String url : images) {
                ImageInfo imageInfo = new ImageInfo();
                if (UrlUtils.isGif(url)) {
                    imageInfo.setThumbnailUrl(url);
                } else {
                    imageInfo.setThumbnailUrl(url);
                }
                imageInfo.setBigImageUrl(url);
                imageInfos.add(imageInfo);
            }

            nineGridView.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfos));
        } else if (videos != null && videos.size() > 0) {
            oneImage.setVisibility(GONE);
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(VISIBLE);
            videoImage1.setVisibility(VISIBLE);
            videoImage2.setVisibility(GONE);
            ViewGroup.LayoutParams params = videoImage1.getLayoutParams();
            // The video cover is half the screen width and 14/9 as tall. On a 1080px screen that
            // is 540px wide and 540 * 14 / 9 = 840px tall. Only the first video's cover is bound.
            params.width = DPUtils.getScreenWidth(getContext()) / 2;
            params.height = params.width * 14 / 9;
            videoImage1.setLayoutParams(params);
            ImageBinder.bindThumbFromVideo(videoImage1, postModel.getVideos().get(0), com.evterio.base.R.drawable.default_img);
        } else {
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            oneImage.setVisibility(GONE);
        }
        ImageBinder.bindCircleImage(userPic, postModel.getReleasePortrait(), R.drawable.tx);
        createTime.setText(RelativeDateFormat.format(postModel.getCtime()));

        name.setText(postModel.getReleaseName());
        if (!TextUtils.isEmpty(postModel.getContent())) {
            content.setVisibility(VISIBLE);
            content.setText(postModel.getContent());
        } else {
            content.setVisibility(GONE);
        }
        // Only releaseType "user" shows the badge. Calling equals on the literal means a null type
        // simply hides the badge.
        if ("user".equals(postModel.getReleaseType())) {
            adminImage.setVisibility(VISIBLE);
        } else {
            adminImage.setVisibility(GONE);
        }

        if (hasComment) {
            commentTitle.setVisibility(VISIBLE);
        } else {
            commentTitle.setVisibility(GONE);
        }

        // A zero or negative count starts blank. Once the like state arrives, updateLike shows
        // "点赞" in its place.
        likeNum.setText(postModel.getLikeNum() <=0 ? "" : (postModel.getLikeNum() + ""));
        checkLike();
    }

    private void updateLike(boolean isLiked) {
        // The count text is the same in both states; only the icon changes.
        if (isLiked) {
            likeNum.setText(postModel.getLikeNum() <=0 ? "点赞" : (postModel.getLikeNum() + ""));
            likeImage.setImageResource(com.evterio.base.R.drawable.base_icon_like_select);
        } else {
            likeNum.setText(postModel.getLikeNum() <=0 ? "点赞" : (postModel.getLikeNum() + ""));
            likeImage.setImageResource(com.evterio.base.R.drawable.base_icon_like);
        }
    }

    private void checkLike() {
        // The answer comes back through supportCallback.supportStatus, which sets checkFlag and
        // the count.
        IService.getService(IInteract.class).checkSupport(postModel.getPostId(), supportCallback);
    }

    private void addLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = postModel.getPostId();
        supportInfo.name = postModel.getContent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        // Expects the post to have at least one parent. get(0) throws on an empty list.
        supportInfo.sid = postModel.getParents().get(0);
        supportInfo.countNum = postModel.getLikeNum();
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    private void cancelLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = postModel.getPostId();
        supportInfo.name = postModel.getContent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.countNum = postModel.getLikeNum();
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }

    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean state, int count) {
            checkFlag = state;
            postModel.setLikeNum(count);
            updateLike(state);
        }

        @Override
        public void addSupportSuccess(int count) {
            likeLayout.setEnabled(true);
            checkFlag = true;
            postModel.setLikeNum(count);
            updateLike(true);
            // Flags the list item for refresh and records the new like state and count in
            // ViewCountApi. Only a successful add also posts an AddLikeEvent with add set to 1.
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setLiked(true);
            ViewCountApi.getInstance().setViewCount(count);
            AddLikeEvent addLikeEvent = new AddLikeEvent();
            addLikeEvent.add = 1;
            EventBus.getDefault().post(addLikeEvent);
        }

        @Override
        public void cancelSupportSuccess(int count) {
            likeLayout.setEnabled(true);
            checkFlag = false;
            postModel.setLikeNum(count);
            updateLike(false);
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setLiked(false);
            ViewCountApi.getInstance().setViewCount(count);
        }

        @Override
        public void failed(boolean type) {
            likeLayout.setEnabled(true);
        }
    };

    /**
     * Read only by setData, so changing it afterwards has no effect until setData runs again.
     */
    boolean hasComment = false;

    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }
}
