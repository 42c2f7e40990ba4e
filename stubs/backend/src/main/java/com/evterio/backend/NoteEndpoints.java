/*
 * Part of the stand-in for the app's backend, which can't be had: a small working HTTP server
 * written for this app's tests. Not the real backend's code.
 *
 * A master post's (note's) comments as seedingmaster's NoteDetailActivity reads them: the flat
 * list of a post's published comments and replies, newest first, paged. Writing and deleting one
 * are DetailEndpoints' addComment / deleteComment. Also the masters grid: a module's labels
 * (DiscoveryEndpoints' list) with each one's count of followers and page views. Data: backend/data-notes.json (master posts in
 * "disPosts", their comments in "comments").
 */
package com.evterio.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class NoteEndpoints {
    private final DataStore db;

    NoteEndpoints(DataStore db) {
        this.db = db;
    }

    void register(Routes r) {
        r.add("api/comment/v1/queryComments", this::queryComments);
        // a module's labels (the all-masters grid) with their followers and page views counted
        Routes.Handler labels = r.find("api/xy/app/v1/queryModuleLabel4Page");
        r.add("api/xy/app/v1/queryModuleLabel4Page", req -> withCounts(labels.handle(req)));
    }

    private Object withCounts(Object answer) {
        JSONObject data = answer instanceof JSONObject ? ((JSONObject) answer).getJSONObject("data") : null;
        for (Object o : data == null || data.getJSONArray("results") == null ? new JSONArray() : data.getJSONArray("results")) {
            JSONObject label = (JSONObject) o;
            String id = label.getString("labelId");
            label.put("befollowNum", db.select("follows", Collections.singletonMap("beFollowedId", id)).size());
            label.put("pv", label.getIntValue("pv") + db.counter("pv", id));
        }
        return answer;
    }

    /** data: one page of the comments of sid that are published (not held for review), newest first. */
    private Object queryComments(RecordedRequest req) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : db.select("comments", Collections.singletonMap("sid", req.param("sid", "")))) {
            if (!"no".equals(c.getString("isCache")) && !"0".equals(c.getString("status"))) {
                out.add((JSONObject) DataStore.publicView(c));
            }
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("ctime_Long"), a.getLongValue("ctime_Long")));
        return Endpoints.ok(DataStore.page(out, req.intParam("currentPage", 1), req.intParam("pageNum", 10)).get("results"));
    }
}
