/*
 * Part of the stand-in for the app's backend, which can't be had: a small working HTTP server
 * written for this app's tests. Not the real backend's code.
 *
 * The new-times civilisation practice centre (newtimes_center): its config and content tabs (its
 * source lookup is MediaUgcEndpoints' queryToBUserId, "ugcActions"), and the volunteer service
 * (teams, activities, ranking, service orders, volunteer applications). The app's URLs carry
 * companyId (the centre) and fansId (the signed-in user, empty when signed out) in the query
 * string; the data lives in data-newtimes.json.
 */
package com.evterio.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class NewTimesEndpoints {
    private static final String V = "api/xy/volunteer/v1/";
    private final DataStore db;

    NewTimesEndpoints(DataStore db) {
        this.db = db;
    }

    void register(Routes r) {
        r.add("api/xy/toc/v1/queryNewTimesConfig", req -> Endpoints.ok(DataStore.publicView(db.object("newTimesConfig"))));
        r.add("api/xy/toc/v1/queryPages", this::queryPages);
        r.add(V + "queryVolunteerTeam", this::queryVolunteerTeam);
        r.add(V + "queryVolunteerTeamInfo", this::queryVolunteerTeamInfo);
        r.add(V + "queryVolunteerTeamMembers", this::queryVolunteerTeamMembers);
        r.add(V + "applyJoinVolunteerTeam", this::applyJoinVolunteerTeam);
        r.add(V + "exitVolunteerTeam", this::exitVolunteerTeam);
        r.add(V + "queryTeamsByUserId", this::queryTeamsByUserId);
        r.add(V + "queryActivity4Page", this::queryActivity4Page);
        r.add(V + "getMyActivity4Page", this::getMyActivity4Page);
        r.add(V + "queryRanking", this::queryRanking);
        r.add(V + "getSortList", req -> Endpoints.ok(DataStore.publicList(
                db.select("volunteerSorts", Endpoints.where("type", req.param("type"))))));
        r.add(V + "insertDemands", this::insertDemands);
        r.add(V + "queryDemands", this::queryDemands);
        r.add(V + "applyVolunteer", this::applyVolunteer);
        r.add(V + "queryVolunteerByFansId", this::queryVolunteerByFansId);
        r.add(V + "queryFansById", this::queryFansById);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject page(RecordedRequest req, List<?> items) {
        int[] p = Endpoints.paging(req);
        return DataStore.page(items, p[0], p[1]);
    }

    /** Items of a collection of the centre named by the URL's companyId. */
    private List<JSONObject> ofCentre(RecordedRequest req, String collection) {
        return db.select(collection, Endpoints.where("companyId", req.param("companyId")));
    }

    // ---------------------------------------------------------------- centre home

    /** Content tabs (channels) of a centre: companyId and productId of the URL. */
    private Object queryPages(RecordedRequest req) {
        String companyId = req.param("companyId");
        if (empty(companyId)) {
            return Endpoints.fail(1, "companyId is required");
        }
        return Endpoints.ok(DataStore.publicList(db.select("channels",
                Endpoints.where("companyId", companyId, "productId", req.param("productId")))));
    }

    // ---------------------------------------------------------------- teams

    /** The signed-in user's membership of a team, or null. */
    private JSONObject membership(String teamId, String fansId) {
        if (empty(fansId)) {
            return null;
        }
        List<JSONObject> found = db.select("teamMembers", Endpoints.where("teamId", teamId, "fansId", fansId));
        return found.isEmpty() ? null : found.get(0);
    }

    /** A team as the app shows it: status -1 not joined, 0 under review, 1 member. */
    private JSONObject teamView(JSONObject team, String fansId) {
        JSONObject out = (JSONObject) DataStore.publicView(team);
        JSONObject member = membership(team.getString("teamId"), fansId);
        out.put("status", member == null ? -1 : Endpoints.intValue(member.get("status")));
        return out;
    }

    private Object queryVolunteerTeam(RecordedRequest req) {
        String keyWord = req.param("keyWord");
        String keyValue = req.param("keyValue", "");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject team : ofCentre(req, "volunteerTeams")) {
            if (empty(keyWord) || String.valueOf(team.get(keyWord)).contains(keyValue)) {
                out.add(teamView(team, req.param("fansId")));
            }
        }
        return Endpoints.ok(page(req, out));
    }

    private Object queryVolunteerTeamInfo(RecordedRequest req) {
        JSONObject team = db.findById("volunteerTeams", req.param("teamId"));
        if (team == null) {
            return Endpoints.fail(1, "团队不存在");
        }
        return Endpoints.ok(teamView(team, req.param("fansId")));
    }

    /** Members (status 1) of a team, paged, each with name, thumbnail and activityScore. */
    private Object queryVolunteerTeamMembers(RecordedRequest req) {
        List<JSONObject> members = db.select("teamMembers", Endpoints.where("teamId", req.param("teamId"), "status", 1));
        return Endpoints.ok(page(req, members));
    }

    private Object applyJoinVolunteerTeam(RecordedRequest req) {
        String fansId = req.param("fansId");
        String teamId = req.param("teamId");
        if (empty(fansId)) {
            return Endpoints.fail(1001, "请先登录");
        }
        if (db.findById("volunteerTeams", teamId) == null) {
            return Endpoints.fail(1, "团队不存在");
        }
        JSONObject volunteer = volunteer(fansId);
        if (volunteer == null || Endpoints.intValue(volunteer.get("status")) != 1) {
            return Endpoints.fail(1005, "请先成为志愿者");
        }
        if (membership(teamId, fansId) != null) {
            return Endpoints.fail(1, "已提交过申请");
        }
        JSONObject member = new JSONObject(true);
        member.put("teamId", teamId);
        member.put("fansId", fansId);
        member.put("name", volunteer.getString("name"));
        member.put("thumbnail", volunteer.getString("thumbnail"));
        member.put("activityScore", Endpoints.intValue(volunteer.get("activityScore")));
        member.put("status", 0);
        db.add("teamMembers", member);
        return Endpoints.okMessage("申请已提交，等待审核");
    }

    private Object exitVolunteerTeam(RecordedRequest req) {
        JSONObject member = membership(req.param("teamId"), req.param("fansId"));
        if (member == null || Endpoints.intValue(member.get("status")) != 1) {
            return Endpoints.fail(1, "未加入该团队");
        }
        db.list("teamMembers").remove(member);
        return Endpoints.okMessage("已退出");
    }

    /** The signed-in user's teams: [{status, team:{teamId,name,thumbnail,number,responsibleUsers}}]. */
    private Object queryTeamsByUserId(RecordedRequest req) {
        String fansId = req.param("fansId");
        if (empty(fansId)) {
            return Endpoints.fail(1001, "请先登录");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject member : db.select("teamMembers", Endpoints.where("fansId", fansId))) {
            JSONObject team = db.findById("volunteerTeams", member.getString("teamId"));
            if (team == null) {
                continue;
            }
            JSONObject teamOut = (JSONObject) DataStore.publicView(team);
            teamOut.put("number", db.select("teamMembers", Endpoints.where("teamId", team.getString("teamId"), "status", 1)).size());
            JSONObject item = new JSONObject(true);
            item.put("status", Endpoints.intValue(member.get("status")));
            item.put("team", teamOut);
            out.add(item);
        }
        return Endpoints.ok(page(req, out));
    }

    // ---------------------------------------------------------------- activities, ranking

    private Object queryActivity4Page(RecordedRequest req) {
        return Endpoints.ok(page(req, ofCentre(req, "volunteerActivities")));
    }

    /** Activities the user signed up for whose status is the requested type (wait / started / end). */
    private Object getMyActivity4Page(RecordedRequest req) {
        String fansId = req.param("fansId");
        if (empty(fansId)) {
            return Endpoints.fail(1001, "请先登录");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject signup : db.select("activitySignups", Endpoints.where("fansId", fansId))) {
            JSONObject activity = db.findById("volunteerActivities", signup.getString("activityId"));
            if (activity != null && String.valueOf(activity.get("status")).equals(req.param("type"))) {
                JSONObject item = (JSONObject) DataStore.publicView(activity);
                item.put("applyStatus", Endpoints.intValue(signup.get("applyStatus")));
                item.put("integral", signup.get("integral"));
                item.put("duration", signup.get("duration"));
                out.add(item);
            }
        }
        return Endpoints.ok(page(req, out));
    }

    /** type team: the centre's teams by score; otherwise its approved volunteers by activityScore. */
    private Object queryRanking(RecordedRequest req) {
        boolean team = "team".equals(req.param("type"));
        List<JSONObject> items = team ? ofCentre(req, "volunteerTeams")
                : db.select("volunteers", Endpoints.where("companyId", req.param("companyId"), "status", 1));
        String key = team ? "score" : "activityScore";
        List<JSONObject> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingInt((JSONObject o) -> Endpoints.intValue(o.get(key))).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject o : sorted) {
            JSONObject item = new JSONObject(true);
            item.put("name", o.getString("name"));
            item.put("thumbnail", o.getString("thumbnail"));
            item.put("teamId", team ? o.getString("teamId") : "");
            item.put(key, Endpoints.intValue(o.get(key)));
            out.add(item);
        }
        return Endpoints.ok(out);
    }

    // ---------------------------------------------------------------- service orders

    private Object insertDemands(RecordedRequest req) {
        String fansId = req.param("fansId");
        if (empty(fansId)) {
            return Endpoints.fail(1001, "请先登录");
        }
        for (String key : new String[]{"userName", "phone", "locality", "address", "serveType", "details"}) {
            if (empty(req.param(key))) {
                return Endpoints.fail(1, "缺少 " + key);
            }
        }
        JSONObject demand = new JSONObject(true);
        demand.putAll(req.jsonObject());
        demand.put("_id", "demand" + System.nanoTime());
        demand.put("cuserId", fansId);
        demand.put("companyId", req.param("companyId"));
        demand.put("status", "0");
        db.add("demands", demand);
        return Endpoints.okMessage("提交成功");
    }

    /** Orders matching every entry of conditionParam (status, companyId, cuserId), newest first. */
    private Object queryDemands(RecordedRequest req) {
        JSONObject condition = req.jsonObject().getJSONObject("conditionParam");
        List<JSONObject> found = new ArrayList<>(db.select("demands", condition));
        found.sort(Comparator.comparing((JSONObject o) -> String.valueOf(o.get("ctime"))).reversed());
        return Endpoints.ok(page(req, found));
    }

    // ---------------------------------------------------------------- volunteers

    private JSONObject volunteer(String fansId) {
        if (empty(fansId)) {
            return null;
        }
        List<JSONObject> found = db.select("volunteers", Endpoints.where("fansId", fansId));
        return found.isEmpty() ? null : found.get(0);
    }

    private Object applyVolunteer(RecordedRequest req) {
        String fansId = req.param("fansId");
        if (empty(fansId)) {
            return Endpoints.fail(1001, "请先登录");
        }
        if (empty(req.param("name"))) {
            return Endpoints.fail(1, "请填写姓名");
        }
        if (volunteer(fansId) != null) {
            return Endpoints.fail(1, "已提交过申请，请勿重复提交");
        }
        JSONObject volunteer = new JSONObject(true);
        volunteer.putAll(req.jsonObject());
        volunteer.put("status", 0);
        volunteer.put("activityScore", 0);
        db.add("volunteers", volunteer);
        return Endpoints.okMessage("提交成功");
    }

    /** data.status: 0 under review, 1 volunteer; code 1 when the user never applied. */
    private Object queryVolunteerByFansId(RecordedRequest req) {
        JSONObject volunteer = volunteer(req.param("fansId"));
        if (volunteer == null) {
            return Endpoints.fail(1, "未申请志愿者");
        }
        JSONObject data = new JSONObject(true);
        data.put("status", Endpoints.intValue(volunteer.get("status")));
        return Endpoints.ok(data);
    }

    /** isVolunteer ("yes" for an approved volunteer) and the per-centre score and hours. */
    private Object queryFansById(RecordedRequest req) {
        JSONObject volunteer = volunteer(req.param("id"));
        JSONObject data = new JSONObject(true);
        boolean approved = volunteer != null && Endpoints.intValue(volunteer.get("status")) == 1;
        data.put("isVolunteer", approved ? "yes" : "no");
        Object stats = volunteer == null ? null : volunteer.get("statisticInfo");
        data.put("statisticInfo", stats == null ? new JSONArray() : DataStore.publicView(stats));
        return Endpoints.ok(data);
    }
}
