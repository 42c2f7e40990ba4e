/*
 * Card view for a short-video post. setShortVideo fills in the author avatar, name, relative time,
 * title, the chosen video thumbnail, the duration and the like and comment counts. It also sets
 * checkFlag from the item's like state. A tap on the like area disables the clicked view and calls
 * addLike or cancelLike on the IInteract service, and both requests share supportCallback. On
 * success the callback changes the stored item's like count and state, redraws the like text and
 * icon, and re-enables likeLayout; a failure only re-enables it. Only an added like posts an
 * AddLikeEvent on EventBus.
 */
package com.evterio.medianumber;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShortVideoDynamicView extends LinearLayout{

    private ImageView thumbnail;
    private ImageView  adminImage ;//头像V
    private ImageView videoImage;
    private TextView name;
    private TextView time;
    private ImageView likeImage;
    private TextView like;
    private TextView comment_size;
    private TextView content;
    private TextView  videoTimeLength;//视频时长
    private TextView  playCount;//播放次数
    private LinearLayout shareLayout;
    private LinearLayout likeLayout;
    private LinearLayout commentLayout;

    private DynamicInfo dynamicInfo;

    /**
     * Mirrors whether the current item is liked. It decides which request a tap sends and is
     * changed only by setShortVideo and the two success callbacks.
     */
    private boolean checkFlag;//当前点赞状态
    public ShortVideoDynamicView(@NonNull Context context) {
        this(context, null);
    }

    public ShortVideoDynamicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.mn_shortvideo_dynamic_view_layout, this);
        initViews();
    }

    private void initViews() {
        thumbnail = findViewById(R.id.thumbnail);
        adminImage = findViewById(R.id.adminImage);
        videoImage = findViewById(R.id.videoImage);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        likeImage = findViewById(R.id.likeImage);
        like = findViewById(R.id.like);
        comment_size = findViewById(R.id.comment_size);
        content = findViewById(R.id.content);
        videoTimeLength = findViewById(R.id.videoTimeLength);
        playCount = findViewById(R.id.playCount);
        shareLayout = findViewById(R.id.shareLayout);
        likeLayout = findViewById(R.id.likeLayout);
        commentLayout = findViewById(R.id.commentLayout);
        // The video image is sized to a square as wide as the screen by changing its layout params
        // in place before the first layout.
        ViewGroup.LayoutParams params = videoImage.getLayoutParams();
        params.width = DPUtils.getScreenWidth(getContext());
        params.height = DPUtils.getScreenWidth(getContext());
        ViewUtils.bindSingleClick(this, R.id.likeLayout, new ViewUtils.SingleOnClicklistener() {
            @Override
          @SensorsDataInstrumented
            public void onClick(View view) {
                // The view stays disabled until a callback re-enables likeLayout, so repeated taps
                // cannot send overlapping like requests. supportStatus does not re-enable it.
                view.setEnabled(false);
                if (checkFlag) {
                    cancelLike();
                } else {
                    addLike();
                }
          SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    private void addLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        // Both requests identify the item by docid and srcontent. Only the add request also sends
        // the circle id.
        supportInfo.id = dynamicInfo.getDocid();
        supportInfo.name = dynamicInfo.getSrcontent();
        supportInfo.sid = dynamicInfo.getCircleId();
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    private void cancelLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.id = dynamicInfo.getDocid();
        supportInfo.name = dynamicInfo.getSrcontent();
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }

    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void addSupportSuccess(int j) {
            // On success the local count moves by one without waiting for a reload. For example, 0
            // likes becomes 1, so the label "点赞" is replaced by "1".
            likeLayout.setEnabled(true);
            checkFlag = true;
            int likeNum =  dynamicInfo.getLikeNum();
            dynamicInfo.setLikeNum(likeNum + 1);
            dynamicInfo.setIsPushUp("yes");
            updateLike(true);
            AddLikeEvent addLikeEvent = new AddLikeEvent();
            addLikeEvent.add = 1;
            EventBus.getDefault().post(addLikeEvent);
        }

        @Override
        public void cancelSupportSuccess(int j) {
            likeLayout.setEnabled(true);
            // Cancelling lowers the local count by one. Going from 1 back to 0 shows the "点赞"
            // label again, and no event is posted here.
            checkFlag = false;
            int likeNum =  dynamicInfo.getLikeNum();
            dynamicInfo.setLikeNum(likeNum - 1);
            dynamicInfo.setIsPushUp("no");
            updateLike(false);
        }

        @Override
        public void failed(boolean b) {
            likeLayout.setEnabled(true);
        }

        @Override
        public void supportStatus(boolean b, int j) {

        }
    };


    public void setShortVideo(DynamicInfo shortVideo) {
        this.dynamicInfo = shortVideo;
        ImageBinder.bind(thumbnail, shortVideo.getAuthorThumbnail(), R.drawable.tx);

        name.setText(shortVideo.getAuthor());
        time.setText(RelativeDateFormat.format(shortVideo.getPushtime()));
        // This placeholder title hides the text line instead of showing the placeholder.
        if("暂无标题".equals(shortVideo.getTitle())) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(shortVideo.getTitle());
        }
        String vImage = null;
        List<DynamicInfo.VideosBean> videoBeanList =  shortVideo.getVideos();
        int videoTime= 0;
        // The loop stops at the first video with a non-empty thumbnail, and the duration is read
        // from that same video. If no video has a thumbnail, the last video's values are used.
        // Each duration must be a decimal integer string, because Integer.valueOf throws
        // otherwise. If the list is null or empty, the image and duration views keep whatever they
        // showed before.
        if(videoBeanList != null && videoBeanList.size() > 0) {
            for (DynamicInfo.VideosBean videoBean : videoBeanList) {
                vImage = videoBean.getVthumburl();
                videoTime = Integer.valueOf(videoBean.getDuration());
                if(!TextUtils.isEmpty(vImage)) {
                    break;
                }
            }
            ImageBinder.bind(videoImage, vImage, R.drawable.default_img);

            videoTimeLength.setText(videoLengthFormat(videoTime));
        }
        // A count of 0 or less shows the "点赞" or "评论" label instead of a number.
        String likeText = dynamicInfo.getLikeNum() <= 0 ? "点赞" : dynamicInfo.getLikeNum() + "";
        String commentText = dynamicInfo.getCommentNum() <= 0 ? "评论" : dynamicInfo.getCommentNum() + "";
        like.setText(likeText);
        comment_size.setText(commentText);
        // The like state is stored as the strings "yes" and "no". Any other value, including null,
        // counts as not liked.
        checkFlag = "yes".equals(dynamicInfo.getIsPushUp());
        updateLike(checkFlag);
    }

    /**
     * Rebuilds the like text from the item's current count and picks the selected or plain icon,
     * so callers must update the count before calling this.
     */
    private void updateLike(boolean isPushUp) {
        String likeText = dynamicInfo.getLikeNum() <= 0 ? "点赞" : dynamicInfo.getLikeNum() + "";
        like.setText(likeText);
        if (isPushUp) {
            likeImage.setImageResource(com.evterio.base.R.drawable.base_icon_like_select);
        } else {
            likeImage.setImageResource(com.evterio.base.R.drawable.base_icon_like);
        }
    }

    /**
     * Formats a number of seconds as two-digit minutes and seconds, with no hours. For example, 7
     * gives "00:07", 45 gives "00:45", 125 gives m=2, s=5 and "02:05", and 3725 gives "62:05".
     */
    private String videoLengthFormat(int videoLength) {
        String temp = "";
        if(videoLength<60) {
            temp = videoLength <10 ? "00:0"+videoLength :"00:"+videoLength;
        }else {
            int m = videoLength/60;
            int s = videoLength%60;
            String mStr = m<10 ? "0"+m+"" : ""+m+"";
            String sStr =s<10 ? "0"+s+"":""+s+"";
            temp = mStr+":"+sStr;
        }
        return temp;
    }
}
