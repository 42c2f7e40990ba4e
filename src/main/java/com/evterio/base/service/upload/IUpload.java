/*
 * Upload contract. Callers attach progress and status listeners, then call upload with a SrcType
 * and a list of paths. Status reports either the resulting URL list or an error code, tagged with
 * that SrcType.
 */
package com.evterio.base.service.upload;

import java.util.List;

public interface IUpload {

    void addUploadProgressListener(UploadProgressListener listener);

    void addUploadStatusListener(UploadStatusListener listener);

    /**
     * 取消上传，调用此方法可以取消上传任务，设置的progressListener和statusListener都会被设置null，也就是说取消后调用回调都将不执行
     * 如果需要接下来还能上传，请重新设置相关的listener
     */
    void cancelUpload();

    void upload(SrcType srcType, List<String> pathList);


    enum SrcType {
        IMAGE, VIDEO, OTHER
    }

    interface UploadProgressListener {

        void onProgress(long cur,long total);

    }

    interface UploadStatusListener {

        void onSuccess(SrcType srcType, List<String> urlList);

        void onError(SrcType srcType, String errorCode);
    }
}
