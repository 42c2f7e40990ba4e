/*
 * Holds one article's fields, with its pictures and clips kept as lists of the nested Image and
 * Video types. Every method is a plain getter or setter that stores or returns a field unchanged,
 * with no checks, copies or derived values. Time values and the is-prefixed flags other than
 * isScan are strings. Ints start at 0, isScan starts at false and every other field starts at null
 * until its setter runs. A list handed to setImages or setVideos stays shared with the caller.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every field at its
 * default and must be filled through the setters.
 */
public class ArticleInfo {
    private String author;//作者
    /**
     * ctime, utime, pushTime and intime are all kept as plain strings, and no method here parses,
     * formats or compares them.
     */
    private String ctime;//创建时间
    private String source;//来源
    private String srcontent;//筛选条件中文
    private String utime;//更新时间
    private String summary;//摘要
    private String title;//标题
    private String userid;//用户id
    /**
     * isRelease, isIndex, isChoise and isNew are strings, not booleans. An unset one is null, so
     * any check on them needs a null-safe comparison.
     */
    private String isRelease;//是否在发布队列
    private String src;
    /**
     * This is the only boolean flag and it starts false. It is read with isScan() and written with
     * setScan(), which follows the JavaBeans boolean naming rather than the field name.
     */
    private boolean isScan = false;
    private List<Video> videos;
    /**
     * viewCount, repetnum and weight are plain ints with no range checks; each reads 0 until its
     * setter is called.
     */
    private int viewCount;
    private int repetnum;
    private String isIndex;
    private String pushTime;
    private String isChoise;
    private String intime;       //任务上线时间
    private String appcode;
    private String servicecode;
    private String companyid;
    private String isNew;
    private String docid;
    /**
     * Its accessors get_id and set_id keep the leading underscore of the field name.
     */
    private String _id;
    private String contentType;
    /**
     * As a primitive int, a status that was never set reads as 0, the same value as the first code
     * in the list. No setter here checks that a value lies between 0 and 9, so setStatus(12) is
     * stored as given.
     */
    private int status; // 任务：0审批不通过; 1草稿 ;2代审批 ; 3 待发布；4预发布 ; 5 已发布 ; 6 待下线;7 已下线;8 待撤回发布;9删除
    private List<Image> images;
    private String thumbnail;
    private String indexid;//首页编号
    private String jibie;
    private int weight;
    private String srclink;//引用地址

    public boolean isScan() {
        return isScan;
    }
    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setScan(boolean scan) {
        isScan = scan;
    }

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getVideos. Null is stored as is.
     */
    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
    public List<Image> getImages() {
        return images;
    }

    /**
     * Same sharing as setVideos: the list reference is kept, not copied, and getImages returns
     * that same list.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getIndexid() {
        return indexid;
    }

    public void setIndexid(String indexid) {
        this.indexid = indexid;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * A non-static inner class, so each Image can only be created through an existing ArticleInfo
     * (outer.new Image()) and holds a reference to it. The nested beans in ArticlesListInfo are
     * static and need no outer instance.
     */
    public class Image {
        private String iurl;
        private String itype;

        public String getItype() {
            return itype;
        }

        public void setItype(String itype) {
            this.itype = itype;
        }

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Also a non-static inner class, so like Image it needs an enclosing ArticleInfo to be
     * constructed. Its four string fields have no checks and start null.
     */
    public class Video {
        private String vid;
        private String vh5url;
        private String vthumburl;
        private String vname;

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getVthumburl() {
            return vthumburl;
        }

        public void setVthumburl(String vthumburl) {
            this.vthumburl = vthumburl;
        }

        public String getVname() {
            return vname;
        }

        public void setVname(String vname) {
            this.vname = vname;
        }
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public String getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(String isRelease) {
        this.isRelease = isRelease;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }
    public String getJibie() {
        return jibie;
    }

    public void setJibie(String jibie) {
        this.jibie = jibie;
    }
    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }
    public String getServicecode() {
        return servicecode;
    }

    public void setServicecode(String servicecode) {
        this.servicecode = servicecode;
    }
    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }
    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getIsIndex() {
        return isIndex;
    }

    public void setIsIndex(String isIndex) {
        this.isIndex = isIndex;
    }
    public int getRepetnum() {
        return repetnum;
    }

    public void setRepetnum(int repetnum) {
        this.repetnum = repetnum;
    }
    public String getIsChoise() {
        return isChoise;
    }

    public void setIsChoise(String isChoise) {
        this.isChoise = isChoise;
    }
    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

}
