/*
 * Serves article and video detail calls of the app's backend API: register binds each path to a
 * handler on the given Routes, and each handler reads request parameters, reads or changes the
 * shared DataStore, and answers through ok / fail or Reply.text. Shown numbers are built from two
 * sources: a document's stored base value (likeNum, shareNum, viewCount) plus the store's counter
 * of the same type, while comment counts are taken live from the comments collection. Likes,
 * browse entries and comments are changed inside synchronized (db) blocks, so a check and its
 * change are not split by other requests.
 */
package com.evterio.backend;

import static com.evterio.backend.Endpoints.fail;
import static com.evterio.backend.Endpoints.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Article / video detail of the backend stand-in: the detail and its H5 page, the spoken version,
 * likes and counts, browse history (one set for this phone: those calls carry no user), media
 * numbers and their followers (stored by MediaUgcEndpoints), the two-level comment tree with
 * create / delete, reports, and the counts shown.
 * Sample data: backend/data-detail.json (voices, closedComments, users, comments).
 */
final class DetailEndpoints {
    private final DataStore db;

    DetailEndpoints(DataStore db) {
        this.db = db;
    }

    void register(Routes r) {
        r.add("api/xy/content/v1/queryContentByDocId", this::detail);
        r.add("h5/single.html", this::page);
        r.add("h5/singlemn.html", this::page);
        r.add("api/xy/toc/v1/broadcastContent", this::voice);
        r.add("api/xy/toc/v1/queryArticleIsNoComment", this::closedComments);
        r.add("api/xy/toc/v1/queryPvUv", this::pvUv);
        r.add("api/xy/content/v1/queryRecommend", this::recommend);
        // browse history (collections: UserEndpoints)
        r.add("api/xy/toc/v1/addBrowse", req -> follow(req, "browses", true));
        // media numbers: detail (following one: MediaUgcEndpoints) and a video's counts
        r.add("api/xy/fans/v3/queryColorfulFansDetail", this::mediaNumber);
        r.add("api/xy/toc/v1/APP/queryContentNum", this::contentNum);
        // likes and counts
        r.add("api/statistic/v1/checkLike", this::checkLike);
        r.add("api/statistic/v1/addLike", req -> like(req, true));
        r.add("api/statistic/v2/addLike", req -> like(req, true));
        r.add("api/statistic/v1/cancelLike", req -> like(req, false));
        r.add("api/statistic/v2/cancelLike", req -> like(req, false));
        r.add("api/statistic/v1/querySupportNum", req -> count(req.param("beCountId", ""), "support"));
        r.add("api/statistic/v1/addCount", this::addCount);
        r.add("api/statistic/v1/queryStatisticNum", req -> count(req.param("beCountId", ""), req.param("countType", "")));
        // comments and reports
        r.add("api/comment/v1/queryTreeComments", this::treeComments);
        r.add("api/comment/v1/createComment", this::createComment);
        r.add("api/comment/v1/addComment", this::createComment);
        r.add("api/xy/toCComment/v1/deleteComment", this::deleteComment);
        r.add("api/xy/content/v1/create", this::report);
    }

    private JSONObject doc(String docid) {
        return docid == null ? null : db.findById("docs", docid);
    }

    /** ContentDetailModel: the feed item with the detail's field names and hasVoice. */
    private Object detail(RecordedRequest req) {
        JSONObject doc = doc(req.param("docid"));
        if (doc == null) {
            return fail(1, "no such content");
        }
        JSONObject d = (JSONObject) DataStore.publicView(doc);
        if (!d.containsKey("pushtime")) {
            d.put("pushtime", d.getString("pushTime"));
        }
        JSONObject media = d.getString("userid") == null ? null : db.findById("mediaNumbers", d.getString("userid"));
        if (media != null) {
            // the author's media number, as the detail shows it
            d.put("cuserId", media.getString("_id"));
            d.put("fansName", media.getString("colorfulCloudName"));
            d.put("fansThumbnail", media.getString("thumbnail"));
            d.put("volumeOfFollowed", media.getIntValue("volumeOfFollowed") + followers(media.getString("_id")).size());
            if ("official".equals(d.getString("contentType"))) {
                d.put("src", "媒体号");
            }
        }
        if (!d.containsKey("utime")) {
            d.put("utime", d.getString("pushtime"));
        }
        d.put("hasVoice", db.object("voices").containsKey(d.getString("docid")) ? 1 : -1);
        return ok(d);
    }

    /** The article's H5 body (what the detail's web header shows). */
    private Object page(RecordedRequest req) {
        JSONObject doc = doc(req.param("docId"));
        if (doc == null) {
            return Reply.text(404, "text/html; charset=utf-8", "<html><body>not found</body></html>");
        }
        String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + doc.getString("title")
                + "</h3><p>" + doc.getString("summary") + "</p><script>function funWithApp(){}</script></body></html>";
        return Reply.text(200, "text/html; charset=utf-8", html);
    }

