/*
 * Publishes short videos one at a time from a queue, in three steps: upload the cover image,
 * upload the video, then call the create-clip endpoint. publish saves the item and enqueues it. A
 * thread started in the constructor polls the queue whenever isPublishing is false, stores the
 * item in mCurrentPublish, sets isPublishing and posts startPublish to HandlerUtils. The upload
 * steps continue through IUpload listener callbacks. After a fourth failure, an upload step puts
 * the item back on the queue. Every finishing path calls reset, which clears the shared fields and
 * isPublishing so the loop can take the next item.
 */
package com.evterio.lingchuan.service.shortvideopublish;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.shortvideopublish.IShortVideoPublish;
import com.evterio.base.service.shortvideopublish.ShortVideoPublishInfo;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.lingchuan.network.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 短视频发布具体实现
 */
public class ShortVideoPublishImpl implements IShortVideoPublish {
    /**
     * This is the item being processed. The loop thread sets it, and the callbacks read it. reset
     * sets it to null between items.
     */
    private ShortVideoPublishInfo mCurrentPublish;

    /**
     * This is volatile because reset writes it from callbacks while the loop thread reads it. It
     * is the only gate that keeps a single item in flight.
     */
    private volatile boolean isPublishing = false;//表示是否有视频正在上传
    /**
     * These count retries per step. Starting at 0, failures raise it to 1, 2 and 3, each with
     * another try, and the fourth failure gives up, so each step gets four attempts.
     */
    private int imageUploadCount = 0; //图片上传错误次数
    private int videoUploadCount = 0; //视频上传错误次数

    public ShortVideoPublishImpl() {
        // The field initializers for the queue and the runnable run before this constructor body,
        // so the thread never sees a null queue. The loop has no exit condition.
        new Thread(looperRunnable).start();
    }

    /**
     * 循环体用线程去读取队列中的视频，然后上传
     */
    private Runnable looperRunnable = new Runnable() {

        @Override
        public void run() {
            while (true) {
                if (!isPublishing) {
                    synchronized (publishQeque) {
                        mCurrentPublish = publishQeque.poll();
                        if (mCurrentPublish != null) {
                            // This is set before posting, so later passes of the loop cannot take
                            // a second item before startPublish has run.
                            isPublishing = true;
                            HandlerUtils.post(new Runnable() {

                                @Override
                                public void run() {
                                    startPublish();
                                }

                            });
                        } else {
                            // poll returns null at once when the queue is empty, and the flag
                            // stays false, so the next pass polls again.
                            isPublishing = false;
                        }
                    }

                }

            }
        }

    };

    private LinkedBlockingQueue<ShortVideoPublishInfo> publishQeque = new LinkedBlockingQueue<>();

    /**
     * 发布方法
     */
    private void startPublish() {
        // An item already marked complete skips uploading; it is deleted and released.
        if (!mCurrentPublish.isHasPublishComplete()) {
            Log.d("TAG", "开始上传：" + mCurrentPublish.getTitle());
            // The coverUploaded flag lets a re-queued item skip the image step; the cover field
            // then already holds the remote URL set below.
            if (mCurrentPublish.isCoverUploaded()) {
                uploadVideo();
            } else {
                uploadImage();
            }
        } else {
            mCurrentPublish.delete();
            reset();
            isPublishing = false;
        }
    }

    private void uploadImage() {
        List<String> paths = new ArrayList<>();
        paths.add(mCurrentPublish.getCover());
        // The listener is registered before upload is called, so the result of this attempt
        // reaches it.
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType type, List<String> urls) {
                // A success callback with a null, empty or blank first URL is handled the same way
                // as an error.
                String url = "";
                if (urls != null && urls.size() > 0) {
                    url = urls.get(0);
                }
                if (!TextUtils.isEmpty(url)) {
                    // The remote URL replaces the local cover path. The coverUploaded flag is only
                    // persisted by the save after the video upload succeeds.
                    mCurrentPublish.setCover(url);
                    mCurrentPublish.setCoverUploaded(true);
                    uploadVideo();
                } else {
                    mCurrentPublish.setCoverUploaded(false);
                    mCurrentPublish.save();
                    if (imageUploadCount < 3) {
                        imageUploadCount++;
                        uploadImage();
                    } else {
                        imageUploadCount = 0;
                        ToastUtils.show("发布失败，请检查网络～");
                        // publish saves the item and adds it to the tail of the queue. reset then
                        // releases the loop, so other queued items are processed before this item
                        // is tried again. publish must come before reset, because reset sets
                        // mCurrentPublish to null.
                        publish(mCurrentPublish);
                        reset();//发布结束（失败），重置变量
                    }
                }
            }

