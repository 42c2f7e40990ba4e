/*
 * Records user actions as Sensors Data analytics events. Each public method gets an empty org.json
 * object from getObject, puts its arguments under fixed property keys, and calls
 * SensorsDataAPI.sharedInstance().track with the matching SensorsEvent name. A JSONException from
 * building the properties is caught and printed, so that one event is dropped and the caller sees
 * no error. No state is kept between calls.
 */
package com.evterio.lingchuan.service.sensors;

import com.evterio.base.service.sensorsdata.ISensors;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsImpl implements ISensors {

    @Override
    public void register(String number) {
        try {
            // With Android's org.json, a null argument removes the key instead of storing a null,
            // so the event then carries no phoneNumber property.
            JSONObject o = this.getObject();
            o.put("phoneNumber", number);//手机号
            SensorsDataAPI.sharedInstance().track(SensorsEvent.REGISTER, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginType(String loginType) {
        try {
            JSONObject o = this.getObject();
            o.put("loginType", loginType);//登录类型
            SensorsDataAPI.sharedInstance().track(SensorsEvent.LOGIN, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickMainColumn(String columnName, int columnIndex) {
        try {
            JSONObject o = this.getObject();
            o.put("columnName", columnName);
            // columnIndex is put as an int, so it is recorded as a number, while columnName is
            // recorded as text.
            o.put("columnIndex", columnIndex);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.MAIN_COLUMN_CLICK, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickRecommendColumn(String content, int contentIndex) {
        try {
            JSONObject o = this.getObject();
            o.put("content", content);
            o.put("contentIndex", contentIndex);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.RECOMMEND_COLUMN_CLICK, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void readNews(String id, String type, String title, String time) {
        try {
            JSONObject o = this.getObject();
            o.put("newsId", id);
            o.put("newsType", type);
            o.put("newsTitle", title);
            // The release time is forwarded as the caller's string, unparsed, so its format is
            // whatever the caller passes.
            o.put("newsReleaseDate", time);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.NEWS_READ, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickFindColumn(String module, String name) {
        try {
            JSONObject o = this.getObject();
            o.put("contentModule", module);
            o.put("contentName", name);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.FIND_COLUMN_CLICK, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void watchVideo(String id, String title, String total, String watch, String time) {
        try {
            JSONObject o = this.getObject();
            o.put("videoId", id);
            o.put("videoTitle", title);
            // All three durations are strings passed through as given; the time argument is stored
            // under the videoReleaseDuration key.
            o.put("videoTotalDuration", total);
            o.put("videoWatchDuration", watch);
            o.put("videoReleaseDuration", time);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.WATCH_VIDEO, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void watchLive(String id, String title) {
        try {
            JSONObject o = this.getObject();
            o.put("liveRoomId", id);
            o.put("liveRoomName", title);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.WATCH_LIVE, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickGovernment(String type) {
        try {
            JSONObject o = this.getObject();
            o.put("governmentType", type);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.GOVERNMENT_CLICK, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickArea(String area) {
        try {
            JSONObject o = this.getObject();
            o.put("area", area);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.AREA_CLICK, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void search(String content, int number) {
        try {
            JSONObject o = this.getObject();
            o.put("searchContent", content);
            // searchNumber is put as an int, so it is recorded as a numeric property.
            o.put("searchNumber", number);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.SEARCH, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void share(String type) {
        try {
            JSONObject o = this.getObject();
            o.put("shareType", type);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.SHARE, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new object is built on every call, so properties from one event never carry over into
     * another.
     */
    private JSONObject getObject() {
        JSONObject object = new JSONObject();
        return object;
    }

}
