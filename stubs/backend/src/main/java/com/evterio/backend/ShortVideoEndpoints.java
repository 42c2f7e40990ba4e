/*
 * Part of the stand-in for the app's backend, which can't be had: a small working HTTP server
 * written for this app's tests. Not the real backend's code.
 *
 * Short videos: createVideoClips makes a published short video (articleType 4) of an uploaded
 * video and cover, kept in the authors' content ("dynamics"). It checks that both files are
 * given and that the title holds none of the words in data-shortvideo.json's
 * "sensitiveWords" (code 10103). The request names no author: the clip is the session user's
 * (the one who logged in last, see UserEndpoints).
 */
package com.evterio.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ShortVideoEndpoints {
    private final DataStore db;
    private final UserEndpoints users;

    ShortVideoEndpoints(DataStore db, UserEndpoints users) {
        this.db = db;
        this.users = users;
    }

    void register(Routes r) {
        r.add("api/xy/fb/v1/createVideoClips", this::createVideoClips);
    }

    private Object createVideoClips(RecordedRequest req) {
        String title = req.param("title", "");
        String video = req.param("videourl", "");
        String cover = req.param("thumbnail", "");
        if (video.isEmpty() || cover.isEmpty()) {
            return Endpoints.fail(1, "视频或封面未上传");
        }
        for (Object word : db.list("sensitiveWords")) {
            if (title.contains(String.valueOf(word))) {
                return Endpoints.fail(10103, "标题包含敏感词");
            }
        }
        JSONObject clip = new JSONObject(true);
        String id = "sv_" + (db.list("dynamics").size() + 1);
        clip.put("_id", id);
        clip.put("docid", id);
        clip.put("articleType", 4);
        clip.put("userid", users.sessionUserId);
        JSONObject author = users.sessionUser();
        clip.put("author", author == null ? "" : author.getString("name"));
        clip.put("authorThumbnail", author == null ? "" : author.getString("thumbnail"));
        clip.put("title", title);
        clip.put("thumbnailUrl", cover);
        JSONArray videos = new JSONArray();
        videos.add(new JSONObject(true).fluentPut("vurl", video).fluentPut("vh5url", video).fluentPut("vpicurl", cover)
                .fluentPut("vthumburl", cover).fluentPut("width", req.param("width", "0")).fluentPut("height", req.param("height", "0"))
                .fluentPut("duration", req.param("duration", "0")));
        clip.put("videos", videos);
        clip.put("duration", req.param("duration", ""));
        clip.put("width", req.param("width", ""));
        clip.put("height", req.param("height", ""));
        clip.put("videoSize", req.param("videoSize", ""));
        clip.put("pushtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        db.add("dynamics", clip);
        return Endpoints.ok(new JSONObject(true).fluentPut("_id", id).fluentPut("isRelease", "yes"));
    }
}
