/*
 * Part of the stand-in for the app's backend, which can't be had: a small working HTTP server
 * written for this app's tests. Not the real backend's code.
 *
 * Circles: circles, their members (joined, invited, managers, muted), dynamics posted in them and
 * the comments on those dynamics; the circle pages of seedingmaster and the circle management of
 * usercenter. Data: backend/data-circles.json ("circles", "circleMembers", "dynamics",
 * "comments" and "users", both beside the records of other areas). A dynamic the app publishes
 * (createActions, which names no author: it is the session user's, see UserEndpoints) waits for
 * review in its circle (isRelease "no") until the dynamics moderation releases it.
 */
package com.evterio.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CircleEndpoints {
    private final DataStore db;
    private final UserEndpoints users;

    CircleEndpoints(DataStore db, UserEndpoints users) {
        this.db = db;
        this.users = users;
    }

    void register(Routes r) {
        r.add("queryAllCircle", this::queryAllCircle);
        r.add("getCircleById", req -> Endpoints.ok(DataStore.publicView(circle(req.param("id")))));
        r.add("getCirclesByFansId", this::getCirclesByFansId);
        r.add("countAllCirclesInfoNumByMemberId", this::countAllCirclesInfo);
        r.add("countInvitesByMemberId", req -> sum(db.select("circleMembers",
                where("memberId", req.param("memberId"), "status", "0")).size()));
        r.add("getDetailByMemberIdAndCircleId", req -> Endpoints.ok(DataStore.publicView(
                member(req.param("circleId"), req.param("memberId")))));
        r.add("listCircleMember", this::listCircleMember);
        r.add("applyCircleMember", this::applyCircleMember);
        r.add("bindMember2Circle", req -> setMember(req, "status", 1));
        r.add("exitCircle", this::removeMember);
        r.add("removeMember2Circle", this::removeMember);
        r.add("forbidenSpeak", req -> setMember(req, "speakStatus", 0));
        r.add("relieveForbidenSpeak", req -> setMember(req, "speakStatus", 1));
        r.add("invitCircleMember", this::invitCircleMember);
        r.add("queryV2Fans4page", this::queryV2Fans4page);
        r.add("getDynamicsOfCircleByOrder", req -> dynamics(req, true));
        r.add("getDynamicsByCircleId", req -> dynamics(req, true));
        r.add("getDynamicsByCompanyGroup", req -> dynamics(req, false));
        r.add("api/xy/fb/v1/createActions", this::createActions);
        r.add("dynamicManagement", req -> num(pendingDynamics(req.param("circleId"))));
        r.add("commentManagement", req -> num(pendingComments(req.param("circleId"))));
        r.add("releaseContent", req -> setDynamic(req.param("docid"), "isRelease", "yes", "发布成功"));
        r.add("disRecallContent", req -> setDynamic(req.param("docid"), "isRelease", "no", "撤回成功"));
        r.add("changeTop", req -> setDynamic(req.param("docId"), "isTop", req.intParam("isTop", 0), "success"));
        r.add("trashContent", req -> db.list("dynamics").remove(db.findById("dynamics", String.valueOf(req.param("docid"))))
                ? Endpoints.okMessage("删除成功") : Endpoints.fail(1, "动态不存在"));
        // a dynamic's detail; other content goes to the handler registered before
        Routes.Handler contentDetail = r.find("api/xy/content/v1/queryContentByDocId");
        r.add("api/xy/content/v1/queryContentByDocId", req -> db.findById("dynamics", String.valueOf(req.param("docid"))) != null
                || contentDetail == null ? dynamicDetail(req) : contentDetail.handle(req));
        // a circle user's profile and posts; other accounts go to the handlers registered before
        Routes.Handler fansDetail = r.find("api/xy/fans/v3/queryColorfulFansDetail");
        r.add("api/xy/fans/v3/queryColorfulFansDetail", req -> db.findById("users", String.valueOf(req.param("_id"))) != null
                || fansDetail == null ? userProfile(req) : fansDetail.handle(req));
        Routes.Handler official = r.find("api/xy/toc/v2/getContentOfficial4PageV2");
        r.add("api/xy/toc/v2/getContentOfficial4PageV2", req -> db.findById("users", String.valueOf(req.param("fansIds"))) != null
                || official == null ? page(req, released(req.param("fansIds"))) : official.handle(req));
        // the master (label) pages ask the v2 forms of discovery's label and post queries
        r.add("api/xy/app/v2/queryModuleLabel4Page", r.find("api/xy/app/v1/queryModuleLabel4Page"));
        r.add("api/xy/app/v2/queryPost4page", r.find("api/xy/app/v1/queryPost4page"));
        r.add("api/xy/app/v1/queryAppLabelInfo", this::labelInfo);
        r.add("queryComments4Page", this::queryComments4Page);
        r.add("updateComment", this::updateComment);
        // a commenter's mute state; the other fields of a user go to the handler registered before
        Routes.Handler userUpdate = r.find("api/xy/fans/v4/updateFansById");
        r.add("api/xy/fans/v4/updateFansById", req -> req.param("status") != null || userUpdate == null
                ? updateFansById(req) : userUpdate.handle(req));
    }

    /** A master label's header: its name, picture, remark and counts of followers and released posts. */
    private Object labelInfo(RecordedRequest req) {
        String id = req.param("id");
        JSONObject label = db.findById("disLabels", id);
        if (label == null) {
            return Endpoints.fail(1, "主播不存在");
        }
        JSONObject detail = new JSONObject(true);
        detail.put("_id", id);
        detail.put("name", label.get("labelName"));
        detail.put("thumbnailUrl", label.get("labelUrl"));
        detail.put("remark", label.get("remark"));
        detail.put("isCache", label.get("isCache"));
        detail.put("befollowNum", db.select("follows", where("beFollowedId", id)).size());
        detail.put("postNum", db.select("disPosts", where("labelId", id, "status", 1)).size());
        detail.put("supportNum", label.getIntValue("supportNum"));
        return Endpoints.ok(detail);
    }

    private static Map<String, Object> where(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                m.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return m;
    }

    private static JSONObject condition(RecordedRequest req) {
        JSONObject body = req.jsonObject();
        JSONObject c = body == null ? null : body.getJSONObject("conditionParam");
        return c == null ? new JSONObject() : c;
    }

    private static JSONObject page(RecordedRequest req, List<JSONObject> items) {
        return Endpoints.ok(DataStore.page(items, req.intParam("currentPage", 1), req.intParam("pageNum", 10)));
    }

    private static JSONObject sum(int sum) {
        JSONObject data = new JSONObject();
        data.put("sum", sum);
        return Endpoints.ok(data);
    }

    private static JSONObject num(int num) {
        JSONObject data = new JSONObject();
        data.put("num", num);
        return Endpoints.ok(data);
    }

    private JSONObject circle(String id) {
        return id == null ? null : db.findById("circles", id);
    }

    private JSONObject member(String circleId, String memberId) {
        List<JSONObject> found = db.select("circleMembers", where("circleId", circleId, "memberId", memberId));
        return found.isEmpty() ? null : found.get(0);
    }

    private int pendingDynamics(String circleId) {
        return db.select("dynamics", where("circleId", circleId, "isRelease", "no")).size();
    }

    private int pendingComments(String circleId) {
        return db.select("comments", where("circleId", circleId, "isCache", "no")).size();
    }

    /** Circles by name: keyWord names the field, keyValue the text it must contain. */
    private Object queryAllCircle(RecordedRequest req) {
        String field = req.param("keyWord", "circleName");
        String text = req.param("keyValue", "");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : db.select("circles", null)) {
            if (String.valueOf(c.get(field)).contains(text)) {
                JSONObject copy = (JSONObject) c.clone();
                copy.put("memberCount", db.select("circleMembers", where("circleId", c.get("_id"), "status", 1)).size());
                out.add(copy);
            }
        }
        return page(req, out);
    }

    /** The circles of one member (conditionParam memberId, status, isManager), with the circle's fields. */
    private Object getCirclesByFansId(RecordedRequest req) {
        JSONObject c = condition(req);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : db.select("circleMembers", where("memberId", c.getString("memberId"),
                "status", c.getString("status"), "isManager", c.getString("isManager")))) {
            JSONObject circle = circle(m.getString("circleId"));
            if (circle == null) {
                continue;
            }
            JSONObject row = (JSONObject) m.clone();
            row.put("circleName", circle.get("circleName"));
            row.put("coverPhoto", circle.get("coverPhoto"));
            row.put("description", circle.get("description"));
            row.put("companyId", circle.get("companyId"));
            row.put("memberCount", db.select("circleMembers", where("circleId", circle.get("_id"), "status", 1)).size());
            row.put("sum", pendingDynamics(m.getString("circleId")) + pendingComments(m.getString("circleId")));
            out.add(row);
        }
        out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("joinTime")).reversed());
        return page(req, out);
    }

    /** Items waiting for review in every circle the member manages. */
    private Object countAllCirclesInfo(RecordedRequest req) {
        int sum = 0;
        for (JSONObject m : db.select("circleMembers", where("memberId", req.param("memberId"), "status", 1, "isManager", "1"))) {
            sum += pendingDynamics(m.getString("circleId")) + pendingComments(m.getString("circleId"));
        }
        return sum(sum);
    }

    private Object listCircleMember(RecordedRequest req) {
        JSONObject c = condition(req);
        List<JSONObject> out = new ArrayList<>(db.select("circleMembers",
                where("circleId", c.getString("circleId"), "status", c.getString("status"))));
        JSONObject sort = req.jsonObject() == null ? null : req.jsonObject().getJSONObject("sort");
        if (sort != null && sort.containsKey("fanCount")) {
            out.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("fanCount")).reversed());
        }
        return page(req, out);
    }

    /** Joins at once, or waits for approval when the circle checks who joins. */
    private Object applyCircleMember(RecordedRequest req) {
        String circleId = req.param("circleId");
        String memberId = req.param("memberId");
        JSONObject circle = circle(circleId);
        if (circle == null || memberId == null || memberId.isEmpty()) {
            return Endpoints.fail(1, "圈子不存在");
        }
        JSONObject m = member(circleId, memberId);
        if (m != null && m.getIntValue("status") == 1) {
            return Endpoints.fail(1, "您已加入该圈子");
        }
        boolean check = "1".equals(circle.getString("joinCheck"));
        if (m == null) {
            m = new JSONObject(true);
            m.put("_id", "cm_" + circleId + "_" + memberId);
            m.put("circleId", circleId);
            m.put("memberId", memberId);
            JSONObject fan = db.findById("users", memberId);
            m.put("memberName", fan == null ? "" : fan.getString("name"));
            m.put("memberPhoto", fan == null ? "" : fan.getString("thumbnail"));
            m.put("isManager", "0");
            m.put("speakStatus", 1);
            db.add("circleMembers", m);
        }
        m.put("status", check ? 2 : 1);
        m.put("joinTime", System.currentTimeMillis());
        return Endpoints.okMessage(check ? "申请已提交，请等待审核" : "加入成功");
    }

    private Object removeMember(RecordedRequest req) {
        JSONObject m = member(req.param("circleId"), req.param("memberId"));
        if (m == null) {
            return Endpoints.fail(1, "不是圈子成员");
        }
        db.list("circleMembers").remove(m);
        JSONObject answer = Endpoints.ok(DataStore.publicView(m));
        answer.put("message", "exitCircle".equals(req.endpoint()) ? "退出成功" : "移出成功");
        return answer;
    }

    private Object setMember(RecordedRequest req, String key, int value) {
        JSONObject m = member(req.param("circleId"), req.param("memberId"));
        if (m == null) {
            return Endpoints.fail(1, "不是圈子成员");
        }
        m.put(key, value);
        return Endpoints.okMessage("success");
    }

    private Object invitCircleMember(RecordedRequest req) {
        String circleId = req.param("circleId");
        String memberId = req.param("memberId");
        if (circle(circleId) == null || db.findById("users", memberId) == null) {
            return Endpoints.fail(1, "用户不存在");
        }
        if (member(circleId, memberId) != null) {
            return Endpoints.fail(1, "已邀请");
        }
        JSONObject fan = db.findById("users", memberId);
        JSONObject m = new JSONObject(true);
        m.put("_id", "cm_" + circleId + "_" + memberId);
        m.put("circleId", circleId);
        m.put("memberId", memberId);
        m.put("memberName", fan.getString("name"));
        m.put("memberPhoto", fan.getString("thumbnail"));
        m.put("identity", fan.getIntValue("identity"));
        m.put("fanCount", fan.getIntValue("fanCount"));
        m.put("status", 0);
        m.put("isManager", "0");
        m.put("speakStatus", 1);
        m.put("inviteUser", "圈主");
        m.put("joinTime", System.currentTimeMillis());
        db.add("circleMembers", m);
        JSONObject answer = Endpoints.ok(DataStore.publicView(m));
        answer.put("message", "邀请成功");
        return answer;
    }

    /** Users whose keyWord field contains keyValue; circleStatus: "1" joined, "0" invited, "2" neither. */
    private Object queryV2Fans4page(RecordedRequest req) {
        String field = req.param("keyWord", "name");
        String text = req.param("keyValue", "");
        String circleId = req.param("circleId");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : db.select("users", null)) {
            if (String.valueOf(f.get(field)).contains(text)) {
                JSONObject row = (JSONObject) f.clone();
                JSONObject m = member(circleId, f.getString("_id"));
                row.put("circleStatus", m == null ? "2" : String.valueOf(m.getIntValue("status")));
                out.add(row);
            }
        }
        return page(req, out);
    }

    /** Dynamics by conditionParam (circleId, isRelease); pinned first, then newest. */
    private Object dynamics(RecordedRequest req, boolean ofCircle) {
        JSONObject c = condition(req);
        String circleId = c.getString("circleId");
        if (ofCircle && (circleId == null || circleId.isEmpty())) {
            return Endpoints.fail(1, "circleId is required");
        }
        List<JSONObject> out = new ArrayList<>(db.select("dynamics",
                where("circleId", circleId, "isRelease", c.getString("isRelease"))));
        out.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("isTop")).reversed()
                .thenComparing((JSONObject o) -> String.valueOf(o.get("pushtime")), Comparator.reverseOrder()));
        return page(req, out);
    }

    /** A dynamic of the session user in circleId: its text, title and pictures or videos ({url}). */
    private Object createActions(RecordedRequest req) {
        JSONObject circle = circle(req.param("circleId"));
        if (circle == null) {
            return Endpoints.fail(1, "圈子不存在");
        }
        JSONObject user = users.sessionUser();
        JSONObject d = new JSONObject(true);
        String id = "d_" + System.nanoTime();
        String now = UserEndpoints.now();
        d.put("_id", id);
        d.put("docid", id);
        d.put("circleId", circle.getString("_id"));
        d.put("circleName", circle.getString("circleName"));
        d.put("companyid", circle.getString("companyId"));
        d.put("userid", users.sessionUserId);
        d.put("author", user == null ? "" : user.getString("name"));
        d.put("authorThumbnail", user == null ? "" : user.getString("thumbnail"));
        d.put("user", new JSONObject(true).fluentPut("userId", users.sessionUserId).fluentPut("name", d.get("author"))
                .fluentPut("thumbnail", d.get("authorThumbnail")).fluentPut("identity", user == null ? 0 : user.getIntValue("identity")));
        d.put("srcontent", req.param("srcontent", ""));
        d.put("content", req.param("srcontent", ""));
        d.put("title", req.param("title", ""));
        for (String[] kind : new String[][]{{"images", "iurl", "imageCount"}, {"videos", "vurl", "videoCount"}}) {
            JSONArray in = req.jsonObject().getJSONArray(kind[0]);
            JSONArray out = new JSONArray();
            for (int i = 0; in != null && i < in.size(); i++) {
                out.add(new JSONObject(true).fluentPut(kind[1], in.getJSONObject(i).getString("url")));
            }
            d.put(kind[0], out);
            d.put(kind[2], out.size());
        }
        d.put("pushtime", now);
        d.put("ctime", now);
        d.put("isRelease", "no");
        d.put("articleType", 0);
        d.put("contentType", "0");
        d.put("isTop", 0);
        d.put("likeNum", 0);
        d.put("commentNum", 0);
        d.put("viewCount", 0);
        db.add("dynamics", d);
        return Endpoints.ok(new JSONObject(true).fluentPut("_id", id).fluentPut("isRelease", "no"));
    }

    private Object setDynamic(String docid, String key, Object value, String message) {
        JSONObject d = docid == null ? null : db.findById("dynamics", docid);
        if (d == null) {
            return Endpoints.fail(1, "动态不存在");
        }
        d.put(key, value);
        return Endpoints.okMessage(message);
    }

    private List<JSONObject> released(String userId) {
        List<JSONObject> out = new ArrayList<>(db.select("dynamics", where("userid", userId, "isRelease", "yes")));
        out.sort(Comparator.comparing((JSONObject o) -> String.valueOf(o.get("pushtime")), Comparator.reverseOrder()));
        return out;
    }

    /** A circle user as MediaNumberDetailInfo: name, fans, released dynamics and the likes on them. */
    private Object userProfile(RecordedRequest req) {
        JSONObject user = db.findById("users", String.valueOf(req.param("_id")));
        if (user == null) {
            return Endpoints.fail(1, "用户不存在");
        }
        JSONObject out = new JSONObject(true);
        out.put("_id", user.getString("_id"));
        out.put("colorfulCloudName", user.getString("name"));
        out.put("thumbnail", user.getString("thumbnail"));
        out.put("identity", user.getIntValue("identity"));
        out.put("companyId", user.getString("companyId"));
        out.put("volumeOfFollowed", user.getIntValue("fanCount"));
        List<JSONObject> posts = released(user.getString("_id"));
        out.put("contentNum", posts.size());
        out.put("likeNum", posts.stream().mapToInt(o -> o.getIntValue("likeNum")).sum());
        return Endpoints.ok(out);
    }

    /** A dynamic as ContentDetailModel: its author as fansName/fansThumbnail. */
    private Object dynamicDetail(RecordedRequest req) {
        JSONObject d = db.findById("dynamics", String.valueOf(req.param("docid")));
        if (d == null) {
            return Endpoints.fail(1, "动态不存在");
        }
        JSONObject out = (JSONObject) DataStore.publicView(d);
        JSONObject user = d.getJSONObject("user");
        out.put("fansName", user.getString("name"));
        out.put("fansThumbnail", user.getString("thumbnail"));
        out.put("cuserId", d.getString("userid"));
        out.put("identity", user.getIntValue("identity"));
        return Endpoints.ok(out);
    }

    private Object queryComments4Page(RecordedRequest req) {
        JSONObject c = condition(req);
        List<JSONObject> out = new ArrayList<>(db.select("comments",
                where("circleId", c.getString("circleId"), "isCache", c.getString("isCache"))));
        for (int i = 0; i < out.size(); i++) {
            JSONObject row = (JSONObject) out.get(i).clone();
            String commenter = row.getJSONObject("pingLunRen").getString("pingLunRen_id");
            row.put("userId", commenter);
            JSONObject fan = db.findById("users", commenter);
            if (fan != null) {
                row.getJSONObject("pingLunRen").put("pingLunRen_status", fan.getString("status"));
            }
            out.set(i, row);
        }
        return page(req, out);
    }

    /** Publishes (isCache "yes") or withdraws (isCache "no") a comment. */
    private Object updateComment(RecordedRequest req) {
        JSONObject comment = db.findById("comments", req.param("commentId"));
        if (comment == null) {
            return Endpoints.fail(1, "评论不存在");
        }
        comment.put("isCache", req.param("isCache"));
        return Endpoints.okMessage("success");
    }

    /** Mutes (status 0) or unmutes (status 1) a commenter; answers the user. */
    private Object updateFansById(RecordedRequest req) {
        JSONObject fan = db.findById("users", req.param("id"));
        if (fan == null) {
            return Endpoints.fail(1, "用户不存在");
        }
        fan.put("status", req.param("status"));
        fan.put("status_zh", req.param("status_zh"));
        return Endpoints.ok(DataStore.publicView(fan));
    }
}
