/*
 * Describes a picture gallery article: identifiers, title, publish time, cover and author. The
 * ordered list of pictures is held as nested ImagesBean entries, each with an address, a type and
 * a caption.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * 图集信息
 */
public class PicsCollectionInfo {

    private String _id; // id
    /**
     * docid names the article, while _id identifies this record.
     */
    private String docid; // 稿件id
    private String companyid; // 租户id
    private String title; // 标题
    /**
     * Publish time as a raw string, not a parsed date.
     */
    private String pushtime; // 发布时间
    private String thumbnail; // 缩略图
    private String author; // 作者
    /**
     * A stored count, not computed from images, so it can differ from images.size(). Use the list
     * size when indexing pictures so the index never goes past the end.
     */
    private int imageCount; // 图片数量
    /**
     * Viewing order is the order as received. May be null when no pictures are present.
     */
    private List<ImagesBean> images; // 图片列表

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

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    /**
     * 图集中的一张图片
     */
    public static class ImagesBean {
        private String iurl; // 图片地址
        /**
         * Picture type string; no set of values is enforced here.
         */
        private String itype; // 图片类型
        /**
         * Caption shown with this picture; may be null.
         */
        private String describe; // 图片描述

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }

        public String getItype() {
            return itype;
        }

        public void setItype(String itype) {
            this.itype = itype;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

    }
}
