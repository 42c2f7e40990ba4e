/*
 * Publishes user posts, which may carry uploaded images or video, as a process-wide singleton.
 * startPublish records the request in shared fields and registers an upload status listener. For
 * media it starts an IUpload upload, and on success that listener chooses the create request from
 * currentPublishInfo: UGC when src is set, otherwise comment, note or dynamic by publish type.
 * Text-only posts skip the upload and go straight to that choice. Every success or failure path
 * ends in publishComplete, which resets state, informs the ProgressListener and posts a
 * RefreshEvent. cancelPublish clears the same state without posting the event.
 */
package com.evterio.lingchuan.service.publish;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.publish.ProgressListener;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.network.Api;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishImpl implements IPublish {
    public static final String CANCEL_SIGN = "publish_sign";
    /**
     * Set true by startPublish and false by publishComplete or cancelPublish; the upload error
     * handler reads it to tell a real failure from a cancellation.
     */
    private boolean isPublishing = false;
    /**
     * The request being published, which every payload builder and callback reads; cancelPublish
     * sets it to null.
     */
    private PublishInfo currentPublishInfo;
    private ProgressListener listener;
    /**
     * Counts startPublish calls in the current attempt chain; publishComplete and cancelPublish
     * reset it to 0.
     */
    private int retryCount = 0;
    /**
     * Media type of the last request, returned by getPublishType; the local int of the same name
     * in startPublish is a separate value.
     */
    private PublishInfo.PublishType publishType;

    /**
     * Holder idiom: INSTANCE is created lazily on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class PublishImplHolder {
        public static final PublishImpl INSTANCE = new PublishImpl();
    }

    public static PublishImpl getInstance() {
        return PublishImplHolder.INSTANCE;
    }


    @Override
    public void startPublish(PublishInfo publishInfo) {
        // Incremented first so that retries made by the upload error handler, which re-enter here,
        // are counted toward its limit of three.
        retryCount++;
        currentPublishInfo = publishInfo;
        isPublishing = true;
        publishType = publishInfo.getType();
        // A status listener is added on every call, because upload completion is the only path
        // from media upload to the create request.
        addUploadListener();
        // Only video resets the progress listener before uploading; images upload without
        // startProgress, and other types send text immediately.
        if (publishInfo.getType() == PublishInfo.PublishType.VIDEO) {
            startProgress();
            uploadVideo(publishInfo.getVideoLocalPath());
        } else if (publishInfo.getType() == PublishInfo.PublishType.IMAGES) {
            uploadImages(publishInfo.getSource());
        } else {
            // Text-only path: a non-empty src selects the UGC endpoint, otherwise publish type 1
            // posts a comment, 2 a note and any other value a dynamic.
            if (!TextUtils.isEmpty(currentPublishInfo.getSrc())) {
                publishUGC(null);
            } else {
                //按类型发布动态、评论或笔记
                int publishType = publishInfo.getPublishType();
                if(publishType == 1){
                    createCommentByApp(null);
                }else if(publishType == 2){
                    createNoteByApp(null);
                }else{
                    createDynamic(null);
                }
            }
        }

    }

    /**发布动态*/
    private void createDynamic(List<String> imgUrls) {
        // Builds the dynamic payload from currentPublishInfo; imgUrls is null for text-only posts
        // and holds the uploaded URLs when called after an upload.
        JSONObject json = new JSONObject();
        json.put("circleId", currentPublishInfo.getId());
        json.put("srcontent", currentPublishInfo.getContent());
        String title = currentPublishInfo.getContentHtml();
        // The title is the content HTML cut to 20 characters: a 25-character text keeps its first
        // 20, while a null, empty or shorter text is used unchanged.
        json.put("title",!TextUtils.isEmpty(currentPublishInfo.getContentHtml()) && currentPublishInfo.getContentHtml().length() > 20?currentPublishInfo.getContentHtml().substring(0,20):title);
        json.put("src", OnAirConsts.APP_NAME);
        json.put("others", new JSONObject());
        // Each URL is wrapped as an object with a "url" key, stored under "videos" or "images"
        // according to the request's media type.
        if(imgUrls != null && imgUrls.size() > 0) {
            if (currentPublishInfo.getType() == PublishInfo.PublishType.VIDEO) {
                List<JSONObject> list = new ArrayList<>();
                for (String str:imgUrls){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url",str);
                    list.add(jsonObject);
                }
                json.put("videos", list);
            } else {
                List<JSONObject> list = new ArrayList<>();
                for (String str:imgUrls){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url",str);
                    list.add(jsonObject);
                }
                json.put("images",list);
            }
        }
        String url = Api.createActions();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + json.toJSONString());
        // Every outcome calls publishComplete, but only code 0 shows a success toast; a non-zero
        // code or an empty body ends silently.
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String stringBaseResponse) {
                if (!TextUtils.isEmpty(stringBaseResponse)) {
                    JSONObject result = JSON.parseObject(stringBaseResponse);
                    int code = result.getInteger("code");
                    if (code == 0) {
                        JSONObject data = result.getJSONObject("data");
                        // Defaults to "yes" when data lacks isRelease, so only an explicit "no"
                        // shows the under-review message.
                        String isRelease = "yes";
                        if(data.containsKey("isRelease")){
                            isRelease = data.getString("isRelease");
                        }
                        if("no".equals(isRelease)){
                            ToastUtils.show("发布成功,后台正在审核...");
                        }else{
                            ToastUtils.show("发布成功");
                        }
                        publishComplete();
                    } else {
                        publishComplete();
                    }
                } else {
                    publishComplete();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("yzp", String.valueOf(throwable.getMessage()));
                ToastUtils.show("发帖失败！！");
                throwable.printStackTrace();
                publishComplete();
            }
        });

    }

    /**APP 发帖*/
    private void createNoteByApp(final List<String> imgUrls) {
        // Note payload: the request id goes in as labelId and the module name as
        // others.anchorPostType.
        JSONObject json = new JSONObject();
        json.put("labelId", currentPublishInfo.getId());
        json.put("content", currentPublishInfo.getContent());
        json.put("isCache",currentPublishInfo.getIsCache());
        JSONObject others = new JSONObject();
        others.put("anchorPostType",currentPublishInfo.getModuleNamePinyin());//前台动态模块
        json.put("others",others);
        // Unlike createDynamic, the URLs are sent as plain strings, not wrapped objects.
        if (imgUrls != null && imgUrls.size() > 0) {
            if (currentPublishInfo.getType() == PublishInfo.PublishType.VIDEO) {
                json.put("videos", imgUrls);
            } else {
                json.put("images", imgUrls);
            }
        }
        String url = Api.createAppPost();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + json.toJSONString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String stringBaseResponse) {
                if (!TextUtils.isEmpty(stringBaseResponse)) {
                    JSONObject result = JSON.parseObject(stringBaseResponse);
                    int code = result.getInteger("code");
                    if (code == 0) {
                        // isCache "yes" shows the plain success text; any other value tells the
                        // user the post appears later.
                        if("yes".equals(currentPublishInfo.getIsCache())){
                            ToastUtils.show("发帖成功");
                        }else{
                            ToastUtils.show("发帖成功,稍后可见...");
                        }
                        publishComplete();
                    } else {
                        String errorMsg = result.getString("message");
                        Log.e("yzp", "code: " + code + ", message: " + errorMsg);
                        ToastUtils.show("发帖失败！！");
                        publishComplete();
                    }
                } else {
                    ToastUtils.show("发帖失败！！");
                    publishComplete();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("yzp", String.valueOf(throwable.getMessage()));
                ToastUtils.show("发帖失败！！");
                throwable.printStackTrace();
                publishComplete();
            }
        });
    }

    /**APP 评论*/
    private void createCommentByApp(List<String> imgUrls) {
        // The request id fills sid, pid and beCommentedId, and the comment type fills both stype
        // and ptype; the author fields come from IUserData.
        JSONObject json = new JSONObject();
        json.put("userType", "fans");
        json.put("sid", currentPublishInfo.getId());
        json.put("stype", currentPublishInfo.getCommentType());
        json.put("pid", currentPublishInfo.getId());
        json.put("ptype", currentPublishInfo.getCommentType());
        json.put("beCommentedId", currentPublishInfo.getId());
        json.put("beCommentedName", "");
        json.put("content", currentPublishInfo.getContent());
        // Only images are attached; a video URL list would also go under "images".
        if (imgUrls != null && imgUrls.size() > 0) {
            json.put("images", imgUrls);
        }
        json.put("doCommentId", IService.getService(IUserData.class).getUserId());
        json.put("doCommentName", IService.getService(IUserData.class).getNickName());
        json.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
        json.put("commentType", "post");

        String url = CommonApi.createCommentByApp();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + json.toJSONString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String stringBaseResponse) {
                if (!TextUtils.isEmpty(stringBaseResponse)) {
                    JSONObject result = JSON.parseObject(stringBaseResponse);
                    int code = result.getInteger("code");
                    if (code == 0) {
                        ToastUtils.show("评论成功");
                        publishComplete();
                    } else {
                        String errorMsg = result.getString("message");
                        Log.e("yzp", "code: " + code + ", message: " + errorMsg);
                        ToastUtils.show("评论失败！！");
                        publishComplete();
                    }
                } else {
                    ToastUtils.show("评论失败！！");
                    publishComplete();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("yzp", String.valueOf(throwable.getMessage()));
                ToastUtils.show("发布失败！！");
                throwable.printStackTrace();
                publishComplete();

            }
        });
    }


    @Override
    public PublishInfo.PublishType getPublishType() {
        return publishType;
    }

    private void addUploadListener() {
        // One listener drives both outcomes: on success it finishes progress at 100 and sends the
        // create request with the uploaded URLs; on error it retries or gives up.
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType type, List<String> list) {
                if (isListenerNotNull(listener)) {
                    listener.updateProgress(100);
                }
                if (!TextUtils.isEmpty(currentPublishInfo.getSrc())) {
                    publishUGC(list);
                } else {
                    //按类型发布动态、评论或笔记
                    int publishType = currentPublishInfo.getPublishType();
                    if(publishType == 1){
                        createCommentByApp(list);
                    }else if(publishType == 2){
                        createNoteByApp(list);
                    }else{
                        createDynamic(list);
                    }
                }

            }

            @Override
            public void onError(IUpload.SrcType type, String errorMsg) {
                Log.e("TAG", errorMsg);
                // isPublishing is false after cancelPublish, so the error is reported as a
                // cancellation and no retry happens.
                if (isPublishing) {
                    // The first call sets retryCount to 1, and errors re-enter startPublish at 2
                    // and then 3; the third error ends the publish, so there are at most three
                    // upload attempts.
                    if (retryCount == 3) {
                        ToastUtils.show("发布失败！");
                        retryCount = 0;
                        publishComplete();
                    } else {
                        startPublish(currentPublishInfo);
                    }
                } else {
                    ToastUtils.show("取消发布！");
                }

            }
        });
    }

    /**
     * Images are uploaded without a file check; the result arrives through the status listener
     * added in startPublish.
     */
    private void uploadImages(List<String> files) {
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, files);
    }

    private void uploadVideo(String file) {
        // An empty path or missing file ends the publish at once, without an upload or retry.
        File f = TextUtils.isEmpty(file) ? null : new File(file);
        if (f == null || !f.exists()) {
            ToastUtils.show("文件不存在");
            publishComplete();
            return;
        }
        List<String> files = new ArrayList<>();
        files.add(file);
        IService.getService(IUpload.class).addUploadProgressListener(new IUpload.UploadProgressListener() {
            @Override
            public void onProgress(long current, long total) {
                if (isListenerNotNull(listener)) {
                    // Bytes are scaled to a percentage; for example, 512 of 2048 gives 25.
                    int progress = (int) (current * 100 / total);
                    listener.updateProgress(progress);
                }
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.VIDEO, files);
    }


    /**
     * Called only for video, to show the progress UI from 0 before the upload begins.
     */
    private void startProgress() {
        if (isListenerNotNull(listener)) {
            listener.updateProgress(0);
            listener.startPublish();
        }

    }

    /**
     * 上传视频或者图片时调用此方法进行发帖子
     *
     * @param imgUrls 已上传的媒体地址，可为 null
     */
    private void publishUGC(List<String> imgUrls) {

        JSONObject json = new JSONObject();
        JSONObject cDetail = new JSONObject();
        List<String> medias = new ArrayList<>();
        // The uploaded URLs are copied into a new list, so a null or empty input sends an empty
        // "medias" array.
        if (imgUrls != null && imgUrls.size() > 0) {
            for (int index = 0; index < imgUrls.size(); index++) {
                medias.add(imgUrls.get(index));
            }
        }
        String title = currentPublishInfo.getContentHtml();
        json.put("title",!TextUtils.isEmpty(currentPublishInfo.getContentHtml()) && currentPublishInfo.getContentHtml().length() > 20?currentPublishInfo.getContentHtml().substring(0,20):title);
        json.put("src", currentPublishInfo.getSrc());
        json.put("medias", medias);
        json.put("fansId", IService.getService(IUserData.class).getUserId());
        cDetail.put("contentHtml", currentPublishInfo.getContentHtml());
        cDetail.put("ugc_name", IService.getService(IUserData.class).getNickName());
        cDetail.put("ugc_headimgurl", IService.getService(IUserData.class).getUserHead());
        cDetail.put("ugc_userId", IService.getService(IUserData.class).getUserId());
        cDetail.put("ugc_location", currentPublishInfo.getLocationAddress());
        json.put("cDetail", cDetail);
        // The endpoint depends on the request's page type; the user's id, name, avatar and
        // location go inside cDetail.
        String url = Api.getCreateCatalogue(currentPublishInfo.getPageType());
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + json.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String stringBaseResponse) {
                if (!TextUtils.isEmpty(stringBaseResponse)) {
                    JSONObject result = JSON.parseObject(stringBaseResponse);
                    int code = result.getInteger("code");
                    if (code == 0) {
                        ToastUtils.show("发布成功, 稍后可见！！");
                        publishComplete();
                    } else {
                        String errorMsg = result.getString("message");
                        Log.e("yzp", "code: " + code + ", message: " + errorMsg);
                        ToastUtils.show("发布失败！！");
                        publishComplete();
                    }
                } else {
                    ToastUtils.show("发布失败！！");
                    publishComplete();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("yzp", String.valueOf(throwable.getMessage()));
                ToastUtils.show("发布失败！！");
                throwable.printStackTrace();
                publishComplete();

            }
        });
    }

    private void publishComplete() {
        // The listener is told first, then the flag clears, subscribers get a RefreshEvent with
        // refresh 0 to reload, and the retry count resets for the next publish.
        if (isListenerNotNull(listener)) {
            listener.complete();
        }
        isPublishing = false;
        RefreshEvent event = new RefreshEvent();
        event.refresh = 0;
        EventBus.getDefault().post(event);
        retryCount = 0;
    }

    @Override
    public boolean isPublishing() {
        return isPublishing;
    }


    @Override
    public void cancelPublish() {
        if (isListenerNotNull(listener)) {
            listener.complete();
        }
        IService.getService(IUpload.class).cancelUpload();
        this.listener = null;
        this.currentPublishInfo = null;
        this.isPublishing = false;
        this.retryCount = 0;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    private boolean isListenerNotNull(ProgressListener listener) {
        return listener != null;
    }
}
