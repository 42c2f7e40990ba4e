/*
 * Loads one page of posts for a label, then fills in their like counts before reporting to a
 * listener. queryPost4page posts a JSON query, and on code 0 preparedIds rebuilds the instance
 * list noteIds from the page's post ids. When there are ids, checkLikeNum requests counts for the
 * comma-joined list, and setLikeCount writes any returned counts into the models. Results reach
 * the listener, when one is set, as onSuccess or onError with the page number, and a failed
 * like-count query still reports the posts as a success.
 */
package com.evterio.seedingmaster.page.masterdetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.seedingmaster.model.LabelNoteListResult;
import com.evterio.seedingmaster.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterDetailApi {
    private List<String> noteIds;
    private MasterNoteListener listener;
    /**
     * Sent as labelId in every page query.
     */
    private String id;

    public MasterDetailApi(String id) {
        this.id = id;
    }

    /**
     * pageNo is passed through unchanged to the listener so callers can tell which page resolved;
     * the page size is fixed at 10.
     */
    public void queryPost4page(int pageNo) {
        String url = Api.queryPost4page();
        JSONObject obj = new JSONObject();
        obj.put("currentPage", pageNo);
        obj.put("pageNum", 10);
        obj.put("labelId", id);
        JSONObject sort = new JSONObject();
        // The sort uses isTop first, then ctime_Long, each with the value -1.
        sort.put("isTop", -1);
        sort.put("ctime_Long", -1);
        obj.put("sort", sort);
        JSONObject param = new JSONObject();
        // The condition limits results to isCache "yes" and status 1.
        param.put("isCache", "yes");
        param.put("status", 1);
        obj.put("conditionParam", param);
        // Serialized with quoted field names, and the resulting string is sent as the request
        // body.
        String data = JSON.toJSONStringZ(obj, SerializeConfig.getGlobalInstance(), SerializerFeature.QuoteFieldNames);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + obj.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, data, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "api/xy/app/v1/queryPostByModuleId: " + data);
                LabelNoteListResult result = JSON.parseObject(data, LabelNoteListResult.class);
                // A null parse result or a non-zero code both go to onError; otherwise the page's
                // post list goes on to preparedIds.
                if (result != null && result.getCode() == 0) {
                    preparedIds(pageNo, result.getData());
                } else {
                    handleError(pageNo);
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                Log.e("TAG", "queryPost4page error:" + ex.getMessage());
                ex.printStackTrace();
                handleError(pageNo);
            }
        });
    }


    /*
    收集帖子 id，再查询点赞数
     */
    private void preparedIds(int pageNo, List<PostModel> models) {
        // The list is reused across pages and cleared first, so only the current page's ids are
        // queried.
        if (noteIds == null) {
            noteIds = new ArrayList<>();
        } else {
            noteIds.clear();
        }
        if (models != null && models.size() > 0) {
            for (PostModel model : models) {
                noteIds.add(model.getPostId());
            }
        }
        // With no ids and a listener set, the like query is skipped, and models, which may be null
        // or empty, go straight to onSuccess.
        if (noteIds.size() == 0 && listener != null) {
            listener.onSuccess(pageNo, models);
        } else {
            checkLikeNum(pageNo, models);
        }
    }

    /**
     * Example: ids a and b give "a,b," and the trim yields "a,b". With no ids, the lone comma
     * keeps the substring from failing and trims to an empty string.
     */
    private String buildIds() {
        StringBuilder sb = new StringBuilder();
        if (noteIds != null && noteIds.size() > 0) {
            for (String id : noteIds) {
                sb.append(id);
                sb.append(",");
            }
        } else {
            sb.append(",");
        }
        String s = sb.toString();
        s = s.substring(0, s.length() - 1);
        return s;
    }

    private void checkLikeNum(int pageNo, List<PostModel> models) {
        String url = Api.querySupportNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("beCountIds", buildIds());
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "querySupportNumBatch data:" + data);
                JSONObject object = JSON.parseObject(data);
                // Comparing through Integer.valueOf(0).equals treats a missing code as a failure
                // instead of throwing on unboxing.
                if (object != null && Integer.valueOf(0).equals(object.getInteger("code"))) {
                    JSONObject datas = object.getJSONObject("data");
                    setLikeCount(pageNo, datas, models);
                } else {
                    Log.e("TAG", "query pv uv failed ");
                    // A failed like query still reports success, with the models unchanged.
                    handleSuccess(pageNo, models);
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                Log.e("TAG", "querySupportNumBatch error:" + ex.getMessage());
                handleSuccess(pageNo, models);
            }
        });
    }

    /**
     * 设置点赞数
     */
    private void setLikeCount(int pageNo, JSONObject data, List<PostModel> models) {
        // data maps post id to like count; posts missing from it keep their existing count.
        if (data != null && noteIds != null && noteIds.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                Integer likeNum = data.getInteger(models.get(i).getPostId());
                if (likeNum == null) {
                    continue;
                }
                PostModel model = models.get(i);
                model.setLikeNum(likeNum);
                // The same object is stored back, so the count change is an in-place mutation of
                // the list the listener receives.
                models.set(i, model);
            }
        }
        handleSuccess(pageNo, models);
    }


    private void handleError(int pageNo) {
        if (listener != null) {
            listener.onError(pageNo);
        }
    }

    private void handleSuccess(int pageNo, List<PostModel> models) {
        if (listener != null) {
            listener.onSuccess(pageNo, models);
        }
    }

    public void setListener(MasterNoteListener listener) {
        this.listener = listener;
    }

    public interface MasterNoteListener {
        void onSuccess(int pageNo, List<PostModel> models);

        void onError(int pageNo);

        void onDetail(ModuleModel model);
    }
}
