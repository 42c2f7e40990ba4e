/*
 * Parses JSON text with fastjson and returns the object or array stored under one top-level key,
 * or null when parsing yields null or the key is absent.
 */
package com.evterio.news.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JsonUtils {
    public JsonUtils() {
    }

    public static JSONObject safeParserJSONObject(String jsonStr, String json){
        // Malformed text is not caught here, so fastjson's parse exception reaches the caller.
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        if (jsonObject == null){
            return null;
        }
        if (jsonObject.containsKey(json)){
            return jsonObject.getJSONObject(json);
        }
        return null;
    }
    public static JSONArray safeParserJSONArrary(String jsonStr, String json){
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        if (jsonObject == null){
            return null;
        }
        if (jsonObject.containsKey(json)){
            return jsonObject.getJSONArray(json);
        }
        return null;
    }
}
