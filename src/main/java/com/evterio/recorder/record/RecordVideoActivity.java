/*
 * Records a short video and hands it to the publish screen. A tap on the record button records
 * into the external cache, builds a cover from the video, and starts PublishActivity with both
 * paths. Any intent with close=true makes this screen finish, whether it arrives at creation or as
 * a new intent to a running instance.
 */
package com.evterio.recorder.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.recorder.R;
import com.evterio.recorder.camera.CameraRecorder;
import com.evterio.recorder.publish.PublishActivity;

import java.io.File;
import java.io.IOException;

/**
 * 拍摄短视频：录制完成后进入发布页（videoPath、cover）；发布页提交后带 close=true 回到这里并关闭
 */
@Route(path = "/recorder/RecorderVideoActivity")
public class RecordVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing before setContentView means a close request never builds the UI or wires the
        // buttons.
        if (getIntent().getBooleanExtra("close", false)) {
            finish();
            return;
        }
        setContentView(R.layout.recorder_activity_record_layout);
        findViewById(R.id.recordButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An existing instance that receives a new intent carrying close=true finishes here,
        // without being recreated.
        if (intent.getBooleanExtra("close", false)) {
            finish();
        }
    }

    private void record() {
        // Recordings go into a "record" folder inside the app's external cache directory.
        CameraRecorder recorder = new CameraRecorder(new File(getExternalCacheDir(), "record"));
        try {
            // If recording or building the cover throws an IOException, the user only sees a toast
            // and PublishActivity is not started.
            File video = recorder.record();
            Intent intent = new Intent(this, PublishActivity.class);
            intent.putExtra("videoPath", video.getAbsolutePath());
            intent.putExtra("cover", recorder.cover(video).getAbsolutePath());
            startActivity(intent);
        } catch (IOException e) {
            ToastUtils.show("录制失败");
        }
    }
}
