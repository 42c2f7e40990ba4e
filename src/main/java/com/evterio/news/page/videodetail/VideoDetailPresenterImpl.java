/*
 * Backs the video detail screen: each method sends one request and turns the reply into calls on
 * the view from getView(). The request is either a JSON POST through DefaultHttpManager or a call
 * on the IInteract service. Like status, adding a like and cancelling a like all report through
 * the single supportCallback field, so they share one view update path. String replies are parsed
 * with fastjson, and a "code" of 0 counts as success. Other codes are ignored, or are passed on to
 * requestFailed or showToast, depending on the method.
 */
package com.evterio.news.page.videodetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.model.StatisticsResult;
import com.evterio.news.network.Api;

/*****
 * 短视频
 */

public class VideoDetailPresenterImpl extends BasePresenter<BaseModel, VideoDetailConstant.VideoDetailView> implements VideoDetailConstant.IVideoDetailPresenter {

    /**
     * Shared by queryLikeStatus, addLike and cancelLike, so every like result, whatever its
     * origin, lands on updateLikepicStatus with the flag and count the service reports. Only a
     * successful add also plays the like animation. A failure leaves the icon and count as they
     * were.
     */
    SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean supportFlag, int num) {
            getView().updateLikepicStatus(supportFlag, num);
        }

        @Override
        public void addSupportSuccess(int num) {
            getView().updateLikepicStatus(true, num);
            getView().showSuccessLikeAnim();
        }

        @Override
        public void cancelSupportSuccess(int num) {
            getView().updateLikepicStatus(false, num);
        }

        @Override
        public void failed(boolean supportFlag) {

        }
    };

    /**
     * The reply is deserialized straight into ContentDetailResult. Code 0 hands its data to
     * queryDetailSuccess, and any other code passes the server's message to requestFailed.
     */
    @Override
    public void queryContentByDocId(String params) {
        String url = Api.queryContentByDocId();
        Log.d("http","url: " + url);
        Log.d("http","params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,url,params,new DefaultHttpCallback<ContentDetailResult>(){
            @Override
            public void handleResponse(ContentDetailResult data) {
                Log.e("yzp","----" + data);
                if (data != null) {
                    if (data.getCode() == 0) {
                        getView().queryDetailSuccess(data.getData());
                    } else {
                        String message = data.getMessage();
                        getView().requestFailed(message);
                    }
                } else {
                    // A null result, such as an empty body, still reaches the view as a failure
                    // with a fixed text, so the screen is never left waiting.
                    getView().requestFailed("查询详情失败");
                }
            }
            @Override
            public void onResponseError(Throwable error) {
                Log.e("yzp","----" + error.getMessage());
                // The exception message can be null, and requestFailed receives it as is.
                String message = error.getMessage();
                getView().requestFailed(message);
            }
        });
    }

    /**
     * Like status comes from the IInteract service rather than HTTP, and the answer arrives
     * through supportCallback.supportStatus.
     */
    @Override
    public void queryLikeStatus(String id) {
        IService.getService(IInteract.class).checkSupport(id, supportCallback);
    }

    /**
     * Posts to the isFocus endpoint. Only a code 0 reply changes the collect icon, using the
     * boolean "checkFlag" inside "data". Other codes and network errors are only logged.
     */
    @Override
    public void queryCollectStatus(String params) {
        String url = CommonApi.isFocus();
        Log.d("http","url: " + url);
        Log.d("http","params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "" + data);
                JSONObject retObj = JSON.parseObject(data);
                if (retObj != null) {
                    int code = retObj.getInteger("code");
                    if (code == 0) {
                        JSONObject obj = retObj.getJSONObject("data");
                        boolean checkFlag = obj.getBoolean("checkFlag");
                        getView().updateCollPicStatus(checkFlag);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", "" + error.getMessage());
            }
        });
    }

    /**
     * The endpoint and the reply handling both depend on beFollowedType. "browse" posts to
     * addBrowse, and every other value, including null, posts to addFocus.
     */
    @Override
    public void addCollect(String params, final String beFollowedType) {
        String url = "";
        if("browse".equals(beFollowedType)){
            url = CommonApi.addBrowse();
        }else{
            url = CommonApi.addFocus();
        }
        Log.d("http","url: " + url);
        Log.d("http","params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "" + data);
                // Only "collection" replies are parsed, so a browse record, or any other type,
                // changes nothing on screen. For example, type "browse" with code 0 is just
                // logged.
                if("collection".equals(beFollowedType)){
                    JSONObject retObj = JSON.parseObject(data);
                    if (retObj != null) {
                        int code = retObj.getInteger("code");
                        if (code == 0) {
                            getView().updateCollPicStatus(true);
                            getView().showSuccessCollectAnim();
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // This toast appears on any network error, even for a browse record.
                ToastUtils.show("收藏失败");
            }
        });
    }

    /**
     * A code 0 reply switches the collect icon back to uncollected. Other codes are silent, and
     * only a network error shows a toast.
     */
    @Override
    public void cancelCollect(String params) {
        String url = CommonApi.cancelFocus();
        Log.d("http","url: " + url);
        Log.d("http","params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "" + data);
                JSONObject retObj = JSON.parseObject(data);
                if (retObj != null) {
                    int code = retObj.getInteger("code");
                    if (code == 0) {
                        getView().updateCollPicStatus(false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    /**
     * 点赞
     */
    @Override
    public void addLike(SupportInfo info) {
        // The outcome arrives through supportCallback.addSupportSuccess, which marks the icon
        // liked with the new count and plays the animation.
        IService.getService(IInteract.class).addSupportNew(info, supportCallback);
    }

    /**
     * 取消点赞
     */
    @Override
    public void cancelLike(final SupportInfo info) {
        // The outcome arrives through supportCallback.cancelSupportSuccess, which marks the icon
        // unliked with the new count.
        IService.getService(IInteract.class).cancelSupportNew(info,supportCallback);
    }

    /**
     * Unlike the other handlers, this one reads "code" as a string and compares it with "0".
     */
    @Override
    public void addComment(String params) {
        String url = CommonApi.createComment();
        Log.d("http","url: " + url);
        Log.d("http","params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,url,params,new DefaultHttpCallback<String>(){
            @Override
            public void handleResponse(String data) {
                JSONObject object = JSON.parseObject(data);
                if (object != null) {
                    String code = object.getString("code");
                    String message = object.getString("message");
                    if (code.equals("0")) {
                        JSONObject returnData = object.getJSONObject("data");
                        // The view hears of success only when "data" carries "publishStatus". A
                        // code 0 reply without that key produces no callback at all.
                        if (returnData.containsKey("publishStatus")) {
                            String status = returnData.getString("publishStatus");
                            // status 表示发布状态
                            getView().commentSuccess(status);
                        }
                    } else {
                        getView().requestFailed(message);
                    }
                } else {
                    getView().requestFailed("评论失败");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // Transport errors reuse the same fixed failure text as an unparseable reply.
                getView().requestFailed("评论失败");
                error.printStackTrace();
            }
        });
    }

    /**
     * Posts to queryArticleIsNoComment to decide whether the comment box may be used. Non-zero
     * codes and network errors leave the box in its current state.
     */
    @Override
    public void checkBanned(String params) {
        String url = Api.queryArticleIsNoComment();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,url,params,new DefaultHttpCallback<String>(){
            @Override
            public void handleResponse(String data) {
                Log.e("yap", "----" + data);
                JSONObject object = JSON.parseObject(data);
                if (object != null) {
                    int code = object.getInteger("code");
                    if (code == 0) {
                        // For example, "data": [] or a missing "data" enables the box, while a
                        // one-entry array disables it.
                        JSONArray array = object.getJSONArray("data");
                        // commenting is allowed when no ban entry is returned
                        boolean canComment = (array == null || array.size() <= 0);
                        getView().updateCommentEdit(canComment);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
            }
        });
    }

    /**
     * Every outcome calls queryVedioStatisticsSuccess, so the view must accept null. A non-zero
     * code, a null result and a network error all pass null.
     */
    @Override
    public void queryContentNum(String params) {
        String url = Api.queryContentNum();
        Log.d("http","url: " + url);
        Log.d("http","params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,url,params,new DefaultHttpCallback<StatisticsResult>(){
            @Override
            public void handleResponse(StatisticsResult data) {
                if (data != null && data.getCode() == 0) {
                    getView().queryVedioStatisticsSuccess(data.getData());
                }else{
                    getView().queryVedioStatisticsSuccess(null);;
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                getView().queryVedioStatisticsSuccess(null);;
            }
        });
    }

    /**
     * Code 0 adds one to the shown fan count and marks the author as followed. Any other code
     * shows the server message as a toast. An unparseable reply and network errors are only
     * logged.
     */
    @Override
    public void attention(String params) {
        String url = CommonApi.attention();
        Log.d("http","url: " + url);
        Log.d("http","params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,url,params,new DefaultHttpCallback<String>(){
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + data);
                JSONObject result = JSONObject.parseObject(data);
                if (result != null) {
                    if (result.getInteger("code").intValue() == 0) {
                        //关注成功
                        getView().updateFansCount(1);
                        getView().updateFocusStatus(true);
                    }else{
                        String message = result.getString("message");
                        getView().showToast(message);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", "" + error.getMessage());
                error.printStackTrace();
            }
        });
    }

    /**
     * Mirrors attention, subtracting one from the fan count on code 0. A failing code is silent
     * here rather than toasted.
     */
    @Override
    public void unsubscribe(String params) {
        String url = CommonApi.unsubscribe();
        Log.d("http","url: " + url);
        Log.d("http","params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + data);
                JSONObject result = JSONObject.parseObject(data);
                if (result != null && result.getInteger("code").intValue() == 0) {
                    //取消成功
                    getView().updateFansCount(-1);
                    getView().updateFocusStatus(false);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", "" + error.getMessage());
                error.printStackTrace();
            }
        });
    }

    /**
     * Records a view of this item, with the type fixed to "content". The service's new view count
     * goes to addPvSuccess, and errors are dropped.
     */
    @Override
    public void addPv(String id, String title, String userId) {
        PvInfo info = new PvInfo();
        info.id = id;
        info.name = title;
        info.userId = userId;
        info.type = "content";
        IInteract service = IService.getService(IInteract.class);
        service.addPvNew(info, new PvCallback() {
            @Override
            public void onSuccess(int pv) {
                getView().addPvSuccess(pv);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
