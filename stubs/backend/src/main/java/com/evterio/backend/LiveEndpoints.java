/*
 * Part of the stand-in for the app's backend, which can't be had: a small working HTTP server
 * written for this app's tests. Not the real backend's code.
 *
 * Live rooms (news live detail and its tabs) and the live TV/radio pages (tvandradio): labels,
 * channels of a label, a room by id, its image-text posts, replays, commodities and notices.
 * Sample data: backend/data-live.json.
 */
package com.evterio.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LiveEndpoints {
    private final DataStore db;

    LiveEndpoints(DataStore db) {
        this.db = db;
    }

    void register(Routes r) {
        // tvandradio LiveTvFragment / LiveRadioFragment tabs, TvListFragment / ChangeTvListFragment.
        r.add("api/xy/app/v1/getLiveLabel4page", this::liveLabels);
        r.add("api/xy/app/v1/getLive4Page", this::liveOfLabel);
        // news live detail (video and image-text) and its tabs.
        r.add("api/xy/live/v1/getLiveById", this::liveById);
        r.add("api/pictext/v1/queryPictext4Page", req -> pictexts(req, false));
        r.add("api/pictext/v1/queryPictext4PageAsc", req -> pictexts(req, true));
        r.add("api/xy/liveRoomMaterial/v1/queryMaterialByRoomId",
                req -> Endpoints.ok(DataStore.publicList(ofRoom("liveMaterials", req.param("liveRoomId")))));
        r.add("api/xy/live/v1/querySelectedCommodity", req -> paged(req, ofRoom("liveCommodities", req.param("liveId"))));
        r.add("api/xy/toc/v1/getLiveNotice4page", req -> paged(req, ofRoom("liveNotices", req.param("liveRoomId"))));
    }

    private static Map<String, Object> where(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static Object paged(RecordedRequest req, List<JSONObject> items) {
        return Endpoints.ok(DataStore.page(items, req.intParam("currentPage", 1), req.intParam("pageNum", 10)));
    }

    private List<JSONObject> ofRoom(String collection, String roomId) {
        return db.select(collection, where("room", roomId == null ? "" : roomId));
    }

    /** Labels of the TV ("tv") or radio ("radio") page: data = [{_id,name}]. */
    private Object liveLabels(RecordedRequest req) {
        return Endpoints.ok(DataStore.publicList(db.select("liveLabels", where("kind", req.param("type", "")))));
    }

    /** The channels of label id, paged, in the label's order. */
    private Object liveOfLabel(RecordedRequest req) {
        JSONObject label = db.findById("liveLabels", req.param("id"));
        if (label == null) {
            return Endpoints.fail(1, "no such label");
        }
        List<JSONObject> channels = new ArrayList<>();
        for (Object id : DataStore.serverMeta(label).getJSONArray("channels")) {
            JSONObject channel = db.findById("lives", String.valueOf(id));
            if (channel != null) {
                channels.add(channel);
            }
        }
        return paged(req, channels);
    }

    /** One live room by id. */
    private Object liveById(RecordedRequest req) {
        JSONObject live = db.findById("lives", req.param("id"));
        if (live == null) {
            return Endpoints.fail(1, "直播不存在");
        }
        return Endpoints.ok(DataStore.publicView(live));
    }

    /** Image-text posts of room pid, newest first (or oldest first: asc), paged. */
    private Object pictexts(RecordedRequest req, boolean asc) {
        List<JSONObject> posts = ofRoom("pictexts", req.param("pid"));
        Collections.sort(posts, (a, b) -> String.valueOf(a.getString("ctime")).compareTo(String.valueOf(b.getString("ctime"))));
        if (!asc) {
            Collections.reverse(posts);
        }
        return paged(req, posts);
    }
}
