/*
 * Part of the stand-in for the app's backend, which can't be had: a small working HTTP server
 * written for this app's tests. Not the real backend's code.
 *
 * A raw HTTP answer (status, content type, bytes). Handlers normally return a JSON object and let
 * the server wrap it; they return a Reply for anything else (files, non-200 JSON).
 */
package com.evterio.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;

public final class Reply {
    public static final String JSON_TYPE = "application/json; charset=utf-8";

    final int status;
    final String contentType;
    final byte[] body;

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply json(int status, Object value) {
        return new Reply(status, JSON_TYPE, toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(int status, String contentType, String text) {
        return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    static String toJson(Object value) {
        return JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect);
    }

    boolean isText() {
        String t = contentType == null ? "" : contentType.toLowerCase();
        return t.startsWith("text/") || t.contains("json") || t.contains("mpegurl");
    }
}
