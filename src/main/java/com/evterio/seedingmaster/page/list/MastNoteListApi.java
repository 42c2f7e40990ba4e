/*
 * Loads one page of posts for the given anchor post type, wraps each post as a note row, then
 * fetches like counts for those posts in one batch request before handing the rows to the
 * listener. Control runs queryPost4page, then handleSuccess with the post list, then queryLikeNum
 * and setLikeCount, and ends in handleSuccess with the page number only. The noteIds and
 * showModels fields carry the state between these steps: they are rebuilt for each page and their
 * entries line up by index. When a listener is set, transport errors and non-zero codes reach it
 * as an empty list.
 */
package com.evterio.seedingmaster.page.list;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evterio.base.business.ModuleTypeManger;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.seedingmaster.model.PostsResult;
import com.evterio.seedingmaster.model.SeedingMasterShowModel;
import com.evterio.seedingmaster.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MastNoteListApi {

    private MastNoteListener listener;
    /**
     * The rows for the page being processed; the entry at index i pairs with the post id at index
     * i of noteIds, and setLikeCount depends on that pairing.
     */
    private List<SeedingMasterShowModel> showModels;
    private List<String> noteIds;

    public void queryPost4page(int pageNo, String anchorPostType){
        String url = Api.queryPost4page();
        JSONObject params = new JSONObject();
        // pageNum is the page size of ten rows; currentPage is the requested page number.
        params.put("pageNum", 10);
        params.put("currentPage", pageNo);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("type", ModuleTypeManger.getWordType("主播"));
        conditionParam.put("isCache", "yes");
        conditionParam.put("status", 1);
        conditionParam.put("anchorPostType", anchorPostType);

        params.put("conditionParam", conditionParam);
        // placeholder value, replaced below by the sort object
        params.put("sort", "a");
        // The sort object is spliced in as raw text: the body is serialized with "a" as the sort
        // value, and the quoted token "a" is then swapped for {"isTop":-1,"ctime_Long":-1}, so the
        // JSON sent holds sort as an object with those two keys.
        String content = JSON.toJSONStringZ(params, SerializeConfig.getGlobalInstance(), SerializerFeature.QuoteFieldNames)
                .replace("\"a\"", "{\"isTop\":-1,\"ctime_Long\":-1}");

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + content);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, content, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "queryAppModule4page: " + response);
                PostsResult listResult = JSON.parseObject(response, PostsResult.class);
                // A null parse or any non-zero code is handled the same as an empty page.
                if (listResult != null && listResult.getCode() == 0) {
                    handleSuccess(pageNo, listResult.getData());
                } else {
                    handleSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "queryPost4page error:" + e.getMessage());
                e.printStackTrace();
                handleSuccess(pageNo, null);
            }
        });
    }

    private void handleSuccess(int pageNo, List<PostModel> postModels) {
        showModels = new ArrayList<>();
        noteIds = new ArrayList<>();

        if (postModels != null && postModels.size() > 0) {
            for (PostModel model : postModels) {
                SeedingMasterShowModel showModel = new SeedingMasterShowModel();
                showModel.setType(SeedingMasterShowModel.TYPE_NOTE);
                showModel.setPostModel(model);
                showModels.add(showModel);
                noteIds.add(model.getPostId());
            }
        }

        // With no posts there is nothing to count, so the empty list goes straight to the
        // listener; otherwise the like-count request runs and the rows are delivered from its
        // callback.
        if (noteIds.size() == 0 && listener != null) {
            listener.onSuccess(pageNo, showModels);
        } else {
            queryLikeNum(pageNo);
        }
    }

    /**
     * Joins noteIds by appending a comma after each id and cutting the last character, e.g. [p1,
     * p2] gives "p1,p2," and then "p1,p2"; with no ids the lone comma is cut, leaving an empty
     * string.
     */
    private String buildIds() {
        StringBuilder stringBuilder = new StringBuilder();

        if (noteIds != null && noteIds.size() > 0) {
            for (String noteId : noteIds) {
                stringBuilder.append(noteId);
                stringBuilder.append(",");
            }
        } else {
            stringBuilder.append(",");
        }
        return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
    }

    private void queryLikeNum(int pageNo){
        // Captures the lists this request was built for; both callbacks put them back into the
        // fields, so setLikeCount and the final delivery use this page's rows even if another page
        // load has replaced the fields in the meantime.
        final List<String> ids = noteIds;
        final List<SeedingMasterShowModel> models = showModels;
        String url = Api.querySupportNumBatch();

        Map<String, String> params = new HashMap<>();
        params.put("beCountIds", buildIds());
        params.put("token", "TOKEN");

        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "querySupportNumBatch data:" + data);
                noteIds = ids;
                showModels = models;
                JSONObject jo = JSON.parseObject(data);
                if (jo != null) {
                    // Like counts are applied only when code is exactly 0; in every case the rows
                    // are still delivered below, keeping their existing like numbers.
                    if (Integer.valueOf(0).equals(jo.getInteger("code"))) {
                        JSONObject likeCount = jo.getJSONObject("data");
                        setLikeCount(pageNo, likeCount);
                    }
                } else {
                    Log.e("TAG", "query pv uv failed ");
                }

                handleSuccess(pageNo);
            }

            @Override
            public void onResponseError(Throwable e) {
                noteIds = ids;
                showModels = models;
                Log.e("TAG", "querySupportNumBatch error:" + e.getMessage());
                handleSuccess(pageNo);
            }
        });
    }

    /**
     * Looks up each note id as a key in the like-count object and writes that value into the
     * matching row's post; a null object or an id missing from it leaves that row's likeNum
     * unchanged. For ids [p1, p2] and {"p2": 5}, only the second row's post gets likeNum 5.
     */
    public void setLikeCount(int pageNo, JSONObject jo){
        if (noteIds != null && noteIds.size() > 0) {
            for (int index = 0; index < noteIds.size(); index++) {
                Integer likeValue = jo == null ? null : jo.getInteger(noteIds.get(index));
                if (likeValue == null) {
                    continue;
                }
                int likeCount = likeValue;
                SeedingMasterShowModel showModel = showModels.get(index);
                PostModel model = showModel.getPostModel();
                model.setLikeNum(likeCount);
                showModel.setPostModel(model);
                showModels.set(index, showModel);
            }
        }
    }

    /**
     * Delivers whatever rows the fields hold, so it has to run after the callbacks have restored
     * this request's lists.
     */
    private void handleSuccess(int pageNo) {
        if (listener != null) {
            listener.onSuccess(pageNo, showModels);
        }
    }

    public void setListener(MastNoteListener listener) {
        this.listener = listener;
    }

    public interface MastNoteListener {
        void onSuccess(int pageNo, List<SeedingMasterShowModel> showModels);
    }
}
