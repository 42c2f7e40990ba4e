/*
 * Holds one entry of an article listing: its text fields, flags and counters, plus image and video
 * lists built from the static nested ImagesBean and VideosBean classes. Every method is a plain
 * getter or setter that stores or returns a field as given, with no checks, copies or derived
 * values. Ints start at 0, isScan starts at false and every other field starts at null until its
 * setter runs. Some fields, srcType, thumbnail and userid among them, are declared below the
 * methods that use them.
 */
package com.evterio.news.model;

import java.util.List;

public class ArticlesListInfo {

    /**
     * isNewFabu, isIndex, isChoise, isNew, isRunIndex and isRelease are strings, not booleans, so
     * an unset flag is null rather than false.
     */
    private String isNewFabu;
    private String pageId;
    private String intime;
    private String contentType;
    /**
     * Spelled pushtime here and pushTime in ArticleInfo, and the accessors follow each spelling
     * (getPushtime versus getPushTime). Any code that copies between the two classes has to map
     * this field by name.
     */
    private String pushtime;
    private String author;
    private String utime;
    private String isIndex;
    private String isChoise;
    private String title;
    private String source;
    private String ctime;
    private int weight;
    private String jibie;
    /**
     * A plain int with no range check that reads 0 until set. ArticleInfo lists status codes
     * beside its own field, but nothing in this class ties to that list or checks against it.
     */
    private int status;
    private String srclink;
    private int viewCount;
    /**
     * videoCount, imageCount and audioCount are stored numbers, set independently of the videos
     * and images lists, and nothing recomputes them. For example, a listing given three videos
     * through setVideos but never setVideoCount still reports 0.
     */
    private int videoCount;
    private String isNew;
    private int imageCount;
    private String src;
    private String isRunIndex;
    /**
     * articleType and srcType are ints with no checked range; both read 0 until set.
     */
    private int articleType;
    private String departmentId;
    private String circleId;
    private String isRelease;
    private String docid;
    private String companyid;
    private int audioCount;
    private String moduleId;
    /**
     * Its accessors get_id and set_id keep the underscore of the field name.
     */
    private String _id;
    private List<VideosBean> videos;

    private List<ImagesBean> images;

    /**
     * Starts false and is read through isScan() and written through setScan(), following the
     * JavaBeans boolean naming instead of the field name.
     */
    private boolean isScan = false;

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }
    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }


    /**
     * Declared after its own accessors, which is legal in a Java class body and changes nothing at
     * runtime. Like the other ints, it starts at 0.
     */
    private int srcType;
    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }


    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }


    public String getIsChoise() {
        return isChoise;
    }

    public void setIsChoise(String isChoise) {
        this.isChoise = isChoise;
    }

    public String getIsIndex() {
        return isIndex;
    }

    public void setIsIndex(String isIndex) {
        this.isIndex = isIndex;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }
    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }


    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public int getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public String getJibie() {
        return jibie;
    }

    public void setJibie(String jibie) {
        this.jibie = jibie;
    }

    /**
     * A static nested class, so it can be created without an ArticlesListInfo instance and keeps
     * no reference to one. Its four string fields are unchecked and start null.
     */
    public static class ImagesBean {

        private String describe;
        private String itype;
        private String iname;
        private String iurl;

        public String getIname() {
            return iname;
        }

        public void setIname(String iname) {
            this.iname = iname;
        }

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

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }

    /**
     * Static like ImagesBean. It holds five independent strings, none derived from another, so
     * each one a caller reads must have been set explicitly.
     */
    public static class VideosBean {

        private String vh5url;
        private String vname;
        private String vurl;
        private String vpcurl;
        private String describe;

        public String getVname() {
            return vname;
        }

        public void setVname(String vname) {
            this.vname = vname;
        }

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }

        public String getVurl() {
            return vurl;
        }

        public void setVurl(String vurl) {
            this.vurl = vurl;
        }

        public String getVpcurl() {
            return vpcurl;
        }

        public void setVpcurl(String vpcurl) {
            this.vpcurl = vpcurl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }


    public String getIsRunIndex() {
        return isRunIndex;
    }

    public void setIsRunIndex(String isRunIndex) {
        this.isRunIndex = isRunIndex;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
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


    public String getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(String isRelease) {
        this.isRelease = isRelease;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
    public String getIsNewFabu() {
        return isNewFabu;
    }

    public void setIsNewFabu(String isNewFabu) {
        this.isNewFabu = isNewFabu;
    }
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
    public List<ImagesBean> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list reference instead of a copy, so changes made to that list later are
     * seen by getImages. The stored list does not update imageCount.
     */
    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    /**
     * Stores the given list as is, shared with the caller, and leaves videoCount unchanged.
     */
    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }
    /**
     * thumbnail and userid are declared after every method that uses them. They are ordinary
     * instance fields and are null until set.
     */
    private String thumbnail;
    private String userid;
}
