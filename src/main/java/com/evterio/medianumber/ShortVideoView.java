/*
 * A vertical list item showing one short-video entry: an embedded player, an avatar shown only for
 * official content, the author name, a relative publish time, a view count, a like toggle and a
 * share button. setData binds a DynamicInfo into these views and must run first, because the click
 * handlers and the start-play handler all read the stored data. A like tap disables the like
 * layout and sends an add or cancel request to the interaction service. supportCallback writes the
 * result back into isLike and the like count, redraws the icon through updateLike, and re-enables
 * the layout. Playback, share and like events each build a StatisticsInfo through getInfo and send
 * it to the log service.
 */
package com.evterio.medianumber;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener only for the avatar; the other buttons get their own anonymous
 * listeners in the constructor.
 */
public class ShortVideoView extends LinearLayout implements View.OnClickListener{

    private ImageView thumbnail;
    private LinearLayout infoLayout;
    private VideoPlayerStandard jz_video;
    private FrameLayout bottomLayout;
    private TextView videoTitle;
    private TextView time;
    private TextView viewCount;
    private ImageView share;
    private ImageView headpic;
    /**
     * Null until setData runs; every handler below dereferences it without a check.
     */
    private DynamicInfo data;
    private RelativeLayout likeLayout;
    private ImageView likePic;
    private TextView likeCount;
    /**
     * Decides whether a like tap adds or cancels a like; it is seeded from the statistic's check
     * flag in setData and then overwritten by supportCallback.
     */
    private boolean isLike = false;

    public ShortVideoView(@NonNull Context context) {
        this(context, null);
    }

    public ShortVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        // Inflates the item layout into this view, so the findViewById lookups below must run
        // after it to find the children.
        View.inflate(context, R.layout.mn_detail_item_shortvideo, this);
        jz_video = (VideoPlayerStandard)findViewById(R.id.jz_video);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
        bottomLayout = (FrameLayout) findViewById(R.id.bottomLayout);
        videoTitle = (TextView)findViewById(R.id.videoTitle);
        time = (TextView)findViewById(R.id.time);
        likeCount = (TextView)findViewById(R.id.likeSize);
        viewCount = (TextView)findViewById(R.id.viewCount);
        share = (ImageView)findViewById(R.id.sharePic);
        likeLayout = (RelativeLayout) findViewById(R.id.likeLayout);
        headpic = (ImageView) findViewById(R.id.headpic);
        likePic = (ImageView) findViewById(R.id.likePic);

