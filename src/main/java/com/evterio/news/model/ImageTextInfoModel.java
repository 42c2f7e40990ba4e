/*
 * Carries one entry of an image-and-text live feed: who posted it, when, the text, any number of
 * image addresses and at most one attached video. The video is held in the nested LiveVideosBean,
 * and all fields are set and read through plain accessors with no validation.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * 图文直播的一条内容
 */
public class ImageTextInfoModel {

    private String picTextId; // 图文id
    private String portrait; // 发布者头像
    private String name; // 发布者
    /**
     * Posting time is kept as the raw string it arrives as. No format is enforced here, so parse
     * it where ordering or display formatting is needed.
     */
    private String ctime; // 发布时间
    private String content; // 内容
    /**
     * May be null or empty when the entry has no pictures, so check before iterating.
     */
    private List<String> images; // 图片列表
    /**
     * A single video rather than a list, so an entry holds at most one.
     */
    private LiveVideosBean liveVideos; // 视频

    public String getPicTextId() {
        return picTextId;
    }

    public void setPicTextId(String picTextId) {
        this.picTextId = picTextId;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public LiveVideosBean getLiveVideos() {
        return liveVideos;
    }

    public void setLiveVideos(LiveVideosBean liveVideos) {
        this.liveVideos = liveVideos;
    }

    /**
     * 图文中的视频
     */
    public static class LiveVideosBean {
        /**
         * Cover image shown before the video at url plays.
         */
        private String thumbUrl; // 封面
        private String url; // 视频地址

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
