/*
 * Loads one page of the follow feed by chaining two POST requests and reporting the combined list
 * to a single listener. queryAttentionBloggerList fetches up to 10 followed bloggers for the
 * current user and, when any come back, puts them first as one item. Either way it then calls
 * getContentByUserId, which appends that page of posts and calls onSuccess. Both steps share the
 * mediaNumModels field, so only one page load should run at a time.
 */
package com.evterio.medianumber.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.medianumber.model.MediaNumFocusModel;
import com.evterio.medianumber.model.MediaNumFocusResult;
import com.evterio.medianumber.model.MediaNumPublishListModel;
import com.evterio.medianumber.model.MediaNumPublishListResult;

import java.util.ArrayList;
import java.util.List;

public class FocusApi {

    /**
     * Only one listener is kept; a later set replaces it, and with none set results are dropped.
     */
    private MediaNumberFocusListener mediaNumberFocusListener;
    /**
     * Shared by both requests and handed to the listener as-is, so later loads replace or clear
     * the very list a caller received.
     */
    private List<DynamicInfo> mediaNumModels = new ArrayList<>();

    private List<String> contentIds;

    public void queryAttentionBloggerList(int currentPage) {
        final int pageNo = currentPage;
        final String url = Api.queryAttentionBloggerList();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", currentPage);
        jsonObject.put("pageNum", 10);
        JSONObject sort = new JSONObject();
        sort.put("volumeOfFollowed", -1);
        jsonObject.put("sort", sort);
        JSONObject conditionParam = new JSONObject();
        String userId = IService.getService(IUserData.class).getUserId();
        conditionParam.put("fansId", userId);
        jsonObject.put("conditionParam", conditionParam);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryAttentionBloggerList: " + response);
                MediaNumFocusResult result = JSON.parseObject(response, MediaNumFocusResult.class);
                // Fresh lists on each load, so a listener still holding the previous list is not
                // altered here.
                mediaNumModels = new ArrayList<>();
                contentIds = new ArrayList<>();
                if (result != null && result.getCode() == 0 && result.getData() != null
                        && result.getData().getResults() != null && result.getData().getResults().size() > 0) {
                    DynamicInfo model = new DynamicInfo();
                    // The -1 article type sets this item apart from the posts appended after it;
                    // with 3 bloggers and 10 posts, page 1 yields 11 items.
                    model.setArticleType(-1);
                    model.setResults(result.getData().getResults());
                    mediaNumModels.add(model);
                }
                // Runs even when the blogger list is empty, so the posts still load.
                getContentByUserId(pageNo);
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "/queryAttentionBloggerList error:" + e.getMessage());
                e.printStackTrace();
                // A failed blogger request still leads to the post request, so the feed shows
                // posts without the blogger item.
                mediaNumModels = new ArrayList<>();
                contentIds = new ArrayList<>();
                getContentByUserId(pageNo);
            }
        });
    }

    public void getContentByUserId(int currentPage) {
        // On any page but 1 the blogger item built just before is cleared, so page 2 returns only
        // posts.
        if (currentPage != 1) {
            mediaNumModels.clear();
            contentIds.clear();
        }
        final int pageNo = currentPage;
        String url = Api.getContentByUserId();
        JSONObject jsonObject = new JSONObject();
        // Unlike the blogger request, page values go out here as strings.
        jsonObject.put("currentPage", "" + currentPage);
        jsonObject.put("pageNum", "10");
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/getContentByUserId: " + response);
                MediaNumPublishListResult result = JSON.parseObject(response, MediaNumPublishListResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    mediaNumModels.addAll(result.getData().getResults());
                }
                handleSuccess(pageNo);
            }

            @Override
            public void onResponseError(Throwable e) {
                // On failure the listener still gets onSuccess with whatever the list holds, such
                // as the blogger item alone on page 1.
                if (mediaNumberFocusListener != null) {
                    mediaNumberFocusListener.onSuccess(pageNo, mediaNumModels);
                }
            }
        });
    }

    private void handleSuccess(int pageNo) {
        if (mediaNumberFocusListener != null) {
            mediaNumberFocusListener.onSuccess(pageNo, mediaNumModels);
        }
    }

    public void setMediaNumberFocusListener(MediaNumberFocusListener mediaNumberFocusListener) {
        this.mediaNumberFocusListener = mediaNumberFocusListener;
    }

    public interface MediaNumberFocusListener {
        void onSuccess(int currentPage, List<DynamicInfo> mediaNumModels);
    }
}
