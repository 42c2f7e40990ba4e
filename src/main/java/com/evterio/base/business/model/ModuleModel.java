/*
 * Holds an id, a name and a thumbnail address as strings, each null until set; the accessors
 * get_id and set_id keep the underscore of the _id field.
 */
package com.evterio.base.business.model;

/**
 * 元件（模块）：id、名称、缩略图
 */
public class ModuleModel {
    private String _id;
    private String name;
    private String thumbnailUrl;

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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
