/*
 * Part of the stand-in for the app's backend, which can't be had: a small working HTTP server
 * written for this app's tests. Not the real backend's code.
 *
 * The discovery area (便民区): module labels (service grid, 政风行风, a party committee's notice
 * tabs and branches, with keyword search), party-committee modules, posts (notices, road
 * conditions), and the branch memberships a user applies for / belongs to.
 * Collections in data-discovery.json: disModules, disLabels, disPosts, disAuthorities.
 */
package com.evterio.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class DiscoveryEndpoints {
    private final DataStore db;

    DiscoveryEndpoints(DataStore db) {
        this.db = db;
    }

    void register(Routes r) {
        r.add("api/xy/app/v1/queryModuleLabel4Page", this::queryLabels);
        r.add("api/xy/app/v1/queryAppLabelById", this::labelById);
        r.add("api/xy/app/v1/queryAppModule4page", this::queryModules);
        r.add("api/xy/app/v1/queryAppModuleById", this::moduleById);
        r.add("api/xy/app/v1/queryPost4page", this::queryPosts);
        r.add("api/xy/app/v1/queryPostByPostId", this::postById);
        r.add("api/xy/fans/v1/queryFansAuthority4page", this::queryAuthorities);
        r.add("api/xy/fans/v1/applyFansAuthority", this::applyAuthority);
    }

    private static JSONObject condition(RecordedRequest req) {
        JSONObject body = req.jsonObject();
        JSONObject c = body == null ? null : body.getJSONObject("conditionParam");
        return c == null ? new JSONObject() : c;
    }

    /** Keeps the items whose field equals the condition's value, for each condition key given. */
    private static List<JSONObject> filter(List<JSONObject> items, JSONObject cond, String... keys) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : items) {
            boolean ok = true;
            for (String k : keys) {
                Object want = cond.get(k);
                if (want != null && !String.valueOf(want).isEmpty()
                        && !String.valueOf(want).equals(String.valueOf(DataStore.field(item, k)))) {
                    ok = false;
                }
            }
            if (ok) {
                out.add(item);
            }
        }
        return out;
    }

    private static long num(JSONObject item, String key) {
        Object v = item.get(key);
        try {
            return v == null ? 0 : Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Sorts by the body's "sort" object: {field: -1|1, ...}, fields in order. */
    private static void sort(List<JSONObject> items, RecordedRequest req) {
        JSONObject body = req.jsonObject();
        JSONObject sort = body == null ? null : body.getJSONObject("sort");
        if (sort == null) {
            return;
        }
        Comparator<JSONObject> cmp = (a, b) -> 0;
        for (Map.Entry<String, Object> e : sort.entrySet()) {
            String key = e.getKey();
            int dir = "-1".equals(String.valueOf(e.getValue())) ? -1 : 1;
            Comparator<JSONObject> one = key.startsWith("ctime")
                    ? Comparator.comparing((JSONObject o) -> String.valueOf(o.get(key)))
                    : Comparator.comparingLong((JSONObject o) -> num(o, key));
            cmp = cmp.thenComparing(dir < 0 ? one.reversed() : one);
        }
        items.sort(cmp);
    }

    private static JSONObject page(List<JSONObject> items, RecordedRequest req) {
        return DataStore.page(items, req.intParam("currentPage", 1), req.intParam("pageNum", 10));
    }

    private Object queryLabels(RecordedRequest req) {
        JSONObject cond = condition(req);
        List<JSONObject> labels = filter(db.select("disLabels", null), cond, "moduleName", "moduleId", "labelType");
        String keyWord = req.param("keyWord");
        String keyValue = req.param("keyValue");
        if (keyWord != null && keyValue != null && !keyValue.isEmpty()) {
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject l : labels) {
                if (String.valueOf(l.get(keyWord)).contains(keyValue)) {
                    hits.add(l);
                }
            }
            labels = hits;
        }
        sort(labels, req);
        return Endpoints.ok(page(labels, req));
    }

    private Object labelById(RecordedRequest req) {
        JSONObject label = db.findById("disLabels", req.param("id"));
        if (label == null) {
            return Endpoints.fail(1, "服务不存在");
        }
        JSONObject detail = new JSONObject(true);
        detail.put("_id", label.get("labelId"));
        detail.put("name", label.get("labelName"));
        detail.put("thumbnailUrl", label.get("labelUrl"));
        detail.put("outerUrl", label.get("outerUrl"));
        detail.put("outerStatus", label.get("outerStatus"));
        return Endpoints.ok(detail);
    }

    private Object queryModules(RecordedRequest req) {
        List<JSONObject> modules = filter(db.select("disModules", null), condition(req), "type");
        sort(modules, req);
        return Endpoints.ok(page(modules, req));
    }

    private Object moduleById(RecordedRequest req) {
        JSONObject module = db.findById("disModules", req.param("id"));
        return module == null ? Endpoints.fail(1, "模块不存在") : Endpoints.ok(DataStore.publicView(module));
    }

    private Object queryPosts(RecordedRequest req) {
        JSONObject cond = condition(req);
        List<JSONObject> posts = filter(db.select("disPosts", null), cond, "type", "status", "anchorPostType");
        String labelId = req.param("labelId");
        if (labelId != null && !labelId.isEmpty()) {
            posts = filter(posts, new JSONObject().fluentPut("labelId", labelId), "labelId");
        }
        sort(posts, req);
        // the app reads this page's posts as a plain list under "data"
        return Endpoints.ok(page(posts, req).get("results"));
    }

    private Object postById(RecordedRequest req) {
        JSONObject post = db.findById("disPosts", req.param("postId"));
        return post == null ? Endpoints.fail(1, "内容不存在") : Endpoints.ok(DataStore.publicView(post));
    }

    private Object queryAuthorities(RecordedRequest req) {
        List<JSONObject> list = filter(db.select("disAuthorities", null), condition(req), "fansId", "status");
        sort(list, req);
        return Endpoints.ok(page(list, req));
    }

    /** An application to join a branch (label of type institution): stored as pending (status 0). */
    private Object applyAuthority(RecordedRequest req) {
        String authorityId = req.param("authorityId");
        JSONObject label = db.findById("disLabels", authorityId);
        if (label == null || !"institution".equals(label.getString("labelType"))) {
            return Endpoints.fail(1, "该支部不存在");
        }
        if (!db.select("disAuthorities", java.util.Collections.singletonMap("authorityId", authorityId)).isEmpty()) {
            return Endpoints.fail(1, "已申请过该支部，请勿重复申请");
        }
        JSONObject a = new JSONObject(true);
        a.put("_id", "auth_" + (db.list("disAuthorities").size() + 1));
        a.put("authorityId", authorityId);
        a.put("authorityName", label.get("labelName"));
        a.put("type", req.param("type"));
        a.put("status", 0);
        a.put("status_zh", "待审核");
        db.add("disAuthorities", a);
        return Endpoints.okMessage("申请已提交");
    }
}
