/*
 * Loads one page of road-condition posts and then their like counts, reporting to a single
 * NoteListener. queryPost4page posts a JSON query. On code 0, handleSuccess stores the post ids
 * and posts in the shared noteIds and showModels fields, and queryLikeNum fetches counts for those
 * ids in one GET and merges them through setLikeCount before calling the listener. Failures also
 * go through onSuccess, with a null list when the post query fails, so the listener must treat
 * null as no data.
 */
package com.evterio.discovery.page.roadcondition;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.ModuleTypeManger;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.discovery.model.PostsResult;
import com.evterio.discovery.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadConditionApi {


    private NoteListener listener;
    /**
     * Parallel lists: element i of noteIds is the id of showModels element i, which setLikeCount
     * relies on.
     */
    private ArrayList<PostModel> showModels;
    private ArrayList<String> noteIds;

    public void setListener(NoteListener listener) {
        this.listener = listener;
    }

    public interface NoteListener {
        void onSuccess(int page, List<PostModel> mModels);
    }

    public void queryPost4page(final int pageNo) {
        String url = Api.queryPost4page();

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("pageNum", 10);
        // currentPage carries the caller's page number; the same pageNo is handed back to the
        // listener so the fragment can tell a first page from a later one.
        jsonParam.put("currentPage", pageNo);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isTop", -1);
        jsonObject.put("utime_Long", -1);
        jsonParam.put("sort", jsonObject);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("type", ModuleTypeManger.getWordType("路况贴"));
        conditionParam.put("isCache", "yes");
        conditionParam.put("status", 1);
        jsonParam.put("conditionParam", conditionParam);

        Log.d("http", "params: " + jsonParam.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonParam.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "queryAppModule4page: " + data);
                PostsResult result = JSON.parseObject(data, PostsResult.class);
                // A null parse result or any non-zero code is reported the same way as a network
                // error, with a null list.
                if (result != null && result.getCode() == 0) {
                    handleSuccess(pageNo, result.getData());
                } else {
                    if (listener != null) {
                        listener.onSuccess(pageNo, null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                if (listener != null) {
                    listener.onSuccess(pageNo, null);
                }
            }
        });
    }


    /**
     * 请求成功后需要把数据源保存
     */
    private void handleSuccess(int pageNo, ArrayList<PostModel> ArrayList) {
        // Both fields are replaced rather than cleared on each response, so a like-count request
        // still in flight keeps the lists it captured.
        showModels = new ArrayList<>();
        noteIds = new ArrayList<>();
        if (ArrayList != null && ArrayList.size() > 0) {
            // Ids are collected in list order, which keeps noteIds aligned with showModels by
            // index.
            for (PostModel model : ArrayList) {
                noteIds.add(model.getPostId());
            }
            showModels = ArrayList;
        }
        // With no posts there is nothing to count, so the empty showModels goes straight to the
        // listener; when the listener is null the else branch runs instead.
        if (noteIds.size() == 0 && listener != null) {
            if (listener != null) {
                listener.onSuccess(pageNo, showModels);
            }
        } else {
            queryLikeNum(pageNo, ArrayList);
        }
    }


    /**
     * 获得点赞数
     */
    private void queryLikeNum(final int pageNo, ArrayList<PostModel> ArrayList) {
        // Captured now and written back in both callbacks, because another page's handleSuccess
        // may replace the fields before this response arrives, and setLikeCount reads the fields.
        final ArrayList<String> ids = noteIds;
        final ArrayList<PostModel> models = showModels;
        String url = Api.querySupportNumBatch();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("beCountIds", buildIds());
        maps.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, maps, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "querySupportNumBatch data:" + data);
                noteIds = ids;
                showModels = models;
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    // Only code 0 merges counts; any other code still delivers the posts with
                    // their existing like counts.
                    if (jsonObject.getInteger("code") == 0) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        setLikeCount(jsonData);
                    }
                } else {
                    Log.e("TAG", "query pv uv failed ");
                }
                if (listener != null) {
                    listener.onSuccess(pageNo, showModels);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                noteIds = ids;
                showModels = models;
                Log.e("TAG", "querySupportNumBatch error:" + e.getMessage());
                if (listener != null) {
                    listener.onSuccess(pageNo, showModels);
                }
            }
        });
    }


    /**
     * Looks up each id as a key in the data object and writes the count into the model at the same
     * index. For noteIds ["a","b"] and data {"b":5}, only showModels[1] gets likeNum 5, and "a"
     * keeps its old count.
     */
    public void setLikeCount(JSONObject jsonObject) {
        if (jsonObject != null && noteIds != null && noteIds.size() > 0) {
            for (int i = 0; i < noteIds.size(); i++) {
                Integer likeNum = jsonObject.getInteger(noteIds.get(i));
                if (likeNum == null) {
                    continue;
                }
                PostModel model = showModels.get(i);
                model.setLikeNum(likeNum);
                showModels.set(i, model);
            }
        }
    }


    /**
     * Joins the ids with commas and cuts the trailing one: ["a","b"] gives "a,b," and then "a,b".
     * The lone comma in the else branch keeps the cut from using a negative end index.
     */
    private String buildIds() {
        StringBuilder builder = new StringBuilder();
        if (noteIds != null && noteIds.size() > 0) {
            for (String leb : noteIds) {
                builder.append(leb);
                builder.append(",");
            }
        } else {
            builder.append(",");
        }
        return builder.toString().substring(0, builder.toString().length() - 1);
    }
}
