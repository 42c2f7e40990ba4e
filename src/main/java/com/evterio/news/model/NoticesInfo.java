/*
 * Holds one live-room announcement: its id, its text and its posting time.
 */
package com.evterio.news.model;

/**
 * 直播公告
 */
public class NoticesInfo {

    private String _id; // id
    private String content; // 公告内容
    /**
     * The time is kept as received, so sorting by it needs parsing.
     */
    private String ctime; // 发布时间

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
