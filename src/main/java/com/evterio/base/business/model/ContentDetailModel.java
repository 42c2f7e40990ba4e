/*
 * Data holder for one content item. Text, ids and times are kept as strings, counts and type codes
 * as ints, and four nested types carry images, videos, tag entries and the detail body. Every
 * getter and setter stores or returns its field as is, with no checks or conversion. Strings,
 * lists and cDetail start null and ints start 0, so readers must handle values that were never
 * set.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * 内容详情（视频/图文）
 */
public class ContentDetailModel {

    private String title;
    private String author;
    private String source;
    /**
     * src and source are separate fields with separate accessors; this class gives no rule linking
     * them.
     */
    private String src;
    private String summary;
    /**
     * Stored as a raw string, with no parsing or trimming here.
     */
    private String srcontent;
    private String thumbnail;
    /**
     * Ids are kept as strings, so compare them with equals rather than ==.
     */
    private String docid;
    private String companyid;
    private String userid;
    /**
     * A second user id field beside userid; the two are set and read independently.
     */
    private String cuserId;
    private String contentType;
    private String circleId;
    /**
     * Time values are strings with no parsing here, so their format is whatever the setter
     * received.
     */
    private String ctime;
    private String pushtime;
    private String utime;
    private String fansName;
    private String fansThumbnail;
    /**
     * A type code stored as an int; no values are defined or checked in this class.
     */
    private int articleType;
    /**
     * Counts are not updated by this class, so a like or comment made elsewhere changes them only
     * if the caller uses the setter.
     */
    private int likeNum;
    private int commentNum;
    private int identity;
    private int volumeOfFollowed;
    /**
     * An int rather than a boolean; 0 is also what an unset value reads as.
     */
    private int hasVoice;
    /**
     * Lists are stored by reference and are null when never set, so check for null before
     * iterating.
     */
    private List<ImagesBean> images;
    private List<VideosBean> videos;
    private List<CibiaoBean> cibiao;
    /**
     * Nested object rather than a plain string; getCDetail returns null until setCDetail is
     * called.
     */
    private CDetailBean cDetail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getFansName() {
        return fansName;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    public String getFansThumbnail() {
        return fansThumbnail;
    }

    public void setFansThumbnail(String fansThumbnail) {
        this.fansThumbnail = fansThumbnail;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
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

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getVolumeOfFollowed() {
        return volumeOfFollowed;
    }

    public void setVolumeOfFollowed(int volumeOfFollowed) {
        this.volumeOfFollowed = volumeOfFollowed;
    }

    public int getHasVoice() {
        return hasVoice;
    }

    public void setHasVoice(int hasVoice) {
        this.hasVoice = hasVoice;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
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
     * The getter capitalizes the C in cDetail; the field name itself is unchanged.
     */
    public CDetailBean getCDetail() {
        return cDetail;
    }

    public void setCDetail(CDetailBean cDetail) {
        this.cDetail = cDetail;
    }

    /**
     * 图片
     */
    public static class ImagesBean {
        /**
         * An address string stored as given, with no URL check.
         */
        private String iurl;

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }
    }

    /**
     * 视频
     */
    public static class VideosBean {
        /**
         * The video address and its thumbnail address are separate strings set independently.
         */
        private String vurl;
        private String vthumburl;
        private String describe;
        /**
         * Width and height start at 0, so any ratio taken from them needs a zero check: 1280 and
         * 720 give 16:9, but integer division by a height of 0 throws.
         */
        private int width;
        private int height;

        public String getVurl() {
            return vurl;
        }

        public void setVurl(String vurl) {
            this.vurl = vurl;
        }

        public String getVthumburl() {
            return vthumburl;
        }

        public void setVthumburl(String vthumburl) {
            this.vthumburl = vthumburl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * 词表（标签）
     */
    public static class CibiaoBean {
        /**
         * The tag id and the tag name are set separately and may disagree; this class does not
         * link them.
         */
        private String cbid;
        private String cbname;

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

    /**
     * 详情正文
     */
    public static class CDetailBean {
        /**
         * Holds the body as one string; any markup in it is left untouched here.
         */
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