    private Object voice(RecordedRequest req) {
        String url = db.object("voices").getString(req.param("docid", ""));
        if (url == null) {
            return ok(null);
        }
        JSONObject data = new JSONObject(true);
        data.put("url", url);
        return ok(data);
    }

    /** data: those of the given docids whose comments are closed. */
    private Object closedComments(RecordedRequest req) {
        JSONArray ids = req.arrayParam("docids");
        JSONArray closed = db.list("closedComments");
        JSONArray out = new JSONArray();
        for (Object id : ids == null ? new JSONArray() : ids) {
            if (closed.contains(id)) {
                out.add(id);
            }
        }
        return ok(out);
    }

    private Object pvUv(RecordedRequest req) {
        String id = req.param("beCountId", "");
        JSONObject doc = doc(id);
        JSONObject data = new JSONObject(true);
        data.put("pv", (doc == null ? 0 : doc.getIntValue("viewCount")) + db.counter("pv", id));
        return ok(data);
    }

    /** Other articles (no links, no videos), newest first, at most five. */
    private Object recommend(RecordedRequest req) {
        String docId = req.param("docId", "");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : db.select("docs", java.util.Collections.singletonMap("kind", "article"))) {
            if (!docId.equals(d.getString("docid")) && out.size() < 5) {
                out.add(d);
            }
        }
        return ok(DataStore.publicList(out));
    }

    private Object follow(RecordedRequest req, String collection, boolean add) {
        String id = req.param("beFollowedId", "");
        if (id.isEmpty()) {
            return fail(1, "beFollowedId is required");
        }
        JSONArray list = db.list(collection);
        synchronized (db) {
            list.removeIf(o -> id.equals(((JSONObject) o).getString("beFollowedId")));
            if (add) {
                JSONObject item = new JSONObject(true);
                item.putAll(req.jsonObject());
                list.add(item);
            }
        }
        return ok(null);
    }

    private Object mediaNumber(RecordedRequest req) {
        JSONObject m = db.findById("mediaNumbers", req.param("_id", ""));
        if (m == null) {
            return fail(1, "no such media number");
        }
        JSONObject out = (JSONObject) DataStore.publicView(m);
        out.put("volumeOfFollowed", m.getIntValue("volumeOfFollowed") + followers(m.getString("_id")).size());
        return ok(out);
    }

    private List<JSONObject> followers(String mediaId) {
        return db.select("attentions", java.util.Collections.singletonMap("attentionFansId", mediaId));
    }

    private JSONObject attentionOf(String fansId, String mediaId) {
        for (JSONObject a : followers(mediaId)) {
            if (fansId.equals(a.getString("fansId"))) {
                return a;
            }
        }
        return null;
    }

    /**
     * The video's counts. fansId is the media number, attentionFansId the viewer; attention is 0
     * when the viewer follows the media number, 1 when not.
     */
    private Object contentNum(RecordedRequest req) {
        String docid = req.param("docid", "");
        JSONObject data = new JSONObject(true);
        data.put("commentNums", comments(docid).size());
        data.put("pv", db.counter("pv", docid));
        data.put("attention", attentionOf(req.param("attentionFansId", ""), req.param("fansId", "")) == null ? 1 : 0);
        return ok(data);
    }

    private Object checkLike(RecordedRequest req) {
        JSONObject data = new JSONObject(true);
        data.put("checkFlag", db.list("likes").contains(req.param("beLikeId", "")));
        return ok(data);
    }

    private Object like(RecordedRequest req, boolean add) {
        String id = req.param("beLikeId", "");
        if (id.isEmpty()) {
            return fail(1, "beLikeId is required");
        }
        synchronized (db) {
            JSONArray likes = db.list("likes");
            if (add == likes.contains(id)) {
                return fail(1, add ? "already liked" : "not liked");
            }
            if (add) {
                likes.add(id);
            } else {
                likes.remove(id);
            }
        }
        return ok(null);
    }

    private int base(String id, String countType) {
        JSONObject doc = doc(id);
        if (doc == null) {
            return 0;
        }
        return "support".equals(countType) ? doc.getIntValue("likeNum") : "share".equals(countType) ? doc.getIntValue("shareNum") : 0;
    }

    private Object count(String id, String countType) {
        if (id.isEmpty()) {
            return fail(1, "beCountId is required");
        }
        JSONObject data = new JSONObject(true);
        data.put("num", "comment".equals(countType) ? comments(id).size() : base(id, countType) + db.counter(countType, id));
        return ok(data);
    }

    /** num 1 / -1 adds / takes one; 0 (the like calls of v2, already stored) just answers the count. */
    private Object addCount(RecordedRequest req) {
        String id = req.param("beCountId", "");
        String countType = req.param("countType", "");
        int num = req.intParam("num", 0);
        if (id.isEmpty() || countType.isEmpty()) {
            return fail(1, "beCountId and countType are required");
        }
        if ("support".equals(countType) && num == 0) {
            // v2 like / unlike: the like itself was stored by addLike / cancelLike
            int liked = db.list("likes").contains(id) ? 1 : 0;
            int stored = db.counter(countType, id);
            db.increment(countType, id, liked - stored);
        } else if (num != 0) {
            db.increment(countType, id, num);
        }
        return count(id, countType);
    }

    private List<JSONObject> comments(String sid) {
        return db.select("comments", java.util.Collections.singletonMap("sid", sid));
    }

    /**
     * First-level comments of sid (pid == sid) or the replies under one comment (pid == its id, and
     * replies to those replies), newest first, paged; each first-level one with its reply count.
     * A comment moderation holds back (isCache "no") is left out, and not counted as a qualified reply.
     */
    private Object treeComments(RecordedRequest req) {
        String sid = req.param("sid", "");
        String pid = req.param("pid", sid);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : comments(sid)) {
            boolean first = sid.equals(pid) && sid.equals(c.getString("pid"));
            boolean reply = !sid.equals(pid) && pid.equals(c.getString("scid"));
            if ((first || reply) && !"no".equals(c.getString("isCache"))) {
                JSONObject v = (JSONObject) DataStore.publicView(c);
                v.put("subordinateNum", db.select("comments", java.util.Collections.singletonMap("scid", c.getString("commentId"))).size());
                v.put("subordinateQualifiedNum", db.select("comments", java.util.Collections.singletonMap("scid", c.getString("commentId")))
                        .stream().filter(o -> !"no".equals(o.getString("isCache"))).count());
                out.add(0, v);
            }
        }
        int page = req.intParam("currentPage", 1);
        int size = req.intParam("pageNum", 10);
        return ok(DataStore.page(out, page, size));
    }

    private Object createComment(RecordedRequest req) {
        JSONObject in = req.jsonObject();
        String content = in.getString("content");
        JSONArray images = in.getJSONArray("images");
        if ((content == null || content.trim().isEmpty()) && (images == null || images.isEmpty())) {
            return fail(1, "评论内容不能为空");
        }
        String userId = in.getString("doCommentId");
        if (userId == null || userId.isEmpty()) {
            return fail(1, "请先登录");
        }
        JSONObject user = db.findById("users", userId);
        if (user != null && user.getIntValue("status") != 1) {
            return fail(1, "您已被禁言");
        }
        String sid = in.getString("sid");
        if (db.list("closedComments").contains(sid)) {
            return fail(1, "评论已关闭");
        }
        JSONObject c = new JSONObject(true);
        String id = UUID.randomUUID().toString();
        c.put("_id", id);
        c.put("commentId", id);
        for (String k : new String[]{"sid", "stype", "pid", "ptype", "beCommentedId", "beCommentedName", "content",
                "doCommentId", "doCommentName", "doCommentPortrait", "images"}) {
            c.put(k, in.get(k));
        }
        String pid = in.getString("pid");
        if (pid != null && !pid.equals(sid)) {
            // a reply: its thread is the first-level comment it stands under
            JSONObject parent = db.findById("comments", pid);
            String scid = parent == null ? null : parent.getString("scid");
            c.put("scid", scid == null || scid.isEmpty() ? pid : scid);
        }
        c.put("status", 1);
        c.put("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        c.put("ctime_Long", System.currentTimeMillis());
        c.put("identity", user == null ? 0 : user.getIntValue("identity"));
        db.add("comments", c);
        JSONObject data = new JSONObject(true);
        data.put("commentId", id);
        data.put("publishStatus", "yes");
        return ok(data);
    }

    /** Deletes comment commentId of sid and the replies under it. */
    private Object deleteComment(RecordedRequest req) {
        String id = req.param("commentId", "");
        JSONObject c = db.findById("comments", id);
        if (c == null || !c.getString("sid").equals(req.param("sid", c.getString("sid")))) {
            return fail(1, "no such comment");
        }
        synchronized (db) {
            db.list("comments").removeIf(o -> id.equals(((JSONObject) o).getString("commentId"))
                    || id.equals(((JSONObject) o).getString("scid")));
        }
        return ok(1);
    }

    private Object report(RecordedRequest req) {
        JSONObject in = req.jsonObject();
        if (in.getString("contentId") == null || in.getString("desc") == null) {
            return fail(1, "contentId and desc are required");
        }
        db.add("reports", (JSONObject) in.clone());
        return ok(null);
    }
}