            @Override
            public void onError(IUpload.SrcType type, String message) {
                mCurrentPublish.setCoverUploaded(false);
                mCurrentPublish.save();
                if (imageUploadCount < 3) {
                    imageUploadCount++;
                    uploadImage();
                } else {
                    imageUploadCount = 0;
                    ToastUtils.show("发布失败，请检查网络～");
                    publish(mCurrentPublish);
                    reset();//发布结束（失败），重置变量
                }
            }


        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, paths);
    }

    private void uploadVideo() {
        List<String> paths = new ArrayList<>();
        paths.add(mCurrentPublish.getVideoPath());
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType type, List<String> urls) {
                String url = "";
                if (urls != null && urls.size() > 0) {
                    url = urls.get(0);
                }
                if (!TextUtils.isEmpty(url)) {
                    // The remote URL replaces the local video path and is saved with the uploaded
                    // flag before clip creation begins.
                    mCurrentPublish.setVideoPath(url);
                    mCurrentPublish.setVideoUploaded(true);
                    mCurrentPublish.save();
                    createVideoClips();
                } else {
                    mCurrentPublish.setVideoUploaded(false);
                    mCurrentPublish.save();
                    if (videoUploadCount < 3) {
                        videoUploadCount++;
                        uploadVideo();
                    } else {
                        videoUploadCount = 0;
                        ToastUtils.show("发布失败，请检查网络～");
                        publish(mCurrentPublish);
                        reset();//发布结束（失败），重置变量
                    }
                }
            }

            @Override
            public void onError(IUpload.SrcType type, String message) {
                mCurrentPublish.setVideoUploaded(false);
                mCurrentPublish.save();
                if (videoUploadCount < 3) {
                    videoUploadCount++;
                    uploadVideo();
                } else {
                    videoUploadCount = 0;
                    ToastUtils.show("发布失败，请检查网络～");
                    publish(mCurrentPublish);
                    reset();//发布结束（失败），重置变量
                }
            }


        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.VIDEO, paths);
    }


    /**
     * 制作视频
     */
    private void createVideoClips() {
        String url = Api.createVideoClips();
        JSONObject jsonObject = new JSONObject();
        // An empty title is replaced with a placeholder title, so the request never sends an empty
        // title.
        jsonObject.put("title", TextUtils.isEmpty(mCurrentPublish.getTitle()) ? "暂无标题" : mCurrentPublish.getTitle());
        jsonObject.put("thumbnail", mCurrentPublish.getCover());
        jsonObject.put("videourl", mCurrentPublish.getVideoPath());
        jsonObject.put("duration", mCurrentPublish.getDuration());
        jsonObject.put("width", mCurrentPublish.getWidth());
        jsonObject.put("height", mCurrentPublish.getHeight());
        jsonObject.put("videoSize",mCurrentPublish.getVideoSize());
        Log.d("http", "url:" + url);
        Log.d("http", "params:" + jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String object) {
                JSONObject json = JSON.parseObject(object);
                // A response without a code shows no message and neither deletes nor re-queues the
                // item; reset still runs below.
                if (json != null && json.containsKey("code")) {
                    if (json.getInteger("code") == 0) {
                        String status;
                        if (json.containsKey("data")) {
                            // The status is yes when data is absent or null or has no isRelease
                            // field; otherwise it is the isRelease string. For example, data
                            // {"isRelease":"no"} shows the under-review message, because any value
                            // other than yes does.
                            status = json.getJSONObject("data") == null ? "yes" : json.getJSONObject("data").containsKey("isRelease")
                                    ? json.getJSONObject("data").getString("isRelease") : "yes";
                        } else {
                            status = "yes";
                        }
                        if ("yes".equals(status)) {
                            ToastUtils.show("发布成功");
                        } else {
                            ToastUtils.show("发布成功, 正在审核中...");
                        }
                        // The item is marked complete and saved before it is deleted.
                        mCurrentPublish.setHasPublishComplete(true);
                        mCurrentPublish.save();
                        mCurrentPublish.delete();
                    } else {
                        // Code 10103 gets a fixed sensitive-word message, and any other nonzero
                        // code shows the server's message. In both cases the item is dropped, not
                        // re-queued.
                        if (json.getInteger("code") == 10103) {
                            ToastUtils.show("标题包含敏感词");
                        } else {
                            ToastUtils.show(json.getString("message"));
                        }
                    }
                }
                // reset runs on every response path, so the loop is always released.
                reset();//发布结束，重置变量
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("发布失败");
                throwable.printStackTrace();
                // A network failure here is not retried and the item is not re-queued, unlike the
                // upload steps.
                reset();//发布结束（失败），重置变量
            }
        });
    }

    /**
     * 重置变量
     */
    private void reset() {
        // isPublishing is cleared last, so the loop thread only takes a new item after the other
        // fields are reset.
        mCurrentPublish = null;
        imageUploadCount = 0;
        videoUploadCount = 0;
        isPublishing = false;
    }

    @Override
    public void publish(ShortVideoPublishInfo shortVideoPublishInfo) {
        // The item is saved before it is queued. The queue is unbounded, so add does not block or
        // fail on size.
        shortVideoPublishInfo.save();
        publishQeque.add(shortVideoPublishInfo);
    }
}
