/*
 * Part of the stand-in for the app's backend, which can't be had: a small working HTTP server
 * written for this app's tests. Not the real backend's code.
 *
 * Media numbers (authors: profile, follow/unfollow, content, followed authors' feed) and user
 * posts (UGC: lists, my posts, posting). Data: "mediaNumbers", "dynamics" (author content,
 * DynamicInfo), "ugcs" (posts, UgcModel; server.workMark = the kind, e.g. 报料), "follows"
 * (stored follow records) and the object "ugcActions" (toB user of each kind).
 *
 * getContentByUserId and queryByUserIdUGC carry no user id: they answer for the reader, the
 * user id the app sent last (follow calls, the followed-authors list, a post).
 */
package com.evterio.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.evterio.backend.Endpoints.fail;
import static com.evterio.backend.Endpoints.intValue;
import static com.evterio.backend.Endpoints.ok;
import static com.evterio.backend.Endpoints.paging;
import static com.evterio.backend.Endpoints.where;

final class MediaUgcEndpoints {
    private final DataStore db;
    private String reader;
    private int posted;

    MediaUgcEndpoints(DataStore db) {
        this.db = db;
    }

    void register(Routes r) {
        r.add("api/xy/fans/v3/queryColorfulFansDetail", this::fansDetail);
        r.add("api/xy/fans/v2/queryColorfulFansAttentionStatus", this::attentionStatus);
        r.add("api/xy/fans/v1/attention", this::attention);
        r.add("api/xy/fans/v1/unsubscribe", this::unsubscribe);
        r.add("api/xy/fans/v3/queryAttentionBloggerList", this::followedAuthors);
        r.add("api/xy/toc/v1/getContentOfficial4Page", this::authorContent);
        r.add("api/xy/toc/v1/getContentByUserId", this::followedContent);
        r.add("api/xy/toc/v1/queryContentList", this::ugcList);
        r.add("api/xy/toc/v1/queryByUserIdUGC", this::myUgc);
        r.add("api/statistic/v1/querySupportNumBatch", this::supportNumBatch);
        r.add("api/ugc/v1/queryToBUserId", this::toBUserId);
        r.add("api/ugc/v2/createCatalogue", this::createCatalogue);
    }

    // ---------------------------------------------------------------- media numbers

    /** Profile of author _id; volumeOfFollowed counts the stored follows too. */
    private Object fansDetail(RecordedRequest req) {
        JSONObject author = db.findById("mediaNumbers", req.param("_id"));
        if (author == null) {
            return fail(1, "媒体号不存在");
        }
        JSONObject out = (JSONObject) DataStore.publicView(author);
        out.put("volumeOfFollowed", intValue(author.get("volumeOfFollowed")) + followers(author.getString("fansId")));
        return ok(out);
    }

    private Object attentionStatus(RecordedRequest req) {
        reader = req.param("fansId", reader);
        return ok(follow(req.param("fansId"), req.param("attentionFansId")));
    }

    /** fansId follows attentionFansId. */
    private Object attention(RecordedRequest req) {
        String fansId = req.param("fansId");
        String authorId = req.param("attentionFansId");
        if (empty(fansId) || empty(authorId)) {
            return fail(1, "fansId and attentionFansId are required");
        }
        reader = fansId;
        if (db.findById("mediaNumbers", authorId) == null) {
            return fail(1, "媒体号不存在");
        }
        JSONObject f = follow(fansId, authorId);
        if (f == null) {
            f = new JSONObject(true);
            f.put("fansId", fansId);
            f.put("attentionFansId", authorId);
            f.put("companyId", req.param("companyId"));
            f.put("ctime", now());
            db.add("follows", f);
        }
        return ok(f);
    }

    /** data = 1 when a follow was removed, else 0. */
    private Object unsubscribe(RecordedRequest req) {
        reader = req.param("fansId", reader);
        JSONObject f = follow(req.param("fansId"), req.param("attentionFansId"));
        if (f != null) {
            synchronized (db) {
                db.list("follows").remove(f);
            }
        }
        return ok(f == null ? 0 : 1);
    }

