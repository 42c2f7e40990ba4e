/*
 * Holds one replay highlight: id, name, time, cover image and a web video address, all plain
 * strings with getters and setters.
 */
package com.evterio.news.model;

/**
 * 精彩回顾
 */
public class PreviewInfoModel {

    private String _id; // id
    private String name; // 名称
    private String ctime; // 时间
    /**
     * The field and its accessors spell URL in capitals (thumbURL, getThumbURL), unlike the
     * lower-case url fields elsewhere. Keep this exact casing when reading it by name.
     */
    private String thumbURL; // 封面
    private String vh5url; // 视频地址

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getThumbURL() {
        return thumbURL;
    }

    public void setThumbURL(String thumbURL) {
        this.thumbURL = thumbURL;
    }

    public String getVh5url() {
        return vh5url;
    }

    public void setVh5url(String vh5url) {
        this.vh5url = vh5url;
    }
}
