/*
 * Shows a publish upload's progress as a label, a bar and a thumbnail of the first cover file.
 * updateProgress picks the bar value and label from whether the publish service reports video or
 * images. uploadSuccess shows the outcome and hides the whole view after one second. The close
 * button stores a preference that showTopMessage reads to decide whether the progress strip
 * appears.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.R;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class UploadProgressView extends FrameLayout {
    private LinearLayout llProgress;
    private ImageView ivThumb;
    //上传进度
    private TextView tvProgress;
    //关闭
    private ImageView ivTop;
    private RequestOptions options;
    private Context context;

    //头部进度条
    private ProgressBar mProgress;

    public UploadProgressView(@NonNull Context context) {
        this(context, null);

    }

    public UploadProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.base_upload_progress_view, this);

        llProgress = findViewById(R.id.ll_progress);
        ivThumb = findViewById(R.id.iv_progress);
        tvProgress = findViewById(R.id.tv_progress);
        ivTop = findViewById(R.id.iv_to_top);
        mProgress = findViewById(R.id.progress);
        options = new RequestOptions();
        options.placeholder(R.drawable.default_img);
        setListen();

    }



    /**
     * progress is the current file's percent and currentIndex is the zero-based file out of
     * totalSize. coverPathList needs at least one entry, because its first entry is always the
     * thumbnail.
     */
    public void updateProgress(int progress, int currentIndex, List<String> coverPathList, int totalSize) {

        final String url = coverPathList.get(0);
        IPublish iPublish = IService.getService(IPublish.class);

        if (PublishInfo.PublishType.VIDEO == iPublish.getPublishType()) {
            tvProgress.setText("视频上传中 " + progress + "%");
            mProgress.setProgress(progress);
        } else {
            //图片
            if (totalSize == 1) {
                tvProgress.setText("图片上传中 " + progress + "%");
                mProgress.setProgress(progress);
            } else {
                // For several images the bar shows overall progress: currentIndex 1, progress 50
                // and totalSize 4 give (100 + 50) / 4 = 37 after integer division, and the label
                // reads 2/4.
                progress = (currentIndex * 100 + progress) / totalSize;
                tvProgress.setText("图片上传中 " + (currentIndex + 1) + "/" + totalSize);
                mProgress.setProgress(progress);
            }
        }

        ivThumb.post(new Runnable() {
            @Override
            public void run() {

                Glide.with(context).load("file://" + url).apply(options).into(ivThumb);
            }
        });

    }

    /**
     * A true value changes nothing.
     */
    public void complete(boolean complete) {
        if (!complete) {
            ToastUtils.show("发布失败");
            tvProgress.setText("发布失败");
        }
    }

    public void uploadSuccess(boolean success) {
        if (success) {
            tvProgress.setText("上传成功，后台处理中，稍后可见~");
        } else {
            tvProgress.setText("上传失败");
        }
        tvProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }, 1000);


    }

    private void setListen() {
        ivTop.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Storing false keeps later showTopMessage calls from showing the strip; the rest
                // of the view stays.
                SpManager.getInstance().set("SHOW_PROGRESS_TOP", false);
                llProgress.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showTopMessage() {
        // Defaults to true, so the strip shows until it has been closed once.
        boolean showTop = SpManager.getInstance().get("SHOW_PROGRESS_TOP", true);
        if (showTop) {
            llProgress.setVisibility(VISIBLE);
        } else {
            llProgress.setVisibility(GONE);
        }
    }
}