    /** Authors followed by conditionParam.fansId, most followed first. */
    private Object followedAuthors(RecordedRequest req) {
        JSONObject cond = req.jsonObject() == null ? null : req.jsonObject().getJSONObject("conditionParam");
        String fansId = cond == null ? req.param("fansId") : cond.getString("fansId");
        if (empty(fansId)) {
            return fail(1, "conditionParam.fansId is required");
        }
        reader = fansId;
        List<JSONObject> authors = new ArrayList<>();
        List<JSONObject> follows = db.select("follows", where("fansId", fansId));
        follows.addAll(db.select("attentions", where("fansId", fansId)));   // the user centre's follows (v2 attention)
        for (JSONObject f : follows) {
            JSONObject a = db.findById("mediaNumbers", f.getString("attentionFansId"));
            if (a != null) {
                JSONObject v = (JSONObject) DataStore.publicView(a);
                v.put("volumeOfFollowed", intValue(a.get("volumeOfFollowed")) + followers(a.getString("fansId")));
                authors.add(v);
            }
        }
        Collections.sort(authors, (a, b) -> Integer.compare(intValue(b.get("volumeOfFollowed")), intValue(a.get("volumeOfFollowed"))));
        int[] p = paging(req);
        return ok(DataStore.page(authors, p[0], p[1]));
    }

    /** Content of the authors userIds (comma-separated; all authors when empty), of articleType when given. */
    private Object authorContent(RecordedRequest req) {
        String userIds = req.param("userIds", "");
        Map<String, Object> w = where();
        if (!userIds.trim().isEmpty()) {
            w.put("userid", Arrays.asList(userIds.split("\\s*,\\s*")));
        }
        return contentPage(req, w);
    }

    /** Content of the authors the reader follows. */
    private Object followedContent(RecordedRequest req) {
        List<String> ids = new ArrayList<>();
        for (JSONObject f : db.select("follows", where("fansId", reader))) {
            ids.add(f.getString("attentionFansId"));
        }
        return contentPage(req, where("userid", ids));
    }

    private Object contentPage(RecordedRequest req, Map<String, Object> w) {
        String type = req.param("articleType", "");
        if (!type.trim().isEmpty()) {
            w.put("articleType", type.trim());
        }
        int[] p = paging(req);
        return ok(DataStore.page(newestFirst(db.select("dynamics", w), "pushtime"), p[0], p[1]));
    }

    private int followers(String authorId) {
        return db.select("follows", where("attentionFansId", authorId)).size();
    }

    private JSONObject follow(String fansId, String authorId) {
        List<JSONObject> found = db.select("follows", where("fansId", fansId, "attentionFansId", authorId));
        return found.isEmpty() ? null : found.get(0);
    }

    // ---------------------------------------------------------------- ugc

    /** Published posts (status 1) of kind workMark, newest first. */
    private Object ugcList(RecordedRequest req) {
        String workMark = req.param("workMark");
        if (empty(workMark)) {
            return fail(1, "workMark is required");
        }
        int[] p = paging(req);
        return ok(DataStore.page(newestFirst(db.select("ugcs", where("workMark", workMark, "status", 1)), "ctime"), p[0], p[1]));
    }

    /** The reader's own posts of the kinds workMarks (comma-separated), also those under review. */
    private Object myUgc(RecordedRequest req) {
        String marks = req.param("workMarks", "");
        int[] p = paging(req);
        if (empty(reader) || marks.trim().isEmpty()) {
            return ok(DataStore.page(Collections.emptyList(), p[0], p[1]));
        }
        List<JSONObject> mine = db.select("ugcs", where("ugc_userId", reader, "workMark", Arrays.asList(marks.split("\\s*,\\s*"))));
        return ok(DataStore.page(newestFirst(mine, "ctime"), p[0], p[1]));
    }

