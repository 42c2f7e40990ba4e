/*
 * Sends comment-related HTTP requests through DefaultHttpManager, taking URLs from Api and
 * CommonApi. Two methods only fetch data, a comment count by GET and detail-page config with no
 * parameters, and pass the raw string to the caller's callback. The two create methods build a
 * fastjson JSONObject with the access token, timestamp, commenter identity from the IUserData
 * service, parent linkage and content, log a copy without accessToken, then POST the JSON text.
 * addOneCommentCount sends a GET that adds one to a count and only logs the outcome.
 */
package com.evterio.news.network;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentApi {

    /**
     * 获取获取评论条数
     */
    public static void getCommentSizeTaskNew(String docId, DefaultHttpCallback defaultHttpCallback){
        // The count is requested for the given document id under countType comment; the callback
        // receives the raw response string.
        Map<String,String> dataMap = new HashMap();
        dataMap.put("beCountId", docId);
        dataMap.put("token", "TOKEN");
        dataMap.put("countType", "comment");
        String url = Api.queryStatisticNum();
        Log.d("TAG", "params " + dataMap.toString());
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, dataMap, defaultHttpCallback);
    }

    /**
     * 获取详情页配置信息
     */
    public static void requestCommentConfig(DefaultHttpCallback defaultHttpCallback) {
        String url = Api.queryArticleByDocId();
        // null is passed as the parameter map, so only what Api.queryArticleByDocId puts in the
        // URL reaches the server.
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, null, defaultHttpCallback);
    }

    /**
     * A non-null beComment makes this a reply: pid, beCommentedId and beCommentedName come from it
     * and ptype is sent as comment; otherwise pid is sid, both beCommented fields are empty
     * strings and ptype keeps the caller's value. For example, ptype content with no beComment
     * sends ptype content and stype content.
     */
    public static void createComment(String sid, String ptype, String isCache, BeComment beComment, String title, String content, boolean isHideToVisitor, String topic, List<String> images, DefaultHttpCallback<String> defaultHttpCallback) {
        // 回复评论时父类型为comment，否则沿用传入的类型
        String parentType = ptype;
        if (beComment != null) {
            parentType = "comment";
        }
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("sid", sid);
        params.put("pid", sid);
        params.put("stype", ptype);
        if (beComment == null) {
            params.put("pid", sid);
            params.put("beCommentedId", "");
            params.put("beCommentedName", "");
        } else {
            params.put("pid", beComment.getPid());
            params.put("beCommentedId", beComment.getBeCommentedId());
            params.put("beCommentedName", beComment.getBeCommentedName());
        }
        params.put("ptype", parentType);
        params.put("content", content);
        params.put("sourceType", topic);
        // Commenter id, nickname and portrait are read from the IUserData service at call time, so
        // they reflect whatever that service holds when the comment is sent.
        params.put("doCommentId", IService.getService(IUserData.class).getUserId());
        params.put("doCommentName", IService.getService(IUserData.class).getNickName());
        params.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
        JSONObject customerInfo = new JSONObject();
        customerInfo.put("title", title);
        String h5Url = CommonApi.getH5Url();
        // The comment link is the H5 base URL from CommonApi with sid appended directly; no
        // separator is added here.
        customerInfo.put("commentLink", h5Url + sid);
        params.put("others", customerInfo);
        // The images key is left out entirely for a null or empty list rather than sent empty.
        if (images != null && images.size() > 0) {
            params.put("images", images);
        }
        String url = CommonApi.createComment();
        // Logging uses a shallow map copy, so removing accessToken from it leaves the real request
        // body intact.
        JSONObject logParams = new JSONObject(new HashMap<>(params));
        logParams.remove("accessToken");
        Log.d("http", "params: " + logParams.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), defaultHttpCallback);
    }

    /**
     * Differs from createComment in its target URL, in sending topic as stype plus userType fans,
     * commentType post and isCache, and in putting only the title under others, with no comment
     * link or sourceType. ptype follows the same rule: comment when replying, otherwise the passed
     * value.
     */
    public static void createCommentByApp(String sid, String ptype, String isCache, BeComment beComment, String title, String content, boolean isHideToVisitor, String topic, List<String> images, DefaultHttpCallback<String> defaultHttpCallback) {
        String parentType = ptype;
        if (beComment == null) {
            if ("content".equals(ptype)) {
                parentType = "content";
            }
        } else {
            parentType = "comment";
        }
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("userType", "fans");
        params.put("sid", sid);
        params.put("stype", topic);
        params.put("commentType", "post");
        params.put("isCache", isCache);
        if (beComment == null) {
            params.put("pid", sid);
            params.put("beCommentedId", "");
            params.put("beCommentedName", "");
        } else {
            params.put("pid", beComment.getPid());
            params.put("beCommentedId", beComment.getBeCommentedId());
            params.put("beCommentedName", beComment.getBeCommentedName());
        }
        params.put("ptype", parentType);
        params.put("content", content);
        params.put("doCommentId", IService.getService(IUserData.class).getUserId());
        params.put("doCommentName", IService.getService(IUserData.class).getNickName());
        params.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
        JSONObject customerInfo = new JSONObject();
        customerInfo.put("title", title);
        params.put("others", customerInfo);
        if (images != null && images.size() > 0) {
            params.put("images", images);
        }
        String url = CommonApi.createCommentByApp();
        JSONObject logParams = new JSONObject(new HashMap<>(params));
        logParams.remove("accessToken");
        Log.d("http", "params: " + logParams.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), defaultHttpCallback);
    }

    /**
     * 视频直播间 增加评论数量
     * @param beCountId
     * @param beComment
     * @param topic
     * @param beCountName 标题
     */
    public static void addOneCommentCount(String beCountId, BeComment beComment,String topic, String beCountName) {
        // Defaults count a comment on content; topic live switches both type and countType to
        // videoLive, so that call sends type videoLive, countType videoLive, num 1.
        String type = "content";
        String countType = "comment";
        if ("live".equals(topic)) {
            type = "videoLive";
            countType = "videoLive";
        }

        // Every value is a string, including num, which is fixed at "1" so each call requests an
        // increment of one.
        Map<String, String> dataMap = new ArrayMap<>();
        dataMap.put("appCode", OnAirConsts.PRODUCT_ID);
        dataMap.put("beCountId", beCountId);
        dataMap.put("beCountName", beCountName);
        dataMap.put("companyId", OnAirConsts.COMPANY_ID);
        dataMap.put("countType", countType);
        dataMap.put("num", "1");
        dataMap.put("token", OnAirConsts.ACCESS_TOKEN);
        dataMap.put("type", type);
        dataMap.put("userId", IService.getService(IUserData.class).getUserId());

        String url = Api.addCount();
        // The token is dropped only from a copied map before logging; the map sent below keeps it.
        Map<String, String> logMap = new HashMap<>(dataMap);
        logMap.remove("token");
        Log.e("TAG", "" + logMap.toString());
        // The callback is internal and only logs, so callers get no success or failure signal from
        // this method.
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, dataMap, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String dataBean) {
                Log.d("TAG", "++++++++++1" + dataBean);
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "++++++++++1 error");
            }
        });
    }
}
