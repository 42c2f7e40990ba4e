/*
 * Part of the stand-in for the app's backend, which can't be had: a small working HTTP server
 * written for this app's tests. Not the real backend's code.
 *
 * The endpoint -> handler table (register(), the one place to add endpoints) and the handlers.
 * Handlers work on the DataStore: they select, filter and page its collections, and store what the
 * app posts so later reads see it. Answers follow the shapes the app's model classes parse:
 * {"code":0,"message":..,"data":..}; a paged "data"/"docs" is
 * {currentPage,pageNum,totalRecord,totalPage,results:[..]}.
 */
package com.evterio.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Endpoints {
    private final BackendServer server;
    private final DataStore db;

    Endpoints(BackendServer server, DataStore db) {
        this.server = server;
        this.db = db;
    }

    /** The endpoint table. Paths are as the app builds them (publicUrl() + path + appCode). */
    void register(Routes r) {
        // App start: SplashActivity, HomeActivity (bottom tabs).
        r.add("api/xy/toc/v1/queryConfig", this::queryConfig);
        r.add("api/xy/toc/v1/queryMenusBaseInfoByProductId", this::queryMenus);

        // Channel tabs of a menu (news HomeFragment/TabConfig, HomeCommonFragment, ChannelControl).
        r.add("api/xy/toc/v1/queryPageByMenuId", this::queryPageByMenuId);
        r.add("api/xy/toc/v1/querySubscribeMenuColumn", this::querySubscribeMenuColumn);
        r.add("api/xy/toc/v1/getAllSubscribeColumn", this::getAllSubscribeColumn);
        r.add("api/xy/toc/v1/subscribeMenuColumn", this::subscribeMenuColumn);

        // Modular news feed of a channel (CommonListApi) and search.
        r.add("api/xy/toc/v1/queryModules", this::queryModules);
        r.add("api/xy/toc/v2/queryDatas", this::queryDatas);
        r.add("api/statistic/v1/queryPvUvNumBatch", this::queryPvUvNumBatch);
        r.add("api/xy/toc/v1/queryContentGlobal", this::search);

        // Page-view counters (InteractImpl.addPv / addPvNew).
        r.add("api/xy/toc/v1/addPv", this::addPv);
        r.add("api/xy/toc/v2/addPv", this::addPv);

        // Behaviour logs (LogImpl, ChannelReport): api/xy/toc[/{docType}]/v1/addActionLogBy*.
        r.add("addActionLogBy*", this::actionLog);

        // TV / radio channel tab (news WatchTvFragment).
        r.add("api/xy/toc/v1/tvPlusQueryPage", req -> liveChannels(req, "tv"));
        r.add("api/xy/toc/v1/listenRadio/queryPage", req -> liveChannels(req, "radio"));
        r.add("api/xy/toc/v1/queryTvRadioPrograms", this::queryTvRadioPrograms);

        // File upload (UploadUtils -> OnAirConsts.DOWNLOAD_URL), multipart "file" part.
        r.add("api/upload/v1/uploadFile", this::uploadFile);
        new NewsEndpoints(db).register(r);
        new DetailEndpoints(db).register(r);
        new LiveEndpoints(db).register(r);
        UserEndpoints users = new UserEndpoints(db);
        users.register(r);
        new NewTimesEndpoints(db).register(r);
        new MediaUgcEndpoints(db).register(r);
        new DiscoveryEndpoints(db).register(r);
        new ShortVideoEndpoints(db, users).register(r);
        new NoteEndpoints(db).register(r);
        // last: its circle handlers hand other requests to the handlers registered before
        new CircleEndpoints(db, users).register(r);
    }

    // ---------------------------------------------------------------- answers (usable by tests)

    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("message", "success");
        o.put("data", data);
        return o;
    }

    public static JSONObject okMessage(String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("message", message);
        return o;
    }

    public static JSONObject fail(int code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        return o;
    }

    static Map<String, Object> where(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** Paging parameters as the caller sends them: currentPage/pageNum, page/pageSize or pageNo. */
    static int[] paging(RecordedRequest req) {
        int page = req.intParam("currentPage", req.intParam("page", req.intParam("pageNo", 1)));
        int size = req.intParam("pageNum", req.intParam("pageSize", 10));
        return new int[]{page, size};
    }

    static int intValue(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? 0 : Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String idOf(JSONObject item) {
        String id = item.getString("docid");
        return id == null || id.isEmpty() ? item.getString("_id") : id;
    }

    /** Adds the page views counted by this server to each result's viewCount. */
    private JSONArray withViews(JSONArray results) {
        for (Object o : results) {
            if (o instanceof JSONObject) {
                JSONObject item = (JSONObject) o;
                String id = idOf(item);
                if (id != null && item.containsKey("viewCount")) {
                    item.put("viewCount", intValue(item.get("viewCount")) + db.counter("pv", id));
                }
            }
        }
        return results;
    }

    // ---------------------------------------------------------------- app start

    private Object queryConfig(RecordedRequest req) {
        return ok(DataStore.publicView(db.object("config")));
    }

    private Object queryMenus(RecordedRequest req) {
        List<JSONObject> menus = db.select("menus", null);
        List<JSONObject> sorted = new ArrayList<>(menus);
        Collections.sort(sorted, (a, b) -> Integer.compare(intValue(a.get("order")), intValue(b.get("order"))));
        return ok(DataStore.publicList(sorted));
    }

    // ---------------------------------------------------------------- channels

    private Object queryPageByMenuId(RecordedRequest req) {
        String menuId = req.param("menuId");
        if (menuId == null || menuId.isEmpty()) {
            return fail(1, "menuId is required");
        }
        return ok(DataStore.publicList(db.select("channels", where("menuId", menuId, "fixed", true))));
    }

    /** Channels a menu's user has subscribed to (stored by subscribeMenuColumn). */
    private Object querySubscribeMenuColumn(RecordedRequest req) {
        String menuId = req.param("menuId");
        if (menuId == null || menuId.isEmpty()) {
            return fail(1, "menuId is required");
        }
        JSONArray pageIds = db.object("subscriptions").getJSONArray(menuId);
        List<JSONObject> out = new ArrayList<>();
        if (pageIds != null) {
            for (Object pageId : pageIds) {
                List<JSONObject> found = db.select("channels", where("pageId", pageId));
                if (!found.isEmpty()) {
                    out.add(found.get(0));
                }
            }
        }
        return ok(DataStore.publicList(out));
    }

    /** Every channel a user may subscribe to (optionally of one menu). */
    private Object getAllSubscribeColumn(RecordedRequest req) {
        Map<String, Object> w = where("subscribable", true);
        String menuId = req.param("menuId");
        if (menuId != null && !menuId.isEmpty()) {
            w.put("menuId", menuId);
        }
        return ok(DataStore.publicList(db.select("channels", w)));
    }

    /** Replaces a menu's subscribed channels with the posted columnList [{type,pageId}]. */
    private Object subscribeMenuColumn(RecordedRequest req) {
        String menuId = req.param("menuId");
        JSONArray columns = req.arrayParam("columnList");
        if (menuId == null || menuId.isEmpty() || columns == null) {
            return fail(1, "menuId and columnList are required");
        }
        JSONArray pageIds = new JSONArray();
        for (Object c : columns) {
            if (c instanceof JSONObject && ((JSONObject) c).getString("pageId") != null) {
                pageIds.add(((JSONObject) c).getString("pageId"));
            }
        }
        db.object("subscriptions").put(menuId, pageIds);
        return okMessage("订阅成功");
    }

    // ---------------------------------------------------------------- news feed

    /** Modules (list config) of a channel page: [{_id,type,moduleName,src}]. */
    private Object queryModules(RecordedRequest req) {
        String pageId = req.param("pageId");
        if (pageId == null || pageId.isEmpty()) {
            return fail(1, "pageId is required");
        }
        return ok(DataStore.publicList(db.select("modules", where("pageId", pageId))));
    }

    /**
     * Data of several modules: modules = "id_pNo_size,..." -> data = {id: {"docs": page}}; a
     * module with a fixed "object" answers that object as its docs.
     */
    private Object queryDatas(RecordedRequest req) {
        String pageId = req.param("pageId");
        JSONObject data = new JSONObject(true);
        for (String spec : req.param("modules", "").split(",")) {
            spec = spec.trim();
            if (spec.isEmpty()) {
                continue;
            }
            String id = spec;
            int pNo = 1;
            int size = 10;
            int last = spec.lastIndexOf('_');
            int prev = last > 0 ? spec.lastIndexOf('_', last - 1) : -1;
            if (prev > 0) {
                try {
                    pNo = Integer.parseInt(spec.substring(prev + 1, last));
                    size = Integer.parseInt(spec.substring(last + 1));
                    id = spec.substring(0, prev);
                } catch (NumberFormatException e) {
                    id = spec;
                }
            }
            JSONObject module = db.findById("modules", id);
            if (module == null) {
                continue;
            }
            Object owner = DataStore.serverMeta(module).get("pageId");
            if (pageId != null && !pageId.isEmpty() && owner != null && !pageId.equals(String.valueOf(owner))) {
                continue;
            }
            JSONObject wrap = new JSONObject(true);
            wrap.put("docs", moduleDocs(module, pNo, size));
            data.put(id, wrap);
        }
        return ok(data);
    }

    private Object moduleDocs(JSONObject module, int pNo, int size) {
        JSONObject meta = DataStore.serverMeta(module);
        if (meta.containsKey("object")) {
            return DataStore.publicView(meta.get("object"));
        }
        String collection = meta.getString("collection");
        if (collection == null) {
            return DataStore.page(Collections.emptyList(), pNo, size);
        }
        JSONObject where = meta.getJSONObject("where");
        JSONObject page = DataStore.page(db.select(collection, where), pNo, size);
        withViews(page.getJSONArray("results"));
        return page;
    }

    /** View counts of several ids: beCountIds = "id1,id2" -> data.pvResults = {id: count}. */
    private Object queryPvUvNumBatch(RecordedRequest req) {
        JSONObject pv = new JSONObject(true);
        for (String id : req.param("beCountIds", "").split(",")) {
            id = id.trim();
            if (id.isEmpty()) {
                continue;
            }
            JSONObject item = db.findAnyById(id);
            int counted = db.counter("pv", id);
            if (item != null) {
                pv.put(id, intValue(item.get("viewCount")) + counted);
            } else if (counted > 0) {
                pv.put(id, counted);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("pvResults", pv);
        return ok(data);
    }

    /** Article search over title, summary and source: keywords, currentPage, pageNum. */
    private Object search(RecordedRequest req) {
        String keyword = req.param("keywords", req.param("keyword", "")).trim().toLowerCase(Locale.ROOT);
        List<JSONObject> hits = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (JSONObject doc : db.select("docs", where("kind", "article"))) {
                String text = (doc.getString("title") + " " + doc.getString("summary") + " "
                        + doc.getString("source")).toLowerCase(Locale.ROOT);
                if (text.contains(keyword)) {
                    hits.add(doc);
                }
            }
        }
        int[] p = paging(req);
        JSONObject page = DataStore.page(hits, p[0], p[1]);
        page.put("total", hits.size());
        withViews(page.getJSONArray("results"));
        return ok(page);
    }

    // ---------------------------------------------------------------- counters and logs

    /** Counts one page view of beCountId; data.num = its total view count. */
    private Object addPv(RecordedRequest req) {
        String id = req.param("beCountId");
        if (id == null || id.isEmpty()) {
            return fail(1, "beCountId is required");
        }
        db.increment("pv", id, 1);
        JSONObject item = db.findAnyById(id);
        int num = (item == null ? 0 : intValue(item.get("viewCount"))) + db.counter("pv", id);
        JSONObject data = new JSONObject(true);
        data.put("num", num);
        return ok(data);
    }

    /** Stores a behaviour log in the "actionLogs" collection. */
    private Object actionLog(RecordedRequest req) {
        JSONObject log = new JSONObject(true);
        log.put("action", req.endpoint());
        String[] seg = req.path().split("/");
        for (int i = 0; i + 2 < seg.length; i++) {
            if ("toc".equals(seg[i]) && !seg[i + 1].matches("v\\d+")) {
                log.put("docType", seg[i + 1]);
            }
        }
        log.put("params", new JSONObject(new LinkedHashMap<String, Object>(req.params())));
        log.put("time", req.time());
        db.add("actionLogs", log);
        return okMessage("success");
    }

    // ---------------------------------------------------------------- tv / radio

    /** TV or radio channels, paged: data = {currentPage,...,results:[LiveInfoModel]}. */
    private Object liveChannels(RecordedRequest req, String kind) {
        int[] p = paging(req);
        return ok(DataStore.page(db.select("lives", where("kind", kind)), p[0], p[1]));
    }

    /**
     * Programme list of channel rid on date (yyyy-MM-dd), from schedules[rid] or schedules["*"].
     * status: "2" played, "1" on air now, "0" to come (by the server's clock).
     */
    private Object queryTvRadioPrograms(RecordedRequest req) {
        String rid = req.param("rid", "");
        LocalDate today = LocalDate.now();
        LocalDate date;
        try {
            date = LocalDate.parse(req.param("date", today.toString()).trim());
        } catch (DateTimeParseException e) {
            return fail(1, "date must be yyyy-MM-dd");
        }
        JSONObject schedules = db.object("schedules");
        JSONArray plan = schedules.getJSONArray(rid);
        if (plan == null) {
            plan = schedules.getJSONArray("*");
        }
        List<JSONObject> slots = new ArrayList<>();
        if (plan != null) {
            for (Object o : plan) {
                if (o instanceof JSONObject) {
                    slots.add((JSONObject) o);
                }
            }
        }
        Collections.sort(slots, (a, b) -> String.valueOf(a.getString("programTime"))
                .compareTo(String.valueOf(b.getString("programTime"))));
        int onAir = -1;
        if (date.equals(today)) {
            LocalTime now = LocalTime.now();
            for (int i = 0; i < slots.size(); i++) {
                try {
                    if (!LocalTime.parse(slots.get(i).getString("programTime")).isAfter(now)) {
                        onAir = i;
                    }
                } catch (RuntimeException ignored) {
                    // a slot without a valid time never goes on air
                }
            }
        }
        JSONObject channel = db.findById("lives", rid);
        JSONArray out = new JSONArray();
        for (int i = 0; i < slots.size(); i++) {
            JSONObject slot = slots.get(i);
            String time = slot.getString("programTime");
            String status;
            if (date.isBefore(today)) {
                status = "2";
            } else if (date.isAfter(today)) {
                status = "0";
            } else {
                status = i < onAir ? "2" : (i == onAir ? "1" : "0");
            }
            JSONObject item = new JSONObject(true);
            item.put("_id", rid + "_" + date + "_" + i);
            item.put("rid", rid);
            item.put("type", channel == null ? "" : channel.getString("type"));
            item.put("programDate", date.toString());
            item.put("programTime", time);
            item.put("programStartTime", date + " " + time + ":00");
            item.put("programName", slot.getString("programName"));
            item.put("status", status);
            item.put("backUrl", channel == null ? "" : channel.getString("videoUrl") + "?playback=" + date + "T" + time);
            item.put("companyId", channel == null ? "" : channel.getString("companyId"));
            item.put("isDel", "0");
            out.add(item);
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- upload

    /**
     * Stores the uploaded file(s) and answers {"message":"upload success","url":...} (what
     * UploadImpl reads), also as data.url.
     */
    private Object uploadFile(RecordedRequest req) throws Exception {
        if (req.files().isEmpty()) {
            return fail(1, "no file");
        }
        UploadedFile main = req.files().get(0);
        for (UploadedFile f : req.files()) {
            server.storeUpload(f);
            if ("file".equals(f.field())) {
                main = f;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("url", main.url());
        data.put("fileName", main.fileName());
        data.put("size", main.size());
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("message", "upload success");
        o.put("url", main.url());
        o.put("data", data);
        return o;
    }
}
