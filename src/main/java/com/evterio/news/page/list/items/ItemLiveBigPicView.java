/*
 * Shows one live room as a large picture with title, start time, participant count and a status
 * badge. setLiveData stores the model, works out the count from the view count and the view
 * settings, and sets the badge text and background; the picture's click listener reads the same
 * stored model to open the room by its type. setType changes how the participant count is
 * computed, so it must be called before setLiveData to affect that bind. After a click the shown
 * count is raised by one locally a second later, without reloading data.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 大图直播
 */

public class ItemLiveBigPicView extends LinearLayout {

    private ImageView bigPicImage;

    private TextView itemTitle;
    private TextView liveStatus;

    private TextView viewCount;
    private TextView liveTime;

    /**
     * Set by setLiveData and read by the picture's click listener.
     */
    private LiveInfoModel liveData;

    /**
     * Participant number on screen; recomputed on every bind and incremented after each click.
     */
    private int countNum;
    private String src;
    /**
     * Only the value "list" is checked; the default empty string selects the path that respects
     * pvShow.
     */
    private String list="";

    public ItemLiveBigPicView(Context context) {
        this(context, null);
    }

    public ItemLiveBigPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        inflate(context, R.layout.fehome_commonlist_item_live_bigpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        bigPicImage = (ImageView) findViewById(R.id.bigPicImage);

        itemTitle = (TextView) findViewById(R.id.itemTitle);

        liveStatus = (TextView) findViewById(R.id.liveStatus);

        viewCount = (TextView) findViewById(R.id.viewCount);

        liveTime = (TextView) findViewById(R.id.time);


        bigPicImage.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // stream, H5 and imgText are matched exactly; only the H5 branch also records a
                // page view.
                String type = liveData.getType();
                if ("stream".equals(type)) {
                    LiveDetailActivity.launch(v.getContext(), liveData.get_id());
                } else if ("H5".equals(type)) {
                    WebViewActivity.launch(v.getContext(), liveData.getH5url(), liveData.getRoomName());
                    queryPv(liveData.get_id(), liveData.getRoomName());
                } else if ("imgText".equals(type)) {
                    LiveImageDetailActivity.launch(v.getContext(), liveData.get_id());
                }
                // One second after the click the count is bumped by one and redrawn; each click
                // adds one more, and the next setLiveData replaces it.
                viewCount.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        countNum++;
                        viewCount.setText(countNum + "人参与");
                    }
                }, 1000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
    }
    /**
     * Sends a page-view record typed "videoLivePv" for the room; both callbacks are empty, so
     * success and failure are ignored.
     */
    private void queryPv(String _id, String roomName) {
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = _id;
        pvInfo.name = roomName;
        pvInfo.type = "videoLivePv";
        IService.getService(IInteract.class).addPv(pvInfo, new PvCallback() {
            @Override
            public void onSuccess(int statusCode) {

            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }
    public void setSrc(String src) {
        this.src = src;
    }

    public void setLiveData(LiveInfoModel liveData, int position) {
        this.liveData = liveData;
        if (liveData != null) {

            // The tag remembers the position this image was bound for; binding a different
            // position clears the old picture first.
            Object tag = bigPicImage.getTag(R.id.news_image_tag);
            if (tag != null && ((Integer) tag).intValue() != position) {
                ImageBinder.clear(bigPicImage);
            }

            liveStatus.setVisibility(VISIBLE);

            if (UrlUtils.isGif(liveData.getListImg())) {
                ImageBinder.bindGifFromNet(bigPicImage, liveData.getListImg(), R.drawable.default_img);
            } else {
                // Non-GIF images here load from the list image URL as given, without
                // ImageSizeUtils.
                ImageBinder.bind(bigPicImage, liveData.getListImg(), R.drawable.default_img);
            }

            itemTitle.setText(liveData.getRoomName());
            int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
            itemTitle.setTextSize(currentFontSize);


            liveTime.setText(RelativeDateFormat.formatYYMMddHHmm(liveData.getStartTime()));

            LiveInfoModel.ViewSetBean viewSetBean = liveData.getViewSet();
            // The raw view count is the fallback whenever no base is added below.
            countNum = liveData.getViewCount();
            // In list mode a non-empty pvBase is always added; otherwise it is added only when
            // pvShow is "yes". Example: pvBase "100" with view count 5 gives 105. pvBase must
            // parse as an integer, or Integer.valueOf throws NumberFormatException.
            if ("list".equals(list)) {
                // 列表页需展示
                if(viewSetBean != null && !TextUtils.isEmpty(viewSetBean.getPvBase())){
                    countNum = Integer.valueOf(viewSetBean.getPvBase()) + liveData.getViewCount();
                }
            }else {
                // When pvShow is "yes" but pvBase is empty, the count stays at the raw value set
                // above.
                if (viewSetBean != null && "yes".equals(viewSetBean.getPvShow())) {
                    if (!TextUtils.isEmpty(viewSetBean.getPvBase())) {
                        countNum = Integer.valueOf(viewSetBean.getPvBase()) + liveData.getViewCount();
                    }
                } else {
                    countNum = liveData.getViewCount();
                }

            }

            viewCount.setText(countNum + "人参与");

            // getLiveStatus also sets the badge background, so it runs on every bind to replace
            // the previous room's colour.
            String status = getLiveStatus(liveData.getStartTime(), liveData.getEndTime());
            if (!TextUtils.isEmpty(status)) {
                liveStatus.setVisibility(VISIBLE);
                liveStatus.setText(status);
            } else {
                liveStatus.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns one of three labels and applies the matching badge drawable. The first check wins:
     * "预告" when compareTwoTime(now, start) holds, else "已结束" when compareTwoTime(end, now) holds,
     * else "直播中".
     */
    private String getLiveStatus(String startTime, String endTime) {
        String nowTime = UtilsTools.getCurrentTime();
        String result = "直播中";
        if (UtilsTools.compareTwoTime(nowTime, startTime)) {
            result = "预告";
            liveStatus.setBackgroundResource(R.drawable.fehome_item_live_before_status_bg);
        } else if (UtilsTools.compareTwoTime(endTime, nowTime)) {
            result = "已结束";
            liveStatus.setBackgroundResource(R.drawable.fehome_item_live_over_status_bg);
        } else {
            result = "直播中";
            liveStatus.setBackgroundResource(R.drawable.fehome_item_live_ongoing_status_bg);
        }
        return result;
    }

    /**
     * Passing "list" makes setLiveData add pvBase regardless of pvShow; it takes effect only at
     * the next bind.
     */
    public void setType(String type){
        list = type;
    }
}
