/*
 * Uploads either one video or a list of images through UploadUtils and reports the outcome to one
 * status listener, with every response going to the shared defaultHttpCallback. Images go one at a
 * time: each good response removes the head of files, stores the returned URL and starts the next,
 * until uploadCount reaches MAX_UPLOAD and onSuccess gets the URL list. A video upload sends only
 * the first path and forwards byte progress to the progress listener. Lists, counters and the
 * source type are instance fields, so a second upload call replaces the state that a pending
 * response will read.
 */
package com.evterio.lingchuan.service.upload;

import android.text.TextUtils;
import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.upload.UploadUtils;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadImpl implements IUpload {
    private static final String TAG = "UploadImpl";
    private static final String IMAGE_CANCEL_TAG = "IMAGE_CANCEL_TAG";
    private static final String VIDEO_CANCEL_TAG = "VIDEO_CANCEL_TAG";

    private UploadImpl() {
    }

    private static class UploadImplHolder {
        public static final UploadImpl INSTANCE = new UploadImpl();
    }

    private IUpload.SrcType currentUploadSrcType;

    public static UploadImpl getInstance() {
        return UploadImplHolder.INSTANCE;
    }

    private IUpload.UploadStatusListener uploadWf;
    private IUpload.UploadProgressListener progressWf;
    private List<String> mUploadImageList;
    private List<String> mUploadVideoList;

    @Override
    public void upload(IUpload.SrcType type, List<String> filePaths) {
        this.currentUploadSrcType = type;
        // MAX_UPLOAD is the number of paths given. The callback compares uploadCount against it,
        // and handleUploadError counts it down.
        MAX_UPLOAD = filePaths != null ? filePaths.size() : 0;
        if (type == IUpload.SrcType.VIDEO) {
            mUploadVideoList = new ArrayList<>();
            // With no paths this passes an empty string, which uploadVideo ignores, so no request
            // is made and no listener is called.
            uploadVideo(filePaths != null && filePaths.size() > 0 ? filePaths.get(0) : "");
        } else {
            // The caller's list is stored by reference, and the callback removes entries from it
            // as uploads finish.
            files = filePaths;
            mUploadImageList = new ArrayList<>();
            startUploadImg();
        }
    }

    @Override
    public void cancelUpload() {
        // Only requests tagged VIDEO_CANCEL_TAG are cancelled. Image requests carry
        // IMAGE_CANCEL_TAG.
        DefaultHttpManager.getInstance().canncel(VIDEO_CANCEL_TAG);
    }

    private List<String> files;
    /**
     * Counts accepted responses in the current batch. It is reset to zero when the batch completes
     * or an image URL is rejected.
     */
    private int uploadCount = 0;
    private int MAX_UPLOAD = 0;

    /**
     * Always sends the head of files. Because a good response removes that head, each call sends
     * the next path. A null or empty list sends nothing.
     */
    private void startUploadImg() {
        if (this.files != null && this.files.size() > 0) {
            uploadImages(files.get(0));
        }
    }


    @Override
    public void addUploadStatusListener(IUpload.UploadStatusListener wf) {
        this.uploadWf = wf;
    }

    @Override
    public void addUploadProgressListener(IUpload.UploadProgressListener wf) {
        this.progressWf = wf;
    }

    private void uploadImages(final String fileName) {
        // A null progress callback is passed, so image uploads report no progress.
        UploadUtils.uploadFile(IMAGE_CANCEL_TAG, fileName, defaultHttpCallback, null);
    }


    /**
     * The error is reported only once MAX_UPLOAD drops to zero. Example: one image fails,
     * MAX_UPLOAD goes from 1 to 0, and onError fires with a fixed failure message.
     */
    private void handleUploadError() {
        MAX_UPLOAD--;
        if (MAX_UPLOAD == 0 && cheachWeakReferenceNotNull(uploadWf)) {
            this.uploadWf.onError(currentUploadSrcType, "上传失败");
        }
    }


    private void uploadVideo(final String fileName) {
        if (TextUtil.isEmpty(fileName)) {
            return;
        }
        UploadUtils.uploadFile(VIDEO_CANCEL_TAG, fileName, defaultHttpCallback, new com.evterio.base.http.retrofit.defaultimp.ProgressCallback() {
            @Override
            public void transferred(long size, long remain) {
                if (progressWf != null) {
                    progressWf.onProgress(size, remain);
                }
            }
        });
    }

    /**
     * Expects a JSON body with "message" and "url". Only the message "upload success" counts as a
     * success. Any other message goes to handleUploadError.
     */
    private DefaultHttpCallback<String> defaultHttpCallback = new DefaultHttpCallback<String>() {
        @Override
        public void handleResponse(String o) {
            try {
                JSONObject jsonObject = new JSONObject(o);
                String msg = jsonObject.getString("message");
                if (msg.equals("upload success")) {
                    String url = jsonObject.getString("url");
                    String lowerUrl = url.toLowerCase();
                    if (currentUploadSrcType == IUpload.SrcType.VIDEO) {
                        mUploadVideoList.add(url);
                    } else {
                        // The head is removed before the URL is checked, so files shrinks even
                        // when the URL is then rejected.
                        files.remove(0);
                        // An image URL must be non-empty and start with "http". Otherwise the
                        // counter resets, onError fires at once and no further image is started.
                        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                            mUploadImageList.add(url);
                        } else {
                            uploadCount = 0;
                            if (cheachWeakReferenceNotNull(uploadWf)) {
                                uploadWf.onError(currentUploadSrcType, "上传失败");
                            }
                            return;
                        }
                    }

                    uploadCount++;
                    // Example: with two images, MAX_UPLOAD is 2. The first success makes
                    // uploadCount 1, so startUploadImg sends the second. The second success makes
                    // it 2, so onSuccess receives both URLs.
                    if (uploadCount == MAX_UPLOAD) {
                        if (cheachWeakReferenceNotNull(uploadWf)) {
                            if (currentUploadSrcType == IUpload.SrcType.IMAGE) {
                                uploadWf.onSuccess(currentUploadSrcType, mUploadImageList);
                            } else {
                                uploadWf.onSuccess(currentUploadSrcType, mUploadVideoList);
                            }
                        }
                        uploadCount = 0;
                    } else {
                        startUploadImg();
                    }
                } else {
                    handleUploadError();
                }
            } catch (Exception e) {
                // Non-JSON bodies and a missing "message" or "url" key throw here and are counted
                // as one failed upload.
                handleUploadError();
                Log.e(TAG, "upload success, but response parser error!");
            }
        }

        @Override
        public void onResponseError(Throwable throwable) {
            handleUploadError();
            Log.e(TAG, "upload error, response error");
        }
    };

    /**
     * This is only a null check on the listener object.
     */
    private boolean cheachWeakReferenceNotNull(Object weakReference) {
        return weakReference != null;
    }
}