        headpic.setOnClickListener(this);
        infoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("DOC_ID",data.getDocid());
                Router.launchVideodetailActivity(v.getContext(),bundle,false);
            }
        });

        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });

        // While a like or cancel request is in flight, isLike still holds the old state, so this
        // choice is made against what was last confirmed.
        ViewUtils.bindSingleClick(this, R.id.likeLayout, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View v) {
                // Disabling the layout blocks further taps until addSupportSuccess,
                // cancelSupportSuccess or failed turns it back on.
                likeLayout.setEnabled(false);
                if (isLike) {
                    cancelLike();
                } else {
                    addLike();
                }
            }
        });

        jz_video.setPlayLisenter(new VideoPlayerStandard.PlayLisenter() {
            @Override
            public void onPlay() {
                // Chooses the fullscreen orientation from the measured video surface: 1280x720
                // gives landscape, while 720x1280 or a square gives portrait. These are static
                // fields, so every player shares the last value set; the normal orientation is
                // portrait either way.
                int width = JZMediaManager.textureView.getMeasuredWidth();
                int height = JZMediaManager.textureView.getMeasuredHeight();
                if(width > height){
                    JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; //横向全屏
                    JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;    //退出全屏时的状态
                }else{
                    JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; //竖向全屏
                    JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;    //退出全屏时的状态
                }
                // The bottom bar is hidden on play, on completion and on error, and nothing in
                // this class shows it again.
                bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onStartPlay() {
                // The watch event is sent 2000 ms after start, and the duration is read at that
                // moment and passed as a string with an empty fourth argument.
                jz_video.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IService.getService(ISensors.class).watchVideo(data.getDocid(),data.getTitle(),jz_video.getDuration()+"","",data.getPushtime());
                    }
                },2000);
                // The page-view log goes out at once, unlike the delayed watch event.
                pvUploadLog();
            }
        });
    }



    /**
     * The share link is the H5 base URL plus the doc id and "&isNew=yes", and pathUrl adds
     * "&downloadTips=true". The description is the app name.
     */
    private void doShare() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = data.getThumbnail();
        shareInfo.title = data.getTitle();
        shareInfo.description = RippleApi.getInstance().getContext().getResources().getString(R.string.app_name);
        String shareUrl = CommonApi.getH5MNUrl()+ data.getDocid() + "&isNew=yes";
        shareInfo.pathUrl = shareUrl + "&downloadTips=true";
        // A new listener is added on each share. Its start logs both the share channel and a page
        // view, and onSuccess adds to the share count.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {

            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
                pvUploadLog();
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                addShareCount();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });
        // The view's context must be an Activity, or this cast throws ClassCastException.
        IService.getService(IShare.class).share((Activity) getContext(),shareInfo);
    }

    /**
     * Adds one share to the server-side count with ACTION 2 and an empty sid. The callback is
     * null, so the result is not observed.
     */
    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    /**
     * Passing null stores null and leaves the views as they were, after which every handler that
     * reads data would fail.
     */
    public void setData(DynamicInfo data) {
        this.data = data;
        if (data != null) {
            thumbnail.setVisibility(View.GONE);
            jz_video.setVisibility(View.VISIBLE);
            List<DynamicInfo.VideosBean> videosBeans = data.getVideos();
            // GIF thumbnails are loaded as animations at their own size; other thumbnails go
            // through ImageSizeUtils with argument 3.
            if(!TextUtils.isEmpty(data.getThumbnail()) && UrlUtils.isGif(data.getThumbnail())){
                ImageBinder.bindGifFromNet(jz_video.thumbImageView,data.getThumbnail(), R.drawable.default_img);
            }else{
                ImageBinder.bind(jz_video.thumbImageView, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 3), R.drawable.default_img);
            }

            // use the first non-empty video url
            String vurl = "";
            // If no entry is non-empty, vurl ends with the last entry's value, or "" when the list
            // is null or empty.
            if(videosBeans != null){
                for(int index=0; index<videosBeans.size(); index++){
                    vurl = videosBeans.get(index).getVurl();
                    if(!TextUtils.isEmpty(vurl)){
                        break;
                    }
                }
            }
            // Only "official" content shows the author avatar, which is also the only way to open
            // the user page.
            if("official".equals(data.getContentType())){
                headpic.setVisibility(View.VISIBLE);
                ImageBinder.bind(headpic,data.getAuthorThumbnail(),R.drawable.default_img);
            }else{
                headpic.setVisibility(View.GONE);
            }
            TextView textView = jz_video.titleTextView;
            textView.setMaxLines(1);
            // The player's title is held to one line, filling its parent with 10 dp margins on the
            // left, right and top.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
            layoutParams.leftMargin = DPUtils.dp2px(10);
            layoutParams.rightMargin = DPUtils.dp2px(10);
            layoutParams.topMargin = DPUtils.dp2px(10);
            textView.setLayoutParams(layoutParams);
            jz_video.setUp(vurl,1,data.getTitle());

            if(TextUtils.isEmpty(data.getAuthor())){
                videoTitle.setVisibility(View.GONE);
            }else{
                videoTitle.setVisibility(View.VISIBLE);
                videoTitle.setText(data.getAuthor());
            }

            time.setText(RelativeDateFormat.format(data.getPushtime()));
            viewCount.setText(data.getViewCount() + "看过");

            // setTextSize with a plain number uses sp units, so the app-wide font setting is
            // applied in scaled pixels.
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            jz_video.titleTextView.setTextSize(fontSize);
            // A missing statistic counts as not liked.
            isLike = data.getStatistic() != null ? data.getStatistic().isCheckFlag() : false;
            updateLike(isLike);

        }
    }

    /**
     * Shared by addLike and cancelLike. Only addSupportSuccess posts an AddLikeEvent with add = 1
     * and logs a page view and a like; a cancel does neither.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupport, int supportCount) {
            // Unlike the other callbacks, this one does not re-enable the like layout.
            isLike = isSupport;
            data.setLikeNum(supportCount);
            updateLike(isSupport);
        }

        @Override
        public void addSupportSuccess(int supportCount) {
            likeLayout.setEnabled(true);
            isLike = true;
            data.setLikeNum(supportCount);
            updateLike(true);
            AddLikeEvent event = new AddLikeEvent();
            event.add = 1;
            EventBus.getDefault().post(event);
            pvUploadLog();
            likeUploadLog();
        }

        @Override
        public void cancelSupportSuccess(int supportCount) {
            likeLayout.setEnabled(true);
            isLike = false;
            data.setLikeNum(supportCount);
            updateLike(false);
        }

        @Override
        public void failed(boolean isSupport) {
            likeLayout.setEnabled(true);
        }
    };
    /**
     * Both branches set the count the same way, and only the icon differs. A like count of 0 or
     * less shows as empty text, while 12 shows "12".
     */
    private void updateLike(boolean isSupport) {
        if (isSupport) {
            likeCount.setText(data.getLikeNum() <= 0 ? "" : ("" + data.getLikeNum()));
            likePic.setImageResource(R.drawable.base_icon_like_select);
        } else {
            likeCount.setText(data.getLikeNum() <= 0 ? "" : ("" + data.getLikeNum()));
            likePic.setImageResource(R.drawable.base_icon_like);
        }
    }

    /**
     * addLike and cancelLike build identical SupportInfo objects and differ only in which service
     * method they call.
     */
    private void addLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    private void cancelLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }


    @Override
    public void onClick(View v) {
        // The same user id is sent under both MEDIA_NUM_ID and FANS_ID.
        if(v == headpic){
            Bundle bundle = new Bundle();
            bundle.putString("MEDIA_NUM_ID", data.getUserid());
            bundle.putString("FANS_ID", data.getUserid());
            Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
        }
    }

    /**
     * Builds the shared payload for the share, like and page-view logs. Official content is typed
     * "mthContent" and all other content "content"; pageId is always "officialHomePage".
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = data.getDocid();
        info.source = data.getContentType();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = data.getCompanyid();
        info.docType = StatisticsInfo.getDocType(data.getArticleType());
        info.title = data.getTitle();
        info.type = "official".equals(data.getContentType()) ? "mthContent" : "content";
        info.pageId = "officialHomePage";
        info.docUserId = data.getUserid();
        info.userName = data.getAuthor();
        // The attention fields reuse the doc's company id and user id.
        info.beAttentionCompanyId = data.getCompanyid();
        info.beAttentionFansId = data.getUserid();
        return info;
    }

    private void shareUploadLog(IShare.Platform channel) {
        StatisticsInfo info = getInfo();
        // The share platform is mapped to a channel value before logging.
        info.shareChannel = StatisticsInfo.getShareChannel(channel);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void likeUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByLike(info);
    }

    private void pvUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByPv(info);
    }
}
