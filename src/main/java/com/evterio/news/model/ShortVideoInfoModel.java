/*
 * Describes one short video article as received: ids, title, author and source details, publish
 * time, the viewer's follow and like state, counters, video files and tag vocabulary entries.
 * Nested VideosBean holds each video's playback addresses and length, and CibiaoBean holds an id
 * and name pair. Everything is stored as given through getters and setters, and no field is
 * derived from another.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * 小视频信息
 */
public class ShortVideoInfoModel {

    private String _id; // id
    /**
     * docid is the article id, separate from _id for this record; userid identifies the publisher.
     */
    private String docid; // 稿件id
    private String title; // 标题
    private String userid; // 发布者id
    /**
     * Known values are official and normal; other strings are stored as they are.
     */
    private String contentType; // 内容类型 official/normal
    private String thumbnail; // 封面
    private String author; // 作者
    private String source; // 来源
    private String authorThumbnail; // 作者头像
    private String pushTime; // 发布时间
    private String companyid; // 租户id
    /**
     * Follow and like states are yes/no strings, not booleans, so compare with equals("yes"). A
     * null value means unknown and also fails that test.
     */
    private String isFollow; // 是否关注 yes/no
    private String isPushUp; // 是否点赞 yes/no
    /**
     * Display type as a bare int with no named constants here. It defaults to 0 if unset, as do
     * the counters below.
     */
    private int type; // 展示类型
    private int viewCount; // 浏览数
    /**
     * Like and comment counts are plain ints. Nothing here ties them to isPushUp, so after a local
     * like or comment the caller must update them.
     */
    private int likeNum; // 点赞数
    private int commentNum; // 评论数
    /**
     * Article type is separate from the display type field above.
     */
    private int articleType; // 稿件类型
    /**
     * May hold several videos, so code that plays one must pick an entry and handle a null or
     * empty list.
     */
    private List<VideosBean> videos; // 视频列表
    private List<CibiaoBean> cibiao; // 词表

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthorThumbnail() {
        return authorThumbnail;
    }

    public void setAuthorThumbnail(String authorThumbnail) {
        this.authorThumbnail = authorThumbnail;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsPushUp() {
        return isPushUp;
    }

    public void setIsPushUp(String isPushUp) {
        this.isPushUp = isPushUp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    public List<CibiaoBean> getCibiao() {
        return cibiao;
    }

    public void setCibiao(List<CibiaoBean> cibiao) {
        this.cibiao = cibiao;
    }

    /**
     * 视频信息
     */
    public static class VideosBean {
        private String vurl; // 视频地址
        /**
         * Web-page playback address, kept alongside the direct file address vurl.
         */
        private String vh5url; // h5视频地址
        /**
         * Length in milliseconds, so 65000 is 1 minute 5 seconds. Divide by 1000 before formatting
         * as minutes and seconds.
         */
        private long duration; // 时长（毫秒）
        private String describe; // 描述

        public String getVurl() {
            return vurl;
        }

        public void setVurl(String vurl) {
            this.vurl = vurl;
        }

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

    }

    /**
     * 词表信息
     */
    public static class CibiaoBean {
        private String cbid; // 词表id
        private String cbname; // 词表名称

        public String getCbid() {
            return cbid;
        }

        public void setCbid(String cbid) {
            this.cbid = cbid;
        }

        public String getCbname() {
            return cbname;
        }

        public void setCbname(String cbname) {
            this.cbname = cbname;
        }

    }
}
