/*
 * Part of the stand-in for the app's backend, which can't be had: a small working HTTP server
 * written for this app's tests. Not the real backend's code.
 *
 * The user centre's endpoints (usercenter.network.Api and the fans calls of base CommonApi): log in
 * with phone and password or a third-party account, SMS codes, register and reset the password,
 * the profile, collections and browse history, follows (users and media numbers), fans,
 * invitation codes and the version check (the "version" object). Users are the "users" collection of data-usercenter.json; a user's password
 * sits in its "server" member, so it is never sent. The stand-in keeps one session: calls that
 * carry no user id (updateInfo, addFocus, cancelFocus, isFocus) act for the user of the last login
 * (before any login: for this phone, fansId null).
 */
package com.evterio.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class UserEndpoints {
    static final String SUCCESS = "处理成功";
    private final DataStore db;
    private final Random random = new Random();
    String sessionUserId;

    UserEndpoints(DataStore db) {
        this.db = db;
    }

    void register(Routes r) {
        r.add("api/xy/fans/v3/fanLoginByApp", this::login);
        r.add("api/xy/fans/v3/getFansPhoneCode", this::getPhoneCode);
        r.add("api/fans/messageCheck", req -> checkCode(req) ? Endpoints.okMessage(SUCCESS) : Endpoints.fail(1, "验证码错误"));
        r.add("api/xy/fans/v1/crearFansByPhone", this::regist);
        r.add("api/xy/fans/v3/resetPasswordByPhone", this::resetPassword);
        r.add("api/xy/fans/v1/updateFansThirdPartyPlatform", req -> bindPlatform(req, true));
        r.add("api/xy/fans/v1/unbindFansThirdPartyPlatform", req -> bindPlatform(req, false));
        r.add("api/xy/fans/v1/queryFansById", this::queryFansById);
        r.add("api/xy/fans/v2/queryFansById", this::queryFansById);
        r.add("api/xy/fans/v1/updateInfo", req -> update(sessionUserId, req, "name", "thumbnail", "userDesc"));
        r.add("api/xy/fans/v4/updateFansById", req -> update(req.param("id"), req, "sex", "phone", "email", "birthday", "name", "thumbnail", "userDesc"));

        r.add("api/xy/app/v1/queryCollectionList", req -> listOf("follows", req, "fansId", "fansId", "beFollowedType"));
        r.add("api/xy/toc/v1/queryContentView4Page", req -> listOf("contentViews", req, "fansId", "fansId"));
        r.add("api/xy/toc/v1/deleteManyContentView", this::deleteContentViews);
        r.add("api/xy/app/v1/queryFollowByFansId", req -> listOf("follows", req, "beFollowedId", "beFollowedId", "beFollowedType"));
        r.add("api/xy/fans/v1/addFocus", this::addFocus);
        r.add("api/xy/fans/v1/cancelFocus", this::cancelFocus);
        r.add("api/xy/fans/v1/isFocus", req -> {
            JSONObject data = new JSONObject(true);
            data.put("checkFlag", !db.select("follows", where("fansId", sessionUserId, "beFollowedId", req.param("beFollowedId"))).isEmpty());
            return Endpoints.ok(data);
        });

        r.add("api/xy/fans/v2/attention", req -> attention(req, true));
        r.add("api/xy/fans/v2/unsubscribe", req -> attention(req, false));

        r.add("api/xy/toc/v1/createInvitationCode", this::createInvitationCode);
        r.add("api/xy/toc/v1/validateInvitationCode", this::validateInvitationCode);
        r.add("api/xy/toc/v1/queryVersion", req -> Endpoints.ok(db.object("version")));
    }

    private JSONObject user(String id) {
        List<JSONObject> found = db.select("users", where("_id", id));
        return found.isEmpty() ? null : found.get(0);
    }

    private JSONObject userByPhone(String phone) {
        List<JSONObject> found = db.select("users", where("phone", phone));
        return found.isEmpty() ? null : found.get(0);
    }

    private static Map<String, Object> where(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The user of the last login, or null before any. */
    JSONObject sessionUser() {
        return sessionUserId == null ? null : db.findById("users", sessionUserId);
    }

    /** {"code":0,"message":"处理成功","data":user} (what LoginFragment and RegistFragment look for). */
    private static JSONObject userAnswer(JSONObject user) {
        JSONObject o = Endpoints.ok(DataStore.publicView(user));
        o.put("message", SUCCESS);
        return o;
    }

    /** The key of a third-party account: its source (wechat/qq/sina) and id (an empty id is nobody). */
    private static boolean samePlatform(Object stored, JSONObject wanted, boolean sourceOnly) {
        if (!(stored instanceof JSONObject) || wanted == null) {
            return false;
        }
        JSONObject s = (JSONObject) stored;
        String id = wanted.getString("id");
        return String.valueOf(s.get("source")).equals(String.valueOf(wanted.get("source")))
                && (sourceOnly || (id != null && !id.isEmpty() && id.equals(s.getString("id"))));
    }

    private Object login(RecordedRequest req) {
        JSONObject user = null;
        if ("thirdPartyPlatformLogin".equals(req.param("type"))) {
            JSONObject platform = JSON.parseObject(req.param("thirdPartyPlatform", "{}"));
            for (Object o : db.list("users")) {
                JSONArray platforms = ((JSONObject) o).getJSONArray("thirdPartyPlatform");
                for (Object p : platforms == null ? new JSONArray() : platforms) {
                    if (samePlatform(p, platform, false)) {
                        user = (JSONObject) o;
                    }
                }
            }
            if (user == null) {
                return Endpoints.fail(1, "第三方用户不存在");
            }
        } else {
            user = userByPhone(req.param("phone"));
            if (user == null) {
                return Endpoints.fail(1, "用户不存在");
            }
            if (!String.valueOf(DataStore.field(user, "password")).equals(req.param("mmMd5"))) {
                return Endpoints.fail(1, "密码错误");
            }
        }
        if ("0".equals(String.valueOf(user.get("status")))) {
            return Endpoints.fail(1, "该用户已被禁止登录");
        }
        sessionUserId = user.getString("_id");
        return userAnswer(user);
    }

    /** Sends (stores) a 6-digit code for the phone; answers its codeKey. */
    private Object getPhoneCode(RecordedRequest req) {
        String phone = req.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Endpoints.fail(1, "手机号码格式不正确");
        }
        JSONObject code = new JSONObject(true);
        code.put("codeKey", "key" + System.nanoTime());
        code.put("phone", phone);
        code.put("code", String.format("%06d", random.nextInt(1000000)));
        db.add("smsCodes", code);
        JSONObject data = new JSONObject(true);
        data.put("codeKey", code.get("codeKey"));
        return Endpoints.ok(data);
    }

    private boolean checkCode(RecordedRequest req) {
        return !db.select("smsCodes", where("codeKey", req.param("codeKey"), "phone", req.param("phone"),
                "code", req.param("code"))).isEmpty();
    }

    /** Registers by phone and SMS code (with a password, or with the third-party account to bind). */
    private Object regist(RecordedRequest req) {
        if (!checkCode(req)) {
            return Endpoints.fail(1, "验证码错误");
        }
        String phone = req.param("phone");
        JSONObject user = userByPhone(phone);
        JSONObject platform = JSON.parseObject(req.param("thirdPartyPlatform", "null"));
        if (user != null && platform == null) {
            return Endpoints.fail(1, "该手机号已注册");
        }
        if (user == null) {
            user = new JSONObject(true);
            user.put("_id", "fans" + System.nanoTime());
            user.put("phone", phone);
            user.put("name", req.param("name", phone));
            user.put("thumbnail", req.param("thumbnail", ""));
            user.put("sex", req.param("sex", ""));
            user.put("status", "1");
            user.put("checkState", 1);
            user.put("thirdPartyPlatform", new JSONArray());
            user.put("ctime", now());
            JSONObject server = new JSONObject();
            server.put("password", req.param("mmMd5", ""));
            user.put(DataStore.SERVER_KEY, server);
            db.add("users", user);
        }
        if (platform != null) {
            user.getJSONArray("thirdPartyPlatform").add(platform);
        }
        sessionUserId = user.getString("_id");
        return userAnswer(user);
    }

    private Object resetPassword(RecordedRequest req) {
        if (!checkCode(req)) {
            return Endpoints.fail(1, "验证码错误");
        }
        JSONObject user = userByPhone(req.param("phone"));
        if (user == null) {
            return Endpoints.fail(1, "用户不存在");
        }
        JSONObject server = user.getJSONObject(DataStore.SERVER_KEY);
        if (server == null) {
            server = new JSONObject();
            user.put(DataStore.SERVER_KEY, server);
        }
        server.put("password", req.param("mmMd5"));
        return Endpoints.okMessage(SUCCESS);
    }

    /** Binds (adds) or unbinds (removes by source) a third-party account of user id. */
    private Object bindPlatform(RecordedRequest req, boolean bind) {
        JSONObject user = user(req.param("id"));
        JSONObject platform = JSON.parseObject(req.param("thirdPartyPlatform", "{}"));
        if (user == null) {
            return Endpoints.fail(1, "用户不存在");
        }
        JSONArray platforms = user.getJSONArray("thirdPartyPlatform");
        if (platforms == null) {
            platforms = new JSONArray();
            user.put("thirdPartyPlatform", platforms);
        }
        platforms.removeIf(p -> samePlatform(p, platform, true));
        if (bind) {
            platforms.add(platform);
        }
        return userAnswer(user);
    }

    private Object queryFansById(RecordedRequest req) {
        JSONObject user = user(req.param("id"));
        return user == null ? Endpoints.fail(1, "用户不存在") : userAnswer(user);
    }

    /** Stores the given profile fields of user id (the fields the request carries). */
    private Object update(String id, RecordedRequest req, String... fields) {
        JSONObject user = user(id);
        if (user == null) {
            return Endpoints.fail(1, "用户不存在");
        }
        Map<String, String> params = req.params();
        for (String f : fields) {
            if (params.containsKey(f)) {
                user.put(f, params.get(f));
            }
        }
        return userAnswer(user);
    }

    /** A page of a collection's records whose key equals the request's param (newest first). */
    private Object listOf(String collection, RecordedRequest req, String key, String param, String... more) {
        Map<String, Object> w = where(key, req.param(param, "-"));
        for (String m : more) {
            if (req.param(m) != null) {
                w.put(m, req.param(m));
            }
        }
        List<JSONObject> items = new ArrayList<>(db.select(collection, w));
        items.sort((a, b) -> String.valueOf(b.get("ctime")).compareTo(String.valueOf(a.get("ctime"))));
        JSONObject page = DataStore.page(items, req.intParam("currentPage", 1), req.intParam("pageNum", 10));
        return Endpoints.ok(page.get("results"));
    }

    private Object deleteContentViews(RecordedRequest req) {
        String fansId = req.param("fansId");
        boolean all = Boolean.parseBoolean(req.param("all"));
        JSONArray ids = req.arrayParam("ids");
        int before = db.list("contentViews").size();
        db.list("contentViews").removeIf(o -> fansId != null && fansId.equals(((JSONObject) o).getString("fansId"))
                && (all || (ids != null && ids.contains(((JSONObject) o).getString("_id")))));
        return before == db.list("contentViews").size() ? Endpoints.fail(1, "没有可删除的记录") : Endpoints.okMessage(SUCCESS);
    }

    /** Follows / collects for the session user: {beFollowedId, beFollowedName, beFollowedType, others}. */
    private Object addFocus(RecordedRequest req) {
        JSONObject user = sessionUserId == null ? null : user(sessionUserId);
        String id = req.param("beFollowedId");
        if (!db.select("follows", where("fansId", sessionUserId, "beFollowedId", id)).isEmpty()) {
            return Endpoints.okMessage("已关注");
        }
        JSONObject follow = new JSONObject(true);
        follow.put("_id", "f" + System.nanoTime());
        follow.put("fansId", sessionUserId);
        follow.put("userName", user == null ? null : user.getString("name"));
        follow.put("thumbnail", user == null ? null : user.getString("thumbnail"));
        follow.put("beFollowedId", id);
        follow.put("beFollowedName", req.param("beFollowedName"));
        follow.put("beFollowedType", req.param("beFollowedType"));
        JSONObject others = JSON.parseObject(req.param("others", "{}"));
        for (Map.Entry<String, Object> e : others.entrySet()) {
            follow.put(e.getKey(), e.getValue());
        }
        follow.put("ctime", now());
        db.add("follows", follow);
        return Endpoints.okMessage(SUCCESS);
    }

    private Object cancelFocus(RecordedRequest req) {
        String id = req.param("beFollowedId");
        boolean removed = db.list("follows").removeIf(o -> String.valueOf(((JSONObject) o).getString("fansId")).equals(String.valueOf(sessionUserId))
                && String.valueOf(((JSONObject) o).get("beFollowedId")).equals(id));
        return removed ? Endpoints.okMessage(SUCCESS) : Endpoints.fail(1, "未关注");
    }

    private Object attention(RecordedRequest req, boolean follow) {
        String fansId = req.param("fansId");
        String target = req.param("attentionFansId");
        JSONObject mn = db.findById("mediaNumbers", target);
        if (user(fansId) == null || mn == null) {
            return Endpoints.fail(1, "关注失败");
        }
        List<JSONObject> have = db.select("attentions", where("fansId", fansId, "attentionFansId", target));
        if (follow == have.isEmpty()) {
            if (follow) {
                JSONObject a = new JSONObject(true);
                a.put("fansId", fansId);
                a.put("attentionFansId", target);
                db.add("attentions", a);
            } else {
                db.list("attentions").removeAll(have);
            }
        }
        return Endpoints.ok(1);
    }

    /** The session user's own invitation code (made once). */
    private Object createInvitationCode(RecordedRequest req) {
        JSONObject user = user(sessionUserId);
        if (user == null) {
            return Endpoints.fail(1, "请先登录");
        }
        if (user.getString("invitationCode") == null) {
            user.put("invitationCode", String.format("%06d", random.nextInt(1000000)));
        }
        JSONObject data = new JSONObject(true);
        data.put("code", user.getString("invitationCode"));
        return Endpoints.ok(data);
    }

    /** Binds another user's invitation code to the session user (data.message tells the result). */
    private Object validateInvitationCode(RecordedRequest req) {
        JSONObject user = user(sessionUserId);
        String code = req.param("code", "").trim();
        JSONObject data = new JSONObject(true);
        List<JSONObject> owners = db.select("users", where("invitationCode", code));
        if (user == null || owners.isEmpty() || owners.get(0) == user) {
            data.put("message", "邀请码无效");
            JSONObject o = Endpoints.fail(1, "邀请码无效");
            o.put("data", data);
            return o;
        }
        user.put("inviteCode", code);
        data.put("message", "绑定成功");
        return Endpoints.ok(data);
    }
}
