/*
 * Holds one slide of the newer banner carousel: ids tying it to an article, a type, caption and
 * thumbnail, and three separate address fields for where the slide can lead. It is a plain holder,
 * and choosing which address to use is left to the caller.
 */
package com.evterio.news.model;

/**
 * 新版轮播图信息
 */
public class NewBannerInfo {

    private String _id; // id
    /**
     * Article id, distinct from _id, which identifies the banner entry itself.
     */
    private String docid; // 稿件id
    private String type; // 类型
    private String title; // 标题
    private String thumbnail; // 缩略图
    private String src; // 来源
    /**
     * srclink, h5url and outerUrl are three independent addresses. None is derived from another,
     * and any of them may be null.
     */
    private String srclink; // 外链
    private String h5url; // h5地址
    private String outerUrl; // 外链地址
    /**
     * Free-text remark with no meaning assigned here.
     */
    private String remark; // 备注

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
