/*
 * Part of the stand-in for the app's backend, which can't be had: a small working HTTP server
 * written for this app's tests. Not the real backend's code.
 *
 * The news feed's own endpoints: the article lists of a topic or column (querySpecialDocList,
 * queryReleaseContent). Following a media number, likes and counts: DetailEndpoints / MediaUgcEndpoints.
 */
package com.evterio.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NewsEndpoints {
    private final DataStore db;

    NewsEndpoints(DataStore db) {
        this.db = db;
    }

    void register(Routes r) {
        r.add("api/xy/toc/v1/querySpecialDocList", this::querySpecialDocList);
        r.add("api/xy/toc/v1/queryReleaseContent", this::queryReleaseContent);
    }

    // ---------------------------------------------------------------- topic / column articles

    /** Articles of topic id (topicDocs[id], in order), paged. */
    private Object querySpecialDocList(RecordedRequest req) {
        String id = req.param("id");
        if (isEmpty(id)) {
            return Endpoints.fail(1, "id is required");
        }
        List<JSONObject> docs = new ArrayList<>();
        JSONArray ids = db.object("topicDocs").getJSONArray(id);
        if (ids != null) {
            for (Object docId : ids) {
                JSONObject doc = db.findById("docs", String.valueOf(docId));
                if (doc != null) {
                    docs.add(doc);
                }
            }
        }
        return pagedArticles(req, docs);
    }

    /** Articles of column cbid (a doc's cibiao entry or tag), paged. */
    private Object queryReleaseContent(RecordedRequest req) {
        String cbid = req.param("cbid");
        if (isEmpty(cbid)) {
            return Endpoints.fail(1, "cbid is required");
        }
        List<JSONObject> docs = new ArrayList<>();
        for (JSONObject doc : db.select("docs", null)) {
            JSONArray cibiao = doc.getJSONArray("cibiao");
            boolean inColumn = DataStore.matches(doc, where("tags", cbid));
            for (int i = 0; cibiao != null && i < cibiao.size() && !inColumn; i++) {
                inColumn = cbid.equals(cibiao.getJSONObject(i).getString("cbid"));
            }
            if (inColumn) {
                docs.add(doc);
            }
        }
        return pagedArticles(req, docs);
    }

    private Object pagedArticles(RecordedRequest req, List<JSONObject> docs) {
        int page = req.intParam("currentPage", 1);
        int size = req.intParam("pageNum", 10);
        return Endpoints.ok(DataStore.page(docs, page, size));
    }

    private static Map<String, Object> where(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
