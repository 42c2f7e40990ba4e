/*
 * Builds JSON request bodies for the flat and tree comment queries and posts them through
 * DefaultHttpManager, handing the response to the caller's callback. Both bodies carry
 * OnAirConsts.ACCESS_TOKEN, the current epoch milliseconds, a page size (the caller's for the flat
 * query, ten for the tree query), the article id
 * under sid and the page number. The tree query also adds pid and, past page one,
 * commentTimeStamp.
 */
package com.evterio.base.business.apiutils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;

public class QueryCommentsUtils {

    /**
     * 查询评论列表
     *
     * @param articleId     文章ID，为文章唯一标识
     * @param currentPage   当前页数
     * @param pageNum       每页显示条数
     */
    public static void queryComments(String articleId, int currentPage, int pageNum, DefaultHttpCallback callback) {
        String url = CommonApi.queryComments();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        // Milliseconds since the epoch, taken fresh for every request.
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("sid", articleId);
        jsonObject.put("currentPage", currentPage);
        String params = jsonObject.toString();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, callback);
    }
    /**
     * 查询树形评论列表
     *
     * @param articleId       文章ID，为文章唯一标识
     * @param pid             评论主贴编号
     * @param isQueryComments true-查询主贴下评论列表、false-查询主贴下回复列表
     * @param currentPage     当前页
     * @param commentTimeStamp      评论时间戳
     */
    public static void queryTreeComments(final String articleId, String pid, String userId, boolean isQueryComments, int currentPage, String commentTimeStamp, DefaultHttpCallback callback) {
        String url = CommonApi.queryTreeComments();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("pageNum", 10);
        jsonObject.put("sid", articleId);
        jsonObject.put("pid", pid);
        // Sent only when it is non-empty and the page is not the first. Page 1 with a timestamp
        // omits it, page 2 with a timestamp includes it, and page 2 with null omits it.
        if (!TextUtils.isEmpty(commentTimeStamp) && currentPage != 1) {
            jsonObject.put("commentTimeStamp", commentTimeStamp);
        }
        jsonObject.put("currentPage", currentPage);
        String params = jsonObject.toString();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, callback);
    }
}
