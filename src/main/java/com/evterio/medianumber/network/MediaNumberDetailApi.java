/*
 * Backs a media-number detail screen: it loads a profile's detail, pages of its published content
 * with view counts, and whether the current user follows it, and reports every outcome through one
 * DetailDataListener. A content page is fetched by getContentOfficial4Page (GET) or
 * getContentOfficial4PageV2 (POST JSON), then handlerList collects its docids, queryViewCount
 * fetches their counts in one batch, setViewCount writes them into the items, and onListSuccess
 * delivers the page. The fields queryPvUvIds and results hold the latest page and are overwritten
 * on each load, so the count request keeps its own copies to survive overlapping page loads. The
 * listener must be set before any call, or results are dropped.
 */
package com.evterio.medianumber.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.medianumber.model.MediaNumPublishListModel;
import com.evterio.medianumber.model.MediaNumPublishListResult;
import com.evterio.medianumber.model.MediaNumberDetailInfo;
import com.evterio.medianumber.model.MediaNumberDetailResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaNumberDetailApi {
    private String mediaNumId;
    /**
     * Target identifier sent in every request: as _id for detail, as userIds or fansIds for lists,
     * and as attentionFansId for follow calls.
     */
    private String fansId;
    /**
     * Page label that getArticleType turns into the articleType code; the two-argument constructor
     * leaves it null, which maps to "".
     */
    private String pageType;
    /**
     * Every callback checks this for null first, so with no listener set, responses are logged and
     * then discarded.
     */
    private DetailDataListener detailDataListener;
    /**
     * Docids of the most recently handled page, keeping only those that are non-empty and not the
     * literal "null"; buildIds and setViewCount read it.
     */
    private List<String> queryPvUvIds;
    /**
     * Items of the most recently handled page; handlerList replaces it each time and setViewCount
     * edits items inside it.
     */
    private List<DynamicInfo> results;

    /**
     * onListSuccess is also how list failures are reported, by passing a null list, so
     * implementers must treat null as a failed load.
     */
    public interface DetailDataListener {
        void onDetailInfoSuccess(MediaNumberDetailInfo mediaNumberDetailInfo, boolean reFlush);
        void onDetailInfoFail();
        void onListSuccess(int pageNo,List<DynamicInfo> results);
        void focusStatus(boolean refresh, boolean focus);
        void cancelFocusFail();
        void focusFail();
    }

    /**
     * pageType stays null here, so list requests from an instance built this way send an empty
     * articleType.
     */
    public MediaNumberDetailApi(String id,String fansId){
        this.mediaNumId = id;
        this.fansId = fansId;
    }

    /**
     * Points both identifiers at the same value, so detail, list and follow requests all target
     * this id afterwards.
     */
    public void setFansAndMediaId(String mediaNumId){
        this.mediaNumId = mediaNumId;
        this.fansId = mediaNumId;
    }

    public MediaNumberDetailApi(String mediaNumId, String fansId, String pageType) {
        this.mediaNumId = mediaNumId;
        this.fansId = fansId;
        this.pageType = pageType;
    }

    public void setDetailDataListener(DetailDataListener detailDataListener) {
        this.detailDataListener = detailDataListener;
    }

    /**
     * POSTs fansId as _id; only a parsed result with code 0 and non-null data counts as success,
     * and any other body or a network error gives onDetailInfoFail. reFlush is not used here, only
     * handed back to the listener.
     */
    public void queryDetail(boolean reFlush){
        String url = Api.queryColorfulFansDetail();
        JSONObject paramObj = new JSONObject();
        paramObj.put("_id", fansId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + paramObj.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,
                url,
                paramObj.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String body) {
                        Log.d("TAG", "/queryColorfulFansStatus: " + body);
                        MediaNumberDetailResult mediaNumberDetailResult = JSON.parseObject(body, MediaNumberDetailResult.class);
                        if (mediaNumberDetailResult != null && mediaNumberDetailResult.getCode() == 0 && mediaNumberDetailResult.getData() != null) {
                            if (detailDataListener != null) {
                                detailDataListener.onDetailInfoSuccess(mediaNumberDetailResult.getData(), reFlush);
                            }
                        } else {
                            if (detailDataListener != null) {
                                detailDataListener.onDetailInfoFail();
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        Log.e("TAG", String.valueOf(error.getMessage()));
                        error.printStackTrace();
                        if (detailDataListener != null) {
                            detailDataListener.onDetailInfoFail();
                        }
                    }
                });
    }

    /**
     * GET variant with a fixed page size of 10 and pageNo sent as given; e.g. pageNo 2 with
     * pageType "文章" sends currentPage=2, pageNum=10, articleType=1 and userIds=fansId.
     */
    public void getContentOfficial4Page(int pageNo){
        String url = Api.getContentOfficial4Page();
        Map<String, String> params = new HashMap<>();
        params.put("userIds", fansId);
        params.put("currentPage", String.valueOf(pageNo));
        params.put("pageNum", String.valueOf(10));
        params.put("articleType",getArticleType(pageType));
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET,
                url,
                params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String body) {
                        Log.d("TAG", "/getContentOfficial4Page: " + body);
                        MediaNumPublishListResult result = JSON.parseObject(body, MediaNumPublishListResult.class);
                        // A missing results list is reported as a failure with a null list, while
                        // an empty list still goes through handlerList and comes back empty.
                        if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getResults() != null){
                            handlerList(pageNo,result.getData().getResults());
                        }else {
                            if(detailDataListener != null){
                                detailDataListener.onListSuccess(pageNo,null);
                            }
                        }
                    }
                    @Override
                    public void onResponseError(Throwable error) {
                        Log.e("TAG",String.valueOf(error.getMessage()));
                        error.printStackTrace();
                        if(detailDataListener != null){
                            detailDataListener.onListSuccess(pageNo,null);
                        }
                    }
                });
    }

    /**
     * Same request as getContentOfficial4Page but sent as a POST JSON body, with the id under
     * fansIds instead of userIds; the numbers are still sent as strings.
     */
    public void getContentOfficial4PageV2(int pageNo){
        String url = Api.getContentOfficial4PageV2();
        JSONObject paramObj = new JSONObject();
        paramObj.put("fansIds", fansId);
        paramObj.put("currentPage", String.valueOf(pageNo));
        paramObj.put("pageNum", String.valueOf(10));
        paramObj.put("articleType",getArticleType(pageType));
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,
                url,
                paramObj.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String body) {
                        Log.d("TAG", "/getContentOfficial4Page: " + body);
                        MediaNumPublishListResult result = JSON.parseObject(body, MediaNumPublishListResult.class);
                        if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getResults() != null){
                            handlerList(pageNo,result.getData().getResults());
                        }else {
                            if(detailDataListener != null){
                                detailDataListener.onListSuccess(pageNo,null);
                            }
                        }
                    }
                    @Override
                    public void onResponseError(Throwable error) {
                        Log.e("TAG",String.valueOf(error.getMessage()));
                        error.printStackTrace();
                        if(detailDataListener != null){
                            detailDataListener.onListSuccess(pageNo,null);
                        }
                    }
                });
    }

    /**
     * Maps the five known page labels to the server's articleType codes, which do not follow label
     * order (e.g. "视频" is 3 and "图集" is 2); null or any other label gives "".
     */
    private String getArticleType(String pageType){
        if("动态".equals(pageType)){
            return "0";
        }else if("文章".equals(pageType)){
            return "1";
        } else if ("视频".equals(pageType)) {
            return "3";
        }else if("图集".equals(pageType)){
            return "2";
        } else if ("小视频".equals(pageType)) {
            return "4";
        }else {
            return  "";
        }
    }

    /**
     * Rebuilds the docid list for this page and stores the page, then either delivers it at once
     * or asks for view counts first. For docids ["a", "", "null", "b"], queryPvUvIds becomes ["a",
     * "b"] and a count request follows.
     */
    private void handlerList(int pageNo,List<DynamicInfo> results){
        queryPvUvIds = new ArrayList<>();
        this.results = results;
        if (results != null && results.size() > 0) {
            for (int i = 0; i < results.size(); i++) {
                String id = results.get(i).getDocid();
                if (!TextUtils.isEmpty(id) && !"null".equals(id)) {
                    queryPvUvIds.add(id);
                }
            }
        }
        // With no usable docid, e.g. an empty page, the list is delivered unchanged and no count
        // request is made.
        if (queryPvUvIds.size() == 0){
            if(detailDataListener != null){
                detailDataListener.onListSuccess(pageNo,results);
            }
        }else {
            queryViewCount(pageNo);
        }
    }

    /**
     * Copies the current page and ids into finals before the request, because another page load
     * can overwrite the shared fields while this one is in flight.
     */
    private void queryViewCount(int pageNo) {
        String url = Api.queryPvUvNumBatch();
        final List<DynamicInfo> pageResults = results;
        final List<String> pageIds = queryPvUvIds;
        Map<String, String> params = new HashMap<>();
        params.put("token", "TOKEN");
        String ids = buildIds();
        Log.e("TAG", "ids ---- " + ids);
        params.put("beCountIds", ids);
        // buildIds returns "" for an empty id list; in that case the page is delivered without a
        // count request.
        if (TextUtils.isEmpty(ids)) {
            if (detailDataListener != null) {
                detailDataListener.onListSuccess(pageNo, results);
            }
            return;
        }
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET,
                url,
                params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String body) {
                        Log.d("TAG", "pv uv: " + body);
                        JSONObject jsonObject = JSON.parseObject(body);
                        if (jsonObject != null) {
                            // A non-zero code skips the count update but still delivers the page
                            // below, so the counts are simply left as they were.
                            if (jsonObject.getInteger("code") == 0) {
                                JSONObject object = jsonObject.getJSONObject("data");
                                // Puts this request's page back into the shared fields before
                                // setViewCount, which reads them, so the counts land on this
                                // page's items even if a later load changed the fields.
                                queryPvUvIds = pageIds;
                                results = pageResults;
                                setViewCount(object);
                            }
                            if (detailDataListener != null) {
                                detailDataListener.onListSuccess(pageNo, pageResults);
                            }

                        } else {
                            Log.e("TAG", "query pv uv failed ");
                            if (detailDataListener != null) {
                                detailDataListener.onListSuccess(pageNo, pageResults);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        Log.e("TAG", "query pv uv error:" + error.getMessage());
                        error.printStackTrace();
                        if (detailDataListener != null) {
                            detailDataListener.onListSuccess(pageNo, pageResults);
                        }
                    }
                });
    }

    /**
     * Reads pvResults as a docid-to-count object and sets viewCount on each item whose docid is
     * both in queryPvUvIds and present there. E.g. ids ["a", "b"] with pvResults {"a": 12} sets
     * item a to 12 and leaves b unchanged.
     */
    public void setViewCount(JSONObject jsonObject) {
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            JSONObject pvObject = jsonObject.getJSONObject("pvResults");
            if (!pvObject.isEmpty()) {
                // match by docid, since queryPvUvIds skips entries without one
                for (int i = 0; i < results.size(); i++) {
                    DynamicInfo dynamicInfo = results.get(i);
                    String id = dynamicInfo.getDocid();
                    if (queryPvUvIds.contains(id) && pvObject.containsKey(id)) {
                        int pvNum = pvObject.getInteger(id);
                        dynamicInfo.setViewCount(pvNum);
                        // Writes back the same object already in the list; the count was set on
                        // that object in the line before.
                        results.set(i, dynamicInfo);
                    }
                }
            }
        }
    }

    /**
     * Joins the ids with commas and drops the last character. ["a", "b"] gives "a,b," and then
     * "a,b"; an empty or null list appends "," alone so the cut leaves "".
     */
    private String buildIds() {
        StringBuilder stringBuilder = new StringBuilder();
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            for (String id : queryPvUvIds) {
                stringBuilder.append(id).append(",");
            }
        } else {
            stringBuilder.append(",");
        }
        return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
    }

    /**
     * Sends the current user's id as fansId and the target as attentionFansId; with code 0,
     * non-null data means following and null data means not following. A non-zero code or a
     * network error produces no callback.
     */
    public void queryFocus(){
        String url = Api.queryColorfulFansAttentionStatus();
        JSONObject paramObj = new JSONObject();
        paramObj.put("fansId", IService.getService(IUserData.class).getUserId());
        paramObj.put("companyId", OnAirConsts.COMPANY_ID);
        paramObj.put("attentionFansId", fansId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + paramObj.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,
                url,
                paramObj.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String body) {
                        Log.d("TAG", "/queryColorfulFansAttentionStatus: " + body);
                        JSONObject jsonObject = JSON.parseObject(body);
                        if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            if(object == null){
                                updateFocusStatus(false,false);
                            }else {
                                updateFocusStatus(false,true);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        Log.e("TAG", String.valueOf(error.getMessage()));
                        error.printStackTrace();
                    }
                });
    }

    /**
     * refresh is false when the state comes from queryFocus and true when it follows an add or
     * cancel action.
     */
    private void updateFocusStatus(boolean refresh,boolean hasFocus){
        if(detailDataListener != null){
            detailDataListener.focusStatus(refresh,hasFocus);
        }
    }

    /**
     * With code 0 the listener gets focusStatus(true, true); any other code, an unparsable body or
     * a network error gives focusFail.
     */
    public void addFocus(){
        String url = CommonApi.attention();
        JSONObject paramObj = new JSONObject();
        paramObj.put("fansId", IService.getService(IUserData.class).getUserId());
        paramObj.put("companyId", OnAirConsts.COMPANY_ID);
        paramObj.put("attentionFansId", fansId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + paramObj.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,
                url,
                paramObj.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String body) {
                        Log.d("TAG", "/queryColorfulFansAttentionStatus: " + body);
                        JSONObject jsonObject = JSON.parseObject(body);
                        if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                            updateFocusStatus(true,true);
                        }else {
                            if(detailDataListener != null){
                                detailDataListener.focusFail();
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        Log.e("TAG", String.valueOf(error.getMessage()));
                        error.printStackTrace();
                        if(detailDataListener != null){
                            detailDataListener.focusFail();
                        }
                    }
                });
    }

    /**
     * Success needs both code 0 and a data value of 1, which gives focusStatus(true, false); any
     * other data value, code or error gives cancelFocusFail.
     */
    public void cancelFocus(){
        String url = CommonApi.unsubscribe();
        JSONObject paramObj = new JSONObject();
        paramObj.put("fansId", IService.getService(IUserData.class).getUserId());
        paramObj.put("companyId", OnAirConsts.COMPANY_ID);
        paramObj.put("attentionFansId", fansId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + paramObj.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,
                url,
                paramObj.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String body) {
                        Log.d("TAG", "/queryColorfulFansAttentionStatus: " + body);
                        JSONObject jsonObject = JSON.parseObject(body);
                        if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                            int code = jsonObject.getInteger("data");
                            if(code == 1){
                                updateFocusStatus(true,false);
                            }else {
                                if(detailDataListener != null){
                                    detailDataListener.cancelFocusFail();
                                }
                            }
                        }else {
                            if(detailDataListener != null){
                                detailDataListener.cancelFocusFail();
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        Log.e("TAG", String.valueOf(error.getMessage()));
                        error.printStackTrace();
                        if(detailDataListener != null){
                            detailDataListener.cancelFocusFail();
                        }
                    }
                });
    }
}
