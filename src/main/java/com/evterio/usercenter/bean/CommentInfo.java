/*
 * Plain data holder for one comment record. Each private field has a matching getter and setter
 * that store and return the value with no checks or conversion. Three nested static classes,
 * PingLunRenBean, BeiPingLunRenBean and PropertiesBean, group related fields and are reached
 * through getPingLunRen, getBeiPingLunRen and getProperties. Object fields and lists start as
 * null, and ints and longs start at zero, until a setter runs. Callers must therefore null-check
 * the nested beans and images before they walk into them.
 */
package com.evterio.usercenter.bean;

import java.util.List;

public class CommentInfo {

    /**
     * _id and commentId are separate fields, and nothing here ties one to the other, so code that
     * needs one must read that field itself.
     */
    private String _id;
    private String circleId;
    private String articleType;
    private String isRelease;
    private String sid;
    private String doCommentId;
    /**
     * status is an int, while status_zh is a separate String. Setting one never updates the other,
     * so the two can disagree when only one is set.
     */
    private int status;
    private String pid;
    private String beCommentedId;
    private String commentId;
    /**
     * ctime_Long holds a numeric time and ctime, further down, holds a String time. They are
     * independent fields that default to 0 and null, so a record can carry one without the other.
     */
    private long ctime_Long;
    private String doCommentName;
    private String content;
    private String stype;
    private String userId;
    private String isCache;
    private String appCode;
    private String doCommentPortrait;
    private String companyId;
    private String beCommentedName;
    private String ptype;
    private String status_zh;
    /**
     * subordinateNum and subordinateQualifiedNum are plain ints with no relation enforced between
     * them. Nothing stops the second from being larger than the first, and both read 0 when never
     * set.
     */
    private int subordinateNum;
    private int subordinateQualifiedNum;
    /**
     * The nested beans default to null. For example, getPingLunRen().getPingLunRen_name() throws
     * NullPointerException on a record where setPingLunRen was never called, and the same holds
     * for beiPingLunRen and properties.
     */
    private PingLunRenBean pingLunRen;
    private BeiPingLunRenBean beiPingLunRen;
    private PropertiesBean properties;
    private String ctime;
    /**
     * getImages and setImages pass the same List reference in and out. A caller that changes the
     * returned list changes this record's list too, and an unset list is null rather than empty.
     */
    private List<String> images;
    private String fansId;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(String isRelease) {
        this.isRelease = isRelease;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDoCommentId() {
        return doCommentId;
    }

    public void setDoCommentId(String doCommentId) {
        this.doCommentId = doCommentId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getBeCommentedId() {
        return beCommentedId;
    }

    public void setBeCommentedId(String beCommentedId) {
        this.beCommentedId = beCommentedId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public long getCtime_Long() {
        return ctime_Long;
    }

    public void setCtime_Long(long ctime_Long) {
        this.ctime_Long = ctime_Long;
    }

    public String getDoCommentName() {
        return doCommentName;
    }

    public void setDoCommentName(String doCommentName) {
        this.doCommentName = doCommentName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsCache() {
        return isCache;
    }

    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getDoCommentPortrait() {
        return doCommentPortrait;
    }

    public void setDoCommentPortrait(String doCommentPortrait) {
        this.doCommentPortrait = doCommentPortrait;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getBeCommentedName() {
        return beCommentedName;
    }

    public void setBeCommentedName(String beCommentedName) {
        this.beCommentedName = beCommentedName;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getStatus_zh() {
        return status_zh;
    }

    public void setStatus_zh(String status_zh) {
        this.status_zh = status_zh;
    }

    public int getSubordinateNum() {
        return subordinateNum;
    }

    public void setSubordinateNum(int subordinateNum) {
        this.subordinateNum = subordinateNum;
    }

    public int getSubordinateQualifiedNum() {
        return subordinateQualifiedNum;
    }

    public void setSubordinateQualifiedNum(int subordinateQualifiedNum) {
        this.subordinateQualifiedNum = subordinateQualifiedNum;
    }

    public PingLunRenBean getPingLunRen() {
        return pingLunRen;
    }

    public void setPingLunRen(PingLunRenBean pingLunRen) {
        this.pingLunRen = pingLunRen;
    }

    public BeiPingLunRenBean getBeiPingLunRen() {
        return beiPingLunRen;
    }

    public void setBeiPingLunRen(BeiPingLunRenBean beiPingLunRen) {
        this.beiPingLunRen = beiPingLunRen;
    }

    public PropertiesBean getProperties() {
        return properties;
    }

    public void setProperties(PropertiesBean properties) {
        this.properties = properties;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * author is declared after the methods, but it behaves like every other field; where a field
     * is declared in a Java class does not affect access or default value.
     */
    private String author;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    /**
     * Groups five String fields with the beiPingLunRen_ prefix, each with plain accessors and each
     * null until set. It becomes part of a CommentInfo only through setBeiPingLunRen.
     */
    public static class BeiPingLunRenBean {

        private String beiPingLunRen_id;
        private String beiPingLunRen_name;
        private String beiPingLunRen_identity;
        private String beiPingLunRen_thumbnail;
        private String beiPingLunRen_status;

        public String getBeiPingLunRen_thumbnail() {
            return beiPingLunRen_thumbnail;
        }

        public void setBeiPingLunRen_thumbnail(String beiPingLunRen_thumbnail) {
            this.beiPingLunRen_thumbnail = beiPingLunRen_thumbnail;
        }

        public String getBeiPingLunRen_identity() {
            return beiPingLunRen_identity;
        }

        public void setBeiPingLunRen_identity(String beiPingLunRen_identity) {
            this.beiPingLunRen_identity = beiPingLunRen_identity;
        }

        public String getBeiPingLunRen_name() {
            return beiPingLunRen_name;
        }

        public void setBeiPingLunRen_name(String beiPingLunRen_name) {
            this.beiPingLunRen_name = beiPingLunRen_name;
        }

        public String getBeiPingLunRen_id() {
            return beiPingLunRen_id;
        }

        public void setBeiPingLunRen_id(String beiPingLunRen_id) {
            this.beiPingLunRen_id = beiPingLunRen_id;
        }

        public String getBeiPingLunRen_status() {
            return beiPingLunRen_status;
        }

        public void setBeiPingLunRen_status(String beiPingLunRen_status) {
            this.beiPingLunRen_status = beiPingLunRen_status;
        }
    }

    /**
     * Mirrors BeiPingLunRenBean field for field under the pingLunRen_ prefix. The two classes
     * share no common type, so code that handles both must deal with each separately.
     */
    public static class PingLunRenBean {

        private String pingLunRen_id;
        private String pingLunRen_identity;
        private String pingLunRen_name;
        private String pingLunRen_thumbnail;
        private String pingLunRen_status;

        public String getPingLunRen_status() {
            return pingLunRen_status;
        }

        public void setPingLunRen_status(String pingLunRen_status) {
            this.pingLunRen_status = pingLunRen_status;
        }

        public String getPingLunRen_name() {
            return pingLunRen_name;
        }

        public void setPingLunRen_name(String pingLunRen_name) {
            this.pingLunRen_name = pingLunRen_name;
        }

        public String getPingLunRen_id() {
            return pingLunRen_id;
        }

        public void setPingLunRen_id(String pingLunRen_id) {
            this.pingLunRen_id = pingLunRen_id;
        }

        public String getPingLunRen_identity() {
            return pingLunRen_identity;
        }

        public void setPingLunRen_identity(String pingLunRen_identity) {
            this.pingLunRen_identity = pingLunRen_identity;
        }

        public String getPingLunRen_thumbnail() {
            return pingLunRen_thumbnail;
        }

        public void setPingLunRen_thumbnail(String pingLunRen_thumbnail) {
            this.pingLunRen_thumbnail = pingLunRen_thumbnail;
        }
    }

    /**
     * Groups thumbnail, docId, title and isDelete as Strings, all null until set. The accessors
     * are declared in a different order from the fields, which has no effect.
     */
    public static class PropertiesBean {


        private String thumbnail;

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        private String docId;
        private String title;
        /**
         * isDelete is a String, not a boolean, so any delete check must compare text, and a null
         * value has to be handled on its own.
         */
        private String isDelete;

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }
    }
}
