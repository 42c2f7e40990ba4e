/*
 * Screen that shows a recorded video before it is published. initView reads the video path and
 * cover from the intent, reads width, height and duration with MediaMetadataRetriever, and reads
 * the file size; these fields stay fixed until the publish button is tapped. Tapping the cover
 * thumbnail opens a looping preview over the screen, and tapping that overlay or pressing back
 * closes it and releases the player. Publishing builds a ShortVideoPublishInfo for the publish
 * service and can copy the video into the DCIM folder on a worker thread. It then returns to
 * RecordVideoActivity.
 */
package com.evterio.recorder.publish;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.mvp.baseui.BaseActivity;
import com.evterio.base.service.IService;
import com.evterio.base.service.shortvideopublish.IShortVideoPublish;
import com.evterio.base.service.shortvideopublish.ShortVideoPublishInfo;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.MediaUtils;
import com.evterio.base.utils.WorkThreadPool;
import com.evterio.recorder.Constant;
import com.evterio.recorder.R;
import com.evterio.recorder.record.RecordVideoActivity;
import com.evterio.recorder.record.weight.NoControlVideo;
import com.evterio.recorder.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.io.File;
import java.io.IOException;

public class PublishActivity extends BaseActivity<PublishPresenter> implements PublishConstant.PublishView, View.OnClickListener {

    private EditText titleEdit;
    private NoControlVideo noControlVideo;
    private View emptyVew;
    private SingleFitterImageView thumb;
    /**
     * Metadata is kept as strings because it is copied straight into the string setters of
     * ShortVideoPublishInfo.
     */
    private String width;
    private String height;
    private String duration;
    private String videoSize;
    /**
     * Both come from the "videoPath" and "cover" intent extras read in initView.
     */
    private String videoPath, cover;
    private CheckBox saveShortVideo;

    @Override
    protected PublishPresenter createPresenter() {
        return new PublishPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recorder_activity_publish_layout;
    }

    @Override
    protected void initView() {
        // With no intent the path becomes "", and that empty string is still passed to Uri.parse
        // below.
        this.videoPath = getIntent() == null ? "" : getIntent().getStringExtra("videoPath");
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(this, Uri.parse(videoPath));
        width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // extractMetadata returns null for a key the source does not provide, so width, height or
        // time can be null.
        String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // All values are already extracted as strings, so the retriever can be released before
        // they are parsed.
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The duration is in milliseconds and is turned into whole seconds by integer division, so
        // "65432" becomes 65 and "999" becomes 0.
        if (TextUtils.isEmpty(time)) {
            this.duration = "";
        } else {
            long duration = Integer.valueOf(time) / 1000;
            this.duration = duration + "";
        }
        this.cover = getIntent() == null ? "" : getIntent().getStringExtra("cover");

        // File.length gives the size in bytes, or 0 if no file exists at that path.
        if(!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            this.videoSize = file.length() + "";
        } else {
            this.videoSize = "";
        }
        initTitle();
        emptyVew = findViewById(R.id.emptyVew);
        noControlVideo = findViewById(R.id.noControlVideo);
        // Only configures the player with the path; playback begins when the thumbnail is tapped
        // and startPlayLogic runs.
        noControlVideo.setUpLazy(videoPath, true, null, null, "preview");
        saveShortVideo = findViewById(R.id.saveShortVideo);

        thumb = (SingleFitterImageView) findViewById(R.id.videoImage);
        thumb.setOnClickListener(null);
        // The thumbnail is sized and filled from the cover path before its click listener is
        // attached further down.
        thumb.updateWH(cover);
        titleEdit = findViewById(R.id.titleEdit);
        findViewById(R.id.tidal_pat_record_voice_complete_btn).setOnClickListener(this);
        thumb.setOnClickListener(this);
        emptyVew.setOnClickListener(this);
        // The first two callbacks only log prepare events, reading objects[0] and objects[1].
        noControlVideo.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                Log.i("视频播放器监听：", "onStartPrepared: 视频标题：" + objects[0] + "当前所处播放器：" + objects[1]);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                Log.i("视频播放器监听：", "onPrepared: 视频标题：" + objects[0] + "当前所处播放器：" + objects[1]);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                //循环播放
                noControlVideo.startPlayLogic();
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Hides the shared toolbar and shows the custom title bar instead, padded below the status
     * bar, with a back arrow that finishes the activity.
     */
    private void initTitle() {
        RelativeLayout rlCommenTitle = (RelativeLayout) findViewById(R.id.commonTitle);
        Toolbar base_tool_bar = (Toolbar) findViewById(R.id.toolbar);
        base_tool_bar.setVisibility(View.GONE);
        rlCommenTitle.setBackgroundColor(Color.parseColor("#fff9fbff"));
        StatusBarUtil.setPaddingSmart(this, rlCommenTitle);

        ImageView leftButton = (ImageView) findViewById(R.id.leftButton);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.base_icon_back_black);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                // Reports the click to the Sensors analytics SDK after finish() has been
                // requested.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView tv = (TextView) findViewById(R.id.title);
        tv.setVisibility(View.VISIBLE);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        tv.setText("发布");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches on the view id: publish button, cover thumbnail or preview overlay.
        int id = v.getId();
        if (id == R.id.tidal_pat_record_voice_complete_btn) {
            // The title is passed exactly as typed, including an empty string.
            String title = titleEdit.getText().toString();
            ShortVideoPublishInfo info = new ShortVideoPublishInfo();
            info.setTitle(title);
            info.setCover(this.cover);
            info.setVideoPath(this.videoPath);
            info.setDuration(this.duration);
            info.setWidth(this.width);
            info.setHeight(this.height);
            info.setVideoSize(this.videoSize);
            // The publish service is looked up through IService, and it receives the info before
            // any local copy or navigation happens.
            IService.getService(IShortVideoPublish.class).publish(info);

            if(saveShortVideo.isChecked()) {
                //保存本地
                WorkThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The timestamp in the name, such as "sv" followed by the current
                        // milliseconds and ".mp4", keeps each saved copy separate.
                        String newVideoName = "sv" + System.currentTimeMillis() + ".mp4";
                        FileUtils.copyFile(videoPath, Constant.DCIM_FILE, newVideoName);
                        File newSaveFile = new File(Constant.DCIM_FILE, newVideoName);
                        // The scan registers the new file so it appears in the media library.
                        MediaUtils.scannerMediaFromSdcard(PublishActivity.this, newSaveFile);
                    }
                });
            }

            // The extra "close" set to true is sent along with the return to the recorder screen.
            Intent intent = new Intent(this, RecordVideoActivity.class);
            intent.putExtra("close", true);
            startActivity(intent);
        } else if (id == R.id.videoImage) {
            // Shows the overlay and player together and hides the keyboard so the title field does
            // not cover the preview.
            emptyVew.setVisibility(View.VISIBLE);
            noControlVideo.setVisibility(View.VISIBLE);
            noControlVideo.startPlayLogic();
            KeyboardUtils.hideSoftKeyboard(this);
        } else if (id == R.id.emptyVew) {
            // Closing hides both views and releases the player; the next tap on the thumbnail
            // starts playback again.
            emptyVew.setVisibility(View.GONE);
            noControlVideo.setVisibility(View.GONE);
            noControlVideo.release();
        }
        // Every click is tracked here, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // While the preview is open, back closes it the same way the overlay tap does; otherwise
        // the default back action runs.
        if (emptyVew.getVisibility() == View.VISIBLE) {
            emptyVew.setVisibility(View.GONE);
            noControlVideo.setVisibility(View.GONE);
            noControlVideo.release();
        } else {
            super.onBackPressed();
        }
    }
}
