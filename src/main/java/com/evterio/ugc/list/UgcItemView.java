/*
 * Renders one user post in the list: avatar, name, relative time, collapsible text, one kind of
 * media (a single image, an image grid or a video thumbnail), like and comment counts, and a
 * report action. setData binds a model and then asks the interact service for the like state. The
 * shared supportCallback receives the status, add and cancel results, and updates checkFlag, the
 * model's like count and the like icon. The like button disables itself until one of the add,
 * cancel or failed callbacks enables it again. Taps on media and successful likes record a
 * page-view log through pvUploadLog.
 */
package com.evterio.ugc.list;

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
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.Image;
import com.evterio.base.business.model.Video;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * ugc列表中的一个Item View
 */
public class UgcItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept for the report dialog and the login route started from the report button.
     */
    private Context context;
    private ImageView userPic;
    private TextView name;
    private TextView intro;
    private TextView createTime;
    private ImageView videoImage;

    private ImageView likeImage;

    private NineGridView nineGridView;
    private SingleFitterImageView oneImage;
    private TextView expandableTextView;
    private TextView expandTip;
    private FrameLayout videoLayout;
    private LinearLayout likeLayout;
    private TextView likeCount;
    private TextView comment_size;//评论数量

    private TextView tvReport;


    /**
     * Set by setData and read by every click handler and callback, so it must be bound before any
     * of them fire; recycled rows replace it on each bind.
     */
    private UgcModel ugcModel;

    public UgcItemView(Context context) {
        this(context, null);
    }

    public UgcItemView(Context context, @Nullable AttributeSet attrs) {
        // The layout is inflated before initViews and addListener because both look up child views
        // that exist only after inflation.
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        inflate(context, R.layout.ugc_note_item_layout, this);
        this.context = context;
        initViews();
        addListener();
    }

    private void addListener() {
        videoLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to login and no like request or state change
                // happens.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(v.getContext());
                } else {
                    // Disabling blocks repeated taps while a request is in flight; supportCallback
                    // enables it again on add success, cancel success or failure.
                    v.setEnabled(false);
                    // checkFlag holds the last known like state: true sends a cancel, false sends
                    // an add.
                    if (checkFlag) {
                        cancelLike();
                    } else {
                        addLike();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The expand tip shares onClickListener, which reads and flips isClose.
        expandTip.setOnClickListener(onClickListener);
        tvReport.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(context);
                } else {
                    ReportDialog reportDialog = new ReportDialog(context);
                    // The report targets the company id and doc id of whichever model is bound
                    // when the button is tapped.
                    reportDialog.setContentInfo(ugcModel.getCompanyid(), ugcModel.getDocid(), ReportInfo.REPORT_UGC);
                    reportDialog.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initViews() {
        name = findViewById(R.id.name);
        intro = findViewById(R.id.intro);
        createTime = findViewById(R.id.time);
        tvReport = findViewById(R.id.tv_ugc_report);
        userPic = findViewById(R.id.thumbnail);
        videoImage = findViewById(R.id.videoImage3);
        likeImage = findViewById(R.id.likeImage);
        nineGridView = findViewById(R.id.nineGrid);
        oneImage = findViewById(R.id.oneImage);
        expandableTextView = findViewById(R.id.comment);
        expandTip = findViewById(R.id.expandTip);
        videoLayout = findViewById(R.id.videoLayout);
        likeLayout = findViewById(R.id.likeLayout);
        likeCount = findViewById(R.id.like);
        comment_size = findViewById(R.id.comment_size);

        // Long-press selection is enabled on the post text.
        SelectableTextHelper.setTextSelectable(expandableTextView);
        // A tap on the text is handled here, only hiding any open selection handles, so it is
        // consumed by the text view and does not reach the row's own click listener.
        expandableTextView.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SelectableTextHelper.hideShowingTextSelector();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setData(UgcModel ugc) {
        ugcModel = ugc;
        List<Image> imageList = ugc.getImages();
        List<Video> videoList = ugc.getVideos();
        // Media branches are checked in order: exactly one image, then several images, then videos
        // only when there are no images, else nothing; a post with one image and one video shows
        // only the image.
        if (imageList != null && imageList.size() == 1) {
            oneImage.setVisibility(VISIBLE);
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            String imageUrl = imageList.get(0).getIurl();
            oneImage.updateWH(imageUrl);
            oneImage.setClickListener(new SingleFitterImageView.ClickListener() {
                @Override
                public void onClick() {
                    pvUploadLog();
                }
            });
        } else if (imageList != null && imageList.size() > 0) {
            ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
            nineGridView.setVisibility(VISIBLE);
            videoLayout.setVisibility(GONE);
            oneImage.setVisibility(GONE);
            for (Image image : imageList) {
                ImageInfo item = new ImageInfo();
                // GIFs keep their original URL as the thumbnail; other images get a resized URL
                // from ImageSizeUtils, while the large preview always uses the original URL.
                if (UrlUtils.isGif(image.getIurl())) {
                    item.setThumbnailUrl(image.getIurl());
                } else {
                    item.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image.getIurl(), 2));
                }
                item.setBigImageUrl(image.getIurl());
                imageInfoList.add(item);
            }
            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(getContext(), imageInfoList);
            // A tap on any grid image logs a page view.
            nineGridViewClickAdapter.setClickListener(new NineGridViewClickAdapter.ClickListener() {
                @Override
                public void onClick() {
                    pvUploadLog();
                }
            });
            nineGridView.setAdapter(nineGridViewClickAdapter);
        } else if (videoList != null && videoList.size() > 0) {
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(VISIBLE);
            oneImage.setVisibility(GONE);
            ViewGroup.LayoutParams params = videoImage.getLayoutParams();
            // Width is half the screen and height keeps a 9:14 ratio, multiplied before dividing
            // to keep precision: a 1080 px screen gives 540 wide and 540*14/9 = 840 high.
            params.width = DPUtils.getScreenWidth(getContext()) / 2;
            params.height = (params.width * 14) / 9;
            videoImage.setLayoutParams(params);
            // The thumbnail is taken from the first video's vh5url, with a default image as
            // placeholder.
            ImageBinder.bindThumbFromVideo(videoImage, ugc.getVideos().get(0).getVh5url(), R.drawable.default_img);
        } else {
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            oneImage.setVisibility(GONE);
        }
        // An empty head URL and one equal to the default head both show the default head; any
        // other URL is loaded, with the same placeholder in every case.
        if (TextUtils.isEmpty(ugc.getUgc_headimgurl())) {
            ImageBinder.bindCircleImage(userPic, OnAirConsts.defaultHeadUrl, R.drawable.tx);
        } else {
            if (OnAirConsts.defaultHeadUrl.equals(ugc.getUgc_headimgurl())) {
                ImageBinder.bindCircleImage(userPic, OnAirConsts.defaultHeadUrl, R.drawable.tx);
            } else {
                ImageBinder.bindCircleImage(userPic, ugc.getUgc_headimgurl(), R.drawable.tx);
            }

        }
        // Falls back to the author when the display name is empty.
        name.setText(!TextUtils.isEmpty(ugc.getUgc_name()) ? ugc.getUgc_name() : ugc.getAuthor());
        createTime.setText(RelativeDateFormat.format(ugc.getCtime()));
        if (!TextUtils.isEmpty(ugc.getSrcontent())) {
            // The limit is lifted before measuring because a recycled row may still be capped at
            // three lines.
            expandableTextView.setMaxLines(Integer.MAX_VALUE);
            expandableTextView.setText(Html.fromHtml(ugc.getSrcontent()));
            // Posted so the line count reflects real wrapping after layout: 12 lines collapse to 3
            // with the tip shown and isClose true, while 9 lines stay full with the tip hidden.
            expandableTextView.post(new Runnable() {
                @Override
                public void run() {
                    if (expandableTextView.getLineCount() >= 10) {
                        expandTip.setVisibility(VISIBLE);
                        expandTip.setText("展开");//展开
                        expandableTextView.setMaxLines(3);
                        isClose = true;
                    } else {
                        expandTip.setVisibility(GONE);
                        isClose = false;
                    }
                }
            });
            expandableTextView.setVisibility(VISIBLE);
        } else {
            expandTip.setVisibility(GONE);
            expandableTextView.setVisibility(GONE);
        }

        String likeNum = "点赞";
        // A positive count is shown with a leading space, for example 5 becomes " 5"; zero or less
        // keeps the plain like label, and the comment count below follows the same rule.
        if (ugc.getLikeNum() > 0 && !TextUtils.isEmpty(ugc.getLikeNum() + "")) {
            likeNum = " " + ugc.getLikeNum();

        }


        String commmentNum = "评论";
        if (ugc.getCommentNum() > 0 && !TextUtils.isEmpty(ugc.getCommentNum() + "")) {
            commmentNum = " " + ugc.getCommentNum();
        }
        likeCount.setText(likeNum);
        comment_size.setText(commmentNum);
        // The like state is refreshed asynchronously, and its reply may overwrite the like text
        // set just above.
        checkLike();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the video area is handled here; other views only reach the tracking call.
        if (v.getId() == R.id.videoLayout) {
            String url = "";
            // Uses the first video with a non-empty vurl; if none has one, url ends as the last
            // video's value.
            for (Video video : ugcModel.getVideos()) {
                url = video.getVurl();
                if (!TextUtils.isEmpty(url)) {
                    break;
                }
            }
            JZVideoPlayerStandard.startFullscreen(v.getContext(), JZVideoPlayerStandard.class, url);
            pvUploadLog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds a page-view record with source and type "ugc" and page id "ugcList" from the bound
     * model and current user id; it is sent on image, grid and video taps and after a successful
     * like.
     */
    private void pvUploadLog() {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = ugcModel.getDocid();
        statisticsInfo.source = "ugc";
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = ugcModel.getCompanyid();
        statisticsInfo.docType = StatisticsInfo.getDocType(-2);
        statisticsInfo.title = ugcModel.getTitle();
        statisticsInfo.type = "ugc";
        statisticsInfo.pageId = "ugcList";
        statisticsInfo.docUserId = ugcModel.getUserid();
        statisticsInfo.userName = ugcModel.getAuthor();
        IService.getService(ILog.class).addActionLogByPv(statisticsInfo);
    }

    /**
     * True while the text is collapsed to three lines; set by the measuring runnable in setData
     * and flipped on each tap of the tip.
     */
    private boolean isClose = false;
    private OnClickListener onClickListener = new OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Collapsed text expands to unlimited lines and the tip switches to the collapse
            // label; expanded text goes back to three lines.
            if (isClose) {
                expandTip.setText("收起");//收起
                expandableTextView.setMaxLines(Integer.MAX_VALUE);
            } else {
                expandTip.setText("展开");//展开
                expandableTextView.setMaxLines(3);
            }
            isClose = !isClose;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Last like state known for the bound post; it decides whether a tap adds or cancels.
     */
    private boolean checkFlag;

    /**
     * In the liked state a count of zero or less is shown as "1", otherwise the count; unliked
     * shows the count or the like label when it is zero. Unlike setData, no leading space is
     * added.
     */
    private void updateLike(boolean flag) {
        if (flag) {//显示点赞了
            if (ugcModel.getLikeNum() <= 0) {
                likeCount.setText("1");
            } else {
                String c = (ugcModel.getLikeNum() <= 0) ? "点赞" : ugcModel.getLikeNum() + "";
                likeCount.setText(c);
            }
            likeImage.setImageResource(R.drawable.base_icon_like_select);
        } else {//取消了点赞
            String c = (ugcModel.getLikeNum() <= 0) ? "点赞" : ugcModel.getLikeNum() + "";
            likeCount.setText(c);
            likeImage.setImageResource(R.drawable.base_icon_like);
        }
    }

    private void checkLike() {
        // The model is captured so a late status reply for a row that has since been rebound to
        // another post is dropped; only the status reply is checked this way, and the other
        // results are forwarded unchanged.
        final UgcModel model = ugcModel;
        IService.getService(IInteract.class).checkSupport(model.getDocid(), new SupportCallback() {
            @Override
            public void supportStatus(boolean isSupport, int supportNum) {
                if (model == ugcModel) {
                    supportCallback.supportStatus(isSupport, supportNum);
                }
            }

            @Override
            public void addSupportSuccess(int supportNum) {
                supportCallback.addSupportSuccess(supportNum);
            }

            @Override
            public void cancelSupportSuccess(int supportNum) {
                supportCallback.cancelSupportSuccess(supportNum);
            }

            @Override
            public void failed(boolean isSupport) {
                supportCallback.failed(isSupport);
            }
        });
    }

    private void addLike() {
        SupportInfo info = new SupportInfo();
        // Both id and sid carry the doc id, and the post text is sent as the name.
        info.id = ugcModel.getDocid();
        info.name = ugcModel.getSrcontent();
        info.type = "content";
        info.countType = "support";
        info.sid = ugcModel.getDocid();
        IService.getService(IInteract.class).addSupport(info, supportCallback);
    }

    private void cancelLike() {
        // Same fields as addLike except that sid is not set.
        SupportInfo info = new SupportInfo();
        info.id = ugcModel.getDocid();
        info.name = ugcModel.getSrcontent();
        info.type = "content";
        info.countType = "support";
        IService.getService(IInteract.class).cancelSupport(info, supportCallback);
    }

    /**
     * Shared by the status check, add and cancel; it writes checkFlag and the model's like count,
     * then redraws through updateLike.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupport, int supportNum) {
            // 获取点赞状态的回调
            checkFlag = isSupport;
            // The status reply replaces the local count with the service's number.
            ugcModel.setLikeNum(supportNum);
            updateLike(isSupport);
        }

        @Override
        public void addSupportSuccess(int supportNum) {
            // 添加点赞的回调
            likeLayout.setEnabled(true);
            checkFlag = true;
            // A successful add raises the local count by one instead of using supportNum, then
            // posts an AddLikeEvent with add 1, which the list fragment uses to play its like
            // animation.
            ugcModel.setLikeNum(ugcModel.getLikeNum() + 1);
            updateLike(true);
            AddLikeEvent event = new AddLikeEvent();
            event.add = 1;
            EventBus.getDefault().post(event);
            pvUploadLog();
        }

        @Override
        public void cancelSupportSuccess(int supportNum) {
            // 取消点赞的回调
            likeLayout.setEnabled(true);
            checkFlag = false;
            // After a cancel the count is taken from the service's supportNum.
            ugcModel.setLikeNum(supportNum);
            updateLike(false);
        }

        // A failure only enables the button again; checkFlag and the count stay as they were.
        @Override
        public void failed(boolean isSupport) {
            // 异常回调
            likeLayout.setEnabled(true);
        }
    };

}
