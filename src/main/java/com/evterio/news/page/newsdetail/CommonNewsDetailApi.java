/*
 * Issues the detail page's network requests and reports each outcome through a single
 * CommonNewsDetailListener: document content by docId, media number details, follow status, follow
 * and unfollow, and app configuration. POST bodies are JSON strings built with fastjson, and the
 * follow calls send the current user's id from IUserData with the company id and the target fans
 * id. The listener must be set before a response arrives, because every callback checks it for
 * null and otherwise drops the result. The userId field links addFocus or cancelFocus to
 * updateFocusStatus, which puts that id into the AttentionEvent it posts on EventBus.
 */
package com.evterio.news.page.newsdetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.model.configmodel.ConfigResult;
import com.evterio.news.model.configmodel.DocDetailPageBean;
import com.evterio.news.network.Api;

import org.greenrobot.eventbus.EventBus;

public class CommonNewsDetailApi {

    private String docId;
    private CommonNewsDetailListener listener;
    /**
     * Last fans id passed to addFocus or cancelFocus; updateFocusStatus copies it into the
     * AttentionEvent, so it is set before the request is sent.
     */
    private String userId = "";

    public CommonNewsDetailApi(String docId) {
        this.docId=docId;
    }

    public void queryContentByDocId(){
        String url= Api.queryContentByDocId();
        JSONObject params=new JSONObject();
        params.put("docid",docId);
        params.put("isNew","yes");

        Log.d("http","url: "+url);
        Log.d("http","params: "+params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if(listener!=null){
                    listener.onDetailInfoSuccess(data);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A failed request is reported through the success callback with null data, so the
                // listener must treat null as an error.
                if(listener!=null){
                    listener.onDetailInfoSuccess(null);
                }
            }
        });
    }

    public void setListener(CommonNewsDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Posts the media number id under the _id key and hands the raw response string to
     * onMediaNumInfo without parsing it.
     */
    public void queryMediaNumDetail(String mediaNumId){
        String url=Api.queryColorfulFansDetail();
        JSONObject params=new JSONObject();
        params.put("_id",mediaNumId);

        Log.d("http","url: "+url);
        Log.d("http","params: "+params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG","/queryColorfulFansDetail: "+data);
                if (listener != null) {
                    listener.onMediaNumInfo(data);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Errors here are only logged; the listener is not called.
                Log.e("TAG",String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        });
    }

    public void queryFocus(String fansId){
        String url=Api.queryColorfulFansAttentionStatus();
        JSONObject params=new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId",fansId);

        Log.d("http","url: "+url);
        Log.d("http","params: "+params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG","/queryColorfulFansAttentionStatus: "+data);
                JSONObject object= JSON.parseObject(data);
                if(object!=null){
                    // Code 0 with no data object means the user does not follow the target; any
                    // data object means they do. statusChanged is false because this only reads
                    // the state, so no event is posted. Other codes or unparseable bodies leave
                    // the listener uncalled.
                    if(object.getInteger("code")==0){
                        if(object.getJSONObject("data")==null){
                            updateFocusStatus(false,false);
                        }else{
                            updateFocusStatus(false,true);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG",String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        });
    }

    //关注
    public void addFocus(String fansId){
        // Stored before the request so the success path can name the followed user in the posted
        // event.
        userId = fansId;
        String url= CommonApi.attention();
        JSONObject params=new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId",fansId);

        Log.d("http","url: "+url);
        Log.d("http","params: "+params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG","/queryColorfulFansAttentionStatus: "+data);
                JSONObject object=JSON.parseObject(data);
                // Any non-zero code, or a body that does not parse to an object, counts as a
                // failed follow.
                if(object != null && object.getInteger("code") == 0){
                    updateFocusStatus(true, true);
                    ToastUtils.show("关注成功");
                }else {
                    if (listener != null) {
                        listener.focusFail();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG",String.valueOf(e.getMessage()));
                e.printStackTrace();
                if (listener != null) {
                    listener.focusFail();
                }
            }
        });
    }

    //取消关注
    public void cancelFocus(String fansId){
        userId = fansId;
        String url= CommonApi.unsubscribe();
        JSONObject params=new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId",fansId);

        Log.d("http","url: "+url);
        Log.d("http","params: "+params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG","/queryColorfulFansAttentionStatus: "+data);
                JSONObject object=JSON.parseObject(data);
                if(object != null && object.getInteger("code") == 0){
                    // Unfollow succeeds only when code is 0 and data is 1; code 0 with any other
                    // data still goes to cancelFocusFail.
                    if (object.getInteger("data") == 1) {
                        updateFocusStatus(true, false);
                        ToastUtils.show("取消成功");
                    }else {
                        if (listener != null) {
                            listener.cancelFocusFail();
                        }
                    }
                }else {
                    if (listener != null) {
                        listener.cancelFocusFail();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG",String.valueOf(e.getMessage()));
                e.printStackTrace();
                if (listener != null) {
                    listener.cancelFocusFail();
                }
            }
        });
    }

    /**
     * Tells the listener the new follow state every time, but posts an AttentionEvent only when
     * statusChanged is true, which happens only after a successful follow or unfollow. For
     * example, a successful addFocus("42") posts status "yes" with userId "42" for subscribers to
     * update their own follow state.
     */
    private void updateFocusStatus(boolean statusChanged ,boolean isFocus) {
        if (listener != null) {
            listener.focusStatus(statusChanged, isFocus);
        }
        if (statusChanged) {
            //发送消息，扭转列表关注数据的状态
            AttentionEvent event = new AttentionEvent();
            if(isFocus){
                event.status = "yes";
            }else{
                event.status = "no";
            }
            event.userId = userId;
            EventBus.getDefault().post(event);
        }
    }

    public void queryAppConfig(String appId){
        String url=CommonApi.queryAppConfig();
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET,url,null,new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG","/queryConfig: "+data);
                ConfigResult configResult=JSON.parseObject(data,ConfigResult.class);
                // The listener gets the doc detail page settings only when data is present, code
                // is 0 and the page bean is non-null; otherwise, and on any request error, nothing
                // is reported.
                if(configResult.getData() != null && configResult.getCode()==0 && configResult.getData().getDocDetailPage()!=null){
                    DocDetailPageBean pageBean=configResult.getData().getDocDetailPage();
                    if(listener!=null){
                        listener.showDetailPv(pageBean);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }

    /**
     * Callbacks for the requests above; each is invoked only while a listener is set, and
     * focusStatus carries both whether the state was just changed and the resulting follow state.
     */
    public interface CommonNewsDetailListener{
        void onDetailInfoSuccess(String data);

        void onMediaNumInfo(String data);

        void showDetailPv(DocDetailPageBean docDetailPageBean);

        void focusStatus(boolean statusChanged, boolean isFocus);

        void cancelFocusFail();

        void focusFail();
    }
}
