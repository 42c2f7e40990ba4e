/*
 * Part of the stand-in for the app's backend, which can't be had: a small working HTTP server
 * written for this app's tests. Not the real backend's code.
 *
 * The news feed's own endpoints: following a media number (attention/unsubscribe), likes and
 * counts of a document (checkLike, addLike, cancelLike, addCount, querySupportNum) and the article
 * lists of a topic or column (querySpecialDocList, queryReleaseContent).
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
        r.add("api/xy/fans/v1/attention", this::attention);
        r.add("api/xy/fans/v1/unsubscribe", this::unsubscribe);

        r.add("api/statistic/v1/checkLike", this::checkLike);
        r.add("api/statistic/v1/addLike", req -> like(req, true, false));
        r.add("api/statistic/v2/addLike", req -> like(req, true, true));
        r.add("api/statistic/v1/cancelLike", req -> like(req, false, false));
        r.add("api/statistic/v2/cancelLike", req -> like(req, false, true));
        r.add("api/statistic/v1/addCount", this::addCount);
        r.add("api/statistic/v1/querySupportNum", this::querySupportNum);

        r.add("api/xy/toc/v1/querySpecialDocList", this::querySpecialDocList);
        r.add("api/xy/toc/v1/queryReleaseContent", this::queryReleaseContent);
    }

    // ---------------------------------------------------------------- follow a media number

    /** fansId follows attentionFansId; stored in follows[fansId]. */
    private Object attention(RecordedRequest req) {
        String fansId = req.param("fansId");
        String target = req.param("attentionFansId");
        if (isEmpty(fansId) || isEmpty(target)) {
            return Endpoints.fail(1, "fansId and attentionFansId are required");
        }
        JSONArray followed = followsOf(fansId);
        if (!followed.contains(target)) {
            followed.add(target);
        }
        return Endpoints.okMessage("关注成功");
    }

    /** data = 1 when fansId followed attentionFansId and no longer does, else 0. */
    private Object unsubscribe(RecordedRequest req) {
        String fansId = req.param("fansId");
        String target = req.param("attentionFansId");
        if (isEmpty(fansId) || isEmpty(target)) {
            return Endpoints.fail(1, "fansId and attentionFansId are required");
        }
        return Endpoints.ok(followsOf(fansId).remove(target) ? 1 : 0);
    }

    private JSONArray followsOf(String fansId) {
        JSONObject follows = db.object("follows");
        JSONArray list = follows.getJSONArray(fansId);
        if (list == null) {
            list = new JSONArray();
            follows.put(fansId, list);
        }
        return list;
    }

    // ---------------------------------------------------------------- likes and counts

    /** data.checkFlag: beLikeId is liked. */
    private Object checkLike(RecordedRequest req) {
        String id = req.param("beLikeId");
        if (isEmpty(id)) {
            return Endpoints.fail(1, "beLikeId is required");
        }
        JSONObject data = new JSONObject(true);
        data.put("checkFlag", db.counter("liked", id) > 0);
        return Endpoints.ok(data);
    }

    /**
     * Likes or unlikes beLikeId. v2 also counts it (the app then asks addCount with num 0); v1
     * leaves the count to the app's addCount.
     */
    private Object like(RecordedRequest req, boolean add, boolean counts) {
        String id = req.param("beLikeId");
        if (isEmpty(id)) {
            return Endpoints.fail(1, "beLikeId is required");
        }
        boolean liked = db.counter("liked", id) > 0;
        if (add == liked) {
            return Endpoints.fail(1, add ? "已点赞" : "未点赞");
        }
        db.increment("liked", id, add ? 1 : -1);
        if (counts) {
            db.increment("support", id, add ? 1 : -1);
        }
        return Endpoints.okMessage("success");
    }

    /** Adds num to the countType count of beCountId; data.num = the count now. */
    private Object addCount(RecordedRequest req) {
        String id = req.param("beCountId");
        String countType = req.param("countType", "");
        if (isEmpty(id) || countType.isEmpty()) {
            return Endpoints.fail(1, "beCountId and countType are required");
        }
        int num;
        try {
            num = Integer.parseInt(req.param("num", "0").trim());
        } catch (NumberFormatException e) {
            return Endpoints.fail(1, "num must be a number");
        }
        db.increment(countType, id, num);
        return Endpoints.ok(count(countType, id));
    }

    /** data.num = likes of beCountId. */
    private Object querySupportNum(RecordedRequest req) {
        String id = req.param("beCountId");
        if (isEmpty(id)) {
            return Endpoints.fail(1, "beCountId is required");
        }
        return Endpoints.ok(count("support", id));
    }

    /** {num}: the item's own likeNum/shareNum plus what was counted here. */
    private JSONObject count(String countType, String id) {
        JSONObject item = db.findAnyById(id);
        String field = "support".equals(countType) ? "likeNum" : countType + "Num";
        int base = item == null ? 0 : item.getIntValue(field);
        JSONObject data = new JSONObject(true);
        data.put("num", base + db.counter(countType, id));
        return data;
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
