/*
 * Wraps the HTTP requests behind a media author's detail screen: loading the author's profile,
 * paging through their published content with view counts attached, and querying, adding or
 * cancelling a follow. Each public method builds its parameters, sends them through the shared
 * DefaultHttpManager, and reports results only through the single DetailDataListener, so
 * setDetailDataListener must be called before the requests for their results to reach anyone. The
 * content path chains two requests: getContentOfficial4PageV2 passes the page to handlerList,
 * which stores the page and its doc ids in shared fields, and queryViewCount then fetches counts
 * for those ids and writes them onto the same DynamicInfo objects before the page is delivered.
 * The follow requests post the current user id, the company id and fansId as a JSON body.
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
import com.evterio.medianumber.model.MediaFansInfo;
import com.evterio.medianumber.model.MediaFansResult;
import com.evterio.medianumber.model.MediaNumPublishListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMediaNumberDetailApi {
    private String mediaNumId;
    /**
     * The author's id: sent as "id" for the profile, as "userIds" for the content list, and as
     * "attentionFansId" in every follow request.
     */
    private  String fansId;
    /**
     * Optional content filter label, set only by the three-argument constructor; when it is
     * non-empty, getArticleType turns it into the "articleType" request parameter.
     */
    private  String pageType;

    /**
     * Every callback checks this for null, so without a listener the responses are parsed and then
     * dropped.
     */
    private DetailDataListener detailDataListener;
    /**
     * The doc ids of the page being counted, and the page itself; handlerList, queryViewCount,
     * buildIds and setViewCount share them. Each handled page replaces both, so a newer page can
     * overwrite them while an older page's count request is still in flight.
     */
    private List<String> queryPvUvIds;
    private List<DynamicInfo> results;

    /**
     * pageType stays null here, so content requests carry no articleType filter.
     */
    public NewMediaNumberDetailApi(String mediaNumId, String fansId) {
        this.mediaNumId = mediaNumId;
        this.fansId = fansId;
    }

    public NewMediaNumberDetailApi(String mediaNumId, String fansId, String pageType) {
        this.mediaNumId = mediaNumId;
        this.fansId = fansId;
        this.pageType = pageType;
    }

    public void setDetailDataListener(DetailDataListener detailDataListener) {
        this.detailDataListener = detailDataListener;
    }

    /**
     * 查询自媒体详情
     */
    public void queryDetail() {
        // Succeeds only when the body parses, its code is 0 and its data is non-null; any other
        // body and any network error both go to onDetailInfoFail.
        String url = Api.queryFansInfo();

        Map<String, String> params = new HashMap<>();
        params.put("id", fansId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());

        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "/queryColorfulFansDetail: " + result);
                MediaFansResult mediaFansResult = JSON.parseObject(result, MediaFansResult.class);
                if (mediaFansResult != null && mediaFansResult.getCode() == 0 && mediaFansResult.getData() != null) {
                    if (detailDataListener != null) {
                        detailDataListener.onDetailInfoSuccess(mediaFansResult.getData());
                    }
                } else {
                    if (detailDataListener != null) {
                        detailDataListener.onDetailInfoFail();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                if (detailDataListener != null) {
                    detailDataListener.onDetailInfoFail();
                }
            }
        });
    }

    /**
     * Requests page pageNo at a fixed size of 10: "currentPage" carries the page index and
     * "pageNum" the page size. A failed request, a non-zero code or missing results all come back
     * as onListSuccess(pageNo, null), so the listener tells failure apart by the null list.
     */
    public void getContentOfficial4PageV2(int pageNo) {
        String url = Api.getContentOfficial4PageV2();

        Map<String, String> params = new HashMap<>();
        params.put("userIds", fansId);
        params.put("currentPage", String.valueOf(pageNo));
        params.put("pageNum", String.valueOf(10));
        // A pageType that getArticleType does not recognise still adds the parameter, with an
        // empty value.
        if (!TextUtils.isEmpty(pageType)) {
            params.put("articleType", getArticleType(pageType));
        }
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "/getContentOfficial4Page: " + result);
                MediaNumPublishListResult mediaNumPublishListResult = JSON.parseObject(result, MediaNumPublishListResult.class);
                if (mediaNumPublishListResult != null && mediaNumPublishListResult.getCode() == 0
                        && mediaNumPublishListResult.getData() != null
                        && mediaNumPublishListResult.getData().getResults() != null) {
                    // The page is not delivered here; handlerList delivers it, either at once or
                    // after the view-count request.
                    handlerList(pageNo, mediaNumPublishListResult.getData().getResults());
                } else {
                    if (detailDataListener != null) {
                        detailDataListener.onListSuccess(pageNo, null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                if (detailDataListener != null) {
                    detailDataListener.onListSuccess(pageNo, null);
                }
            }
        });
    }

    /**
     * Maps the four known labels to the server's type codes, for example "视频" gives "3" and "图集"
     * gives "2"; any other label, including null, gives an empty string.
     */
    private String getArticleType(String articleType) {
        if ("动态".equals(articleType)) {
            return "0";
        }
        if ("文章".equals(articleType)) {
            return "1";
        }
        if ("视频".equals(articleType)) {
            return "3";
        }
        if ("图集".equals(articleType)) {
            return "2";
        }
        return "";
    }

    /**
     * Rebuilds the id list from the page, skipping empty doc ids and the literal text "null". For
     * example, doc ids "a", "" and "b" give the list [a, b]. If no ids remain, the page is
     * delivered without counts; otherwise it is delivered from the view-count request.
     */
    private void handlerList(int pageNo, List<DynamicInfo> results) {
        queryPvUvIds = new ArrayList<>();
        this.results = results;
        if (results != null && results.size() > 0) {
            for (int i = 0; i < results.size(); i++) {
                String docId = results.get(i).getDocid();
                if (!TextUtils.isEmpty(docId) && !"null".equals(docId)) {
                    queryPvUvIds.add(docId);
                }
            }
        }

        if (queryPvUvIds.size() == 0) {
            if (detailDataListener != null) {
                detailDataListener.onListSuccess(pageNo, results);
            }
        } else {
            //查询浏览量
            queryViewCount(pageNo);
        }
    }

    /**
     * 查询浏览量
     */
    private void queryViewCount(int pageNo) {
        // Sends the collected ids as one comma-joined "beCountIds" value and delivers the page
        // exactly once, whether the count request succeeds, returns a non-zero code or fails.
        String url = Api.queryPvUvNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("token", "TOKEN");
        String ids = buildIds();
        // These locals keep this page's lists for the callback in case another page replaces the
        // shared fields before the response arrives.
        final List<DynamicInfo> pageResults = results;
        final List<String> pageIds = queryPvUvIds;
        Log.e("TAG", "ids ---- " + ids);
        params.put("beCountIds", ids);

        // buildIds gives an empty string only when there are no ids; the page is then delivered at
        // once without sending a request.
        if (TextUtils.isEmpty(ids)) {//说明没有内容
            if (detailDataListener != null) {
                detailDataListener.onListSuccess(pageNo, results);
            }
        } else {
            DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
                @Override
                public void handleResponse(String result) {
                    Log.d("TAG", "pv uv: " + result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject != null) {
                        // Counts are applied only on code 0; with any other code the page is still
                        // delivered, without counts.
                        if (jsonObject.getInteger("code") == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // setViewCount reads the shared fields, so they are set back to this
                            // page's lists first; otherwise the counts could be matched against a
                            // newer page.
                            results = pageResults;
                            queryPvUvIds = pageIds;
                            setViewCount(data);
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
                public void onResponseError(Throwable throwable) {
                    Log.e("TAG", "query pv uv error:" + throwable.getMessage());
                    throwable.printStackTrace();
                    if (detailDataListener != null) {
                        detailDataListener.onListSuccess(pageNo, pageResults);
                    }
                }
            });
        }
    }

    /**
     * Expects the "data" object, whose "pvResults" maps doc id to count, and writes each count
     * onto the matching item in place. For example, pvResults {"a": 12} over items with doc ids a,
     * "" and b sets 12 on the first item and leaves the others unchanged. Items whose id was not
     * queried or is absent from pvResults keep their current count.
     */
    public void setViewCount(JSONObject jsonObject) {
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            JSONObject pvResults = jsonObject.getJSONObject("pvResults");
            if (!pvResults.isEmpty()) {
                // match counts by docid, since queryPvUvIds skips items without one
                for (int i = 0; i < results.size(); i++) {
                    String docId = results.get(i).getDocid();
                    if (queryPvUvIds.contains(docId) && pvResults.containsKey(docId)) {
                        int dynamicCount = pvResults.getInteger(docId);
                        DynamicInfo dynamicInfo = results.get(i);
                        dynamicInfo.setViewCount(dynamicCount);
                        results.set(i, dynamicInfo);
                    }
                }
            }
        }
    }

    /**
     * Joins the ids with a comma after each one, then drops the last character: [a, b] becomes
     * "a,b," and then "a,b".
     */
    private String buildIds() {
        StringBuilder stringBuffer = new StringBuilder();
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            for (String queryPvUvId : queryPvUvIds) {
                stringBuffer.append(queryPvUvId);
                stringBuffer.append(",");
            }
        } else {
            // With no ids, a lone comma is appended so that dropping the last character gives an
            // empty string instead of calling substring with an end of -1.
            stringBuffer.append(",");
        }
        return stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
    }

    /**
     * 查询是否已关注
     */
    public void queryFocus() {
        // The current user's follow status for this author. With code 0, null data means not
        // following and any data object means following. focusButtonClick is false so the listener
        // can tell this from a user action. A non-zero code or a network error produces no
        // callback.
        String url = Api.queryColorfulFansAttentionStatus();
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", fansId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url,
                params.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String result) {
                        Log.d("TAG", "/queryColorfulFansAttentionStatus: " + result);
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                            if (jsonObject.getJSONObject("data") == null) {
                                updateFocusStatus(false, false);
                            } else {
                                updateFocusStatus(false, true);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        Log.e("TAG", String.valueOf(throwable.getMessage()));
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Routes every follow-state result to the listener; the first argument is true only for the
     * results of addFocus and cancelFocus.
     */
    private void updateFocusStatus(boolean focusButtonClick, boolean isFocus) {
        if (detailDataListener != null) {
            detailDataListener.focusStatus(focusButtonClick, isFocus);
        }
    }

    /**
     * 添加关注自媒体作者
     */
    public void addFocus() {
        // Code 0 reports the author as followed after a user action; a non-zero code, an
        // unparsable body or a network error goes to focusFail.
        String url = CommonApi.attention();
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", fansId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url,
                params.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String result) {
                        Log.d("TAG", "/queryColorfulFansAttentionStatus: " + result);
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                            updateFocusStatus(true, true);
                        } else {
                            if (detailDataListener != null) {
                                detailDataListener.focusFail();
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        Log.e("TAG", String.valueOf(throwable.getMessage()));
                        throwable.printStackTrace();
                        if (detailDataListener != null) {
                            detailDataListener.focusFail();
                        }
                    }
                });
    }

    /**
     * 取消关注自媒体作者
     */
    public void cancelFocus() {
        // Success needs both code 0 and the data value described below, and then reports the
        // author as no longer followed. Any other code or data value, and any network error, goes
        // to cancelFocusFail.
        String url = CommonApi.unsubscribe();
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", fansId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url,
                params.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String result) {
                        Log.d("TAG", "/queryColorfulFansAttentionStatus: " + result);
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                            if (jsonObject.getInteger("data") == 1) { //已取消关注的返回是1
                                updateFocusStatus(true, false);
                            } else {
                                if (detailDataListener != null) {
                                    detailDataListener.cancelFocusFail();
                                }
                            }
                        } else {
                            if (detailDataListener != null) {
                                detailDataListener.cancelFocusFail();
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        Log.e("TAG", String.valueOf(throwable.getMessage()));
                        throwable.printStackTrace();
                        if (detailDataListener != null) {
                            detailDataListener.cancelFocusFail();
                        }
                    }
                });
    }

    /**
     * The profile and follow results each have their own failure callback. The list has none:
     * onListSuccess with a null list means the page request failed, and a non-null list may lack
     * view counts if the count request failed.
     */
    public interface DetailDataListener {

        void onDetailInfoSuccess(MediaFansInfo data);

        void onDetailInfoFail();

        void onListSuccess(int pageNo, List<DynamicInfo> list);

        void focusStatus(boolean focusButtonClick, boolean isFocus);

        void focusFail();

        void cancelFocusFail();
    }
}