    /** Like counts: beCountIds = "id1,id2" -> data = {id: likeNum + likes counted here}. */
    private Object supportNumBatch(RecordedRequest req) {
        JSONObject data = new JSONObject(true);
        for (String id : req.param("beCountIds", "").split(",")) {
            id = id.trim();
            if (!id.isEmpty()) {
                JSONObject item = db.findAnyById(id);
                data.put(id, (item == null ? 0 : intValue(item.get("likeNum"))) + db.counter("like", id));
            }
        }
        return ok(data);
    }

    /** toB user that receives the posts of kind actionId: data.userId. */
    private Object toBUserId(RecordedRequest req) {
        JSONObject action = db.object("ugcActions").getJSONObject(req.param("actionId", ""));
        if (action == null) {
            return fail(1, "unknown actionId");
        }
        return ok(DataStore.publicView(action));
    }

    /**
     * A post: title, src (kind), medias (uploaded urls), fansId, cDetail {contentHtml, ugc_name,
     * ugc_headimgurl, ugc_userId, ugc_location}. Stored under review (status 0).
     */
    private Object createCatalogue(RecordedRequest req) {
        JSONObject body = req.jsonObject();
        JSONObject detail = body == null ? null : body.getJSONObject("cDetail");
        String src = body == null ? null : body.getString("src");
        if (empty(src) || detail == null || empty(detail.getString("contentHtml"))) {
            return fail(1, "src and cDetail.contentHtml are required");
        }
        if (empty(req.param("userId"))) {
            return fail(1, "userId is required");
        }
        reader = body.getString("fansId");
        String id = "ugc_post_" + (++posted);
        JSONObject ugc = new JSONObject(true);
        ugc.put("_id", id);
        ugc.put("docid", id);
        ugc.put("title", body.getString("title"));
        ugc.put("srcontent", detail.getString("contentHtml"));
        ugc.put("ugc_name", detail.getString("ugc_name"));
        ugc.put("ugc_headimgurl", detail.getString("ugc_headimgurl"));
        ugc.put("ugc_userId", detail.getString("ugc_userId"));
        ugc.put("author", detail.getString("ugc_name"));
        ugc.put("userid", body.getString("fansId"));
        ugc.put("ctime", now());
        ugc.put("pushtime", ugc.getString("ctime"));
        ugc.put("companyid", req.param("companyId", "company001"));
        JSONArray images = new JSONArray();
        JSONArray videos = new JSONArray();
        JSONArray medias = body.getJSONArray("medias");
        for (Object m : medias == null ? new JSONArray() : medias) {
            String url = String.valueOf(m);
            JSONObject media = new JSONObject(true);
            if (url.toLowerCase().endsWith(".mp4")) {
                media.put("vurl", url);
                media.put("vh5url", url);
                videos.add(media);
            } else {
                media.put("iurl", url);
                media.put("itype", "0");
                images.add(media);
            }
        }
        ugc.put("images", images);
        ugc.put("videos", videos);
        ugc.put("likeNum", 0);
        ugc.put("commentNum", 0);
        ugc.put("status", 0);
        JSONObject meta = new JSONObject(true);
        meta.put("workMark", src);
        meta.put("location", detail.getString("ugc_location"));
        meta.put("toBUserId", req.param("userId"));
        ugc.put(DataStore.SERVER_KEY, meta);
        db.add("ugcs", ugc);
        return ok(DataStore.publicView(ugc));
    }

    // ---------------------------------------------------------------- helpers

    private static List<JSONObject> newestFirst(List<JSONObject> items, String timeKey) {
        List<JSONObject> out = new ArrayList<>(items);
        Collections.sort(out, (a, b) -> String.valueOf(b.getString(timeKey)).compareTo(String.valueOf(a.getString(timeKey))));
        return out;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
