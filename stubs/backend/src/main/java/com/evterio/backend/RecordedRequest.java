/*
 * Part of the stand-in for the app's backend, which can't be had: a small working HTTP server
 * written for this app's tests. Not the real backend's code.
 *
 * One request as the server received it: method, normalised path, query map, form fields, JSON
 * body, uploaded files, and (once answered) the status and response text. Handlers read their
 * parameters from it; tests read BackendServer.requests() to check what the app sent.
 */
package com.evterio.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RecordedRequest {
    private final long time = System.currentTimeMillis();
    private final String method;
    private final String path;
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final String body;
    private final Object json;
    private final List<UploadedFile> files;
    private volatile int status;
    private volatile String response;

    RecordedRequest(String method, String path, Map<String, String> query, Map<String, String> form,
                    String body, Object json, List<UploadedFile> files) {
        this.method = method;
        this.path = path;
        this.query = Collections.unmodifiableMap(new LinkedHashMap<>(query));
        this.form = Collections.unmodifiableMap(new LinkedHashMap<>(form));
        this.body = body == null ? "" : body;
        this.json = json;
        this.files = Collections.unmodifiableList(new ArrayList<>(files));
    }

    /** "GET" or "POST" (as sent). */
    public String method() {
        return method;
    }

    /** Path with repeated slashes collapsed, e.g. "/api/xy/toc/v1/queryConfig". */
    public String path() {
        return path;
    }

    /** Last path segment, e.g. "queryConfig". */
    public String endpoint() {
        int i = path.lastIndexOf('/');
        return i < 0 ? path : path.substring(i + 1);
    }

    /** Decoded query-string parameters (includes appCode, appVersion). */
    public Map<String, String> query() {
        return query;
    }

    /** Form fields of a form-urlencoded or multipart body. */
    public Map<String, String> form() {
        return form;
    }

    /** Raw body text (empty for none; for multipart only the text fields are kept, in form()). */
    public String body() {
        return body;
    }

    /** Parsed JSON body: a JSONObject, a JSONArray, or null when the body was not JSON. */
    public Object json() {
        return json;
    }

    /** The JSON body when it is an object, else an empty object. */
    public JSONObject jsonObject() {
        return json instanceof JSONObject ? (JSONObject) json : new JSONObject();
    }

    /** Files of a multipart body. */
    public List<UploadedFile> files() {
        return files;
    }

    /**
     * All parameters in one map: query string, then form fields, then the top-level fields of a
     * JSON object body (later ones win; nested JSON values are given as JSON text).
     */
    public Map<String, String> params() {
        Map<String, String> all = new LinkedHashMap<>(query);
        all.putAll(form);
        if (json instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) json).entrySet()) {
                Object v = e.getValue();
                all.put(e.getKey(), v == null ? null
                        : (v instanceof String ? (String) v : JSON.toJSONString(v)));
            }
        }
        return all;
    }

    /** One parameter from params(), or null. */
    public String param(String name) {
        return params().get(name);
    }

    public String param(String name, String fallback) {
        String v = param(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public int intParam(String name, int fallback) {
        String v = param(name);
        if (v == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A JSON array parameter (from a JSON body, or JSON text in the query/form), or null. */
    public JSONArray arrayParam(String name) {
        if (json instanceof JSONObject) {
            Object v = ((JSONObject) json).get(name);
            if (v instanceof JSONArray) {
                return (JSONArray) v;
            }
        }
        String text = param(name);
        if (text == null || !text.trim().startsWith("[")) {
            return null;
        }
        try {
            return JSON.parseArray(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** HTTP status of the answer (0 until answered). */
    public int status() {
        return status;
    }

    /** Text of the answer (JSON for API calls; empty for binary files). */
    public String response() {
        return response;
    }

    /** Time the request arrived (System.currentTimeMillis()). */
    public long time() {
        return time;
    }

    void answered(int status, String response) {
        this.status = status;
        this.response = response;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(method).append(' ').append(path);
        if (!query.isEmpty()) {
            sb.append(' ').append(query);
        }
        if (!form.isEmpty()) {
            sb.append(" form=").append(form);
        }
        if (json != null) {
            sb.append(" json=").append(JSON.toJSONString(json));
        } else if (!body.isEmpty() && form.isEmpty()) {
            sb.append(" body=").append(body.length() > 200 ? body.substring(0, 200) + "..." : body);
        }
        if (!files.isEmpty()) {
            sb.append(" files=").append(files);
        }
        return sb.append(" -> ").append(status).toString();
    }
}
