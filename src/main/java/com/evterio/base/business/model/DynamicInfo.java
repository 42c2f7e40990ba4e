/*
 * Holds one feed entry (its text, author, counters, circle, a nested user, a statistics block, and
 * lists of videos and images) and carries it between Android components through a Parcel.
 * writeToParcel and the protected Parcel constructor form a matched pair: they write and read
 * values in one fixed order. CREATOR hands incoming parcels to that constructor. UserBean is
 * parcelled as its own Parcelable. StatisticBean, VideosBean and Image are flattened into the
 * outer parcel field by field, behind a presence byte or a count prefix. Everything else is
 * mutable state behind plain getters and setters.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is mutable through a setter, and writeToParcel reads the values current at the
 * moment it runs, so changes made after parcelling do not reach the rebuilt copy.
 */
public class DynamicInfo implements Parcelable{

    /**
     * Starts at 1 for objects made with the no-argument constructor; the Parcel constructor
     * overwrites it with whatever was written, so a parcelled copy keeps the sender's value, not
     * this default.
     */
    private int articleType=1;
    /**
     * Parcelled as a nested Parcelable through writeParcelable, so a null user comes back as null
     * after the round trip.
     */
    private UserBean user;
    /**
     * Carries its own commentNum, support, pv and checkFlag, separate from the same-named fields
     * on DynamicInfo; both sets are parcelled independently and nothing here keeps them in step.
     */
    private StatisticBean statistic;
    private String nickname;
    private String docid;
    private String pushtime;
    /**
     * Null and empty stay distinct through a Parcel: null is written as count -1 and read back as
     * null, while an empty list is written as 0 and read back as an empty ArrayList.
     */
    private List<VideosBean> videos;
    private String content;
    private String contentType;
    private String servicecode;
    private int pv;
    private String thumbnail;
    private String source;
    private String srcontent;
    private String author;
    private String ctime;
    private int srcType;
    /**
     * Follows the same null-versus-empty rule as videos; a non-null list rebuilt from a Parcel is
     * always an ArrayList, whatever list type was set.
     */
    private List<Image> images;

    private String _id;
    private String isNew;
    private String companyid;
    private String isRelease;
    private String utime;
    private int weight;
    private String appcode;
    private int isTop;

    private int viewCount;

    /**
     * Returns the stored list itself, so changes a caller makes to it change this object.
     */
    public List<MediaNumFocusInfo> getResults() {
        return results;
    }

    public void setResults(List<MediaNumFocusInfo> results) {
        this.results = results;
    }

    /**
     * Declaring fields in a different place has no effect on the Parcel layout, which is fixed
     * only by the statement order in writeToParcel.
     */
    private List<MediaNumFocusInfo> results;

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    private String userid;
    private String circleId;
    private String circleName;
    private int likeNum;
    /**
     * Because of the is-prefix, its accessors are isLiked() and setLiked(boolean); in a Parcel it
     * takes one byte, 1 for true and 0 for false, and any non-zero byte reads back as true.
     */
    private boolean isLiked;
    private int commentNum;
    private int support;
    private boolean checkFlag;
    private int imageCount;
    private int videoCount;
    private int audioCount;
    private String isPushUp;
    private int identity;
    private String authorThumbnail;
    private String isFollow;



    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public boolean isLiked() {
        return isLiked;
    }

    /**
     * The parameter is named liked rather than isLiked, so the bare field name is not shadowed and
     * needs no this-qualifier.
     */
    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public String getIsPushUp() {
        return isPushUp;
    }

    public void setIsPushUp(String isPushUp) {
        this.isPushUp = isPushUp;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getAuthorThumbnail() {
        return authorThumbnail;
    }

    public void setAuthorThumbnail(String authorThumbnail) {
        this.authorThumbnail = authorThumbnail;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }


    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Parcel stores no field names, so the constructor must read each value at the same position
     * and with the same type it was written. Inserting, removing or reordering a write here
     * without the matching change there shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isScan is first on the wire even though it is declared far below, so its read must also
        // come first in the constructor.
        dest.writeByte(this.isScan ? (byte) 1 : (byte) 0);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.isTop);
        dest.writeInt(this.support);
        dest.writeInt(this.commentNum);
        dest.writeByte(this.checkFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pv);
        dest.writeInt(this.imageCount);
        dest.writeInt(this.videoCount);
        dest.writeInt(this.audioCount);
        dest.writeString(this.circleId);
        dest.writeString(this.contentType);
        // Writes the class name and then the UserBean's own fields, or a null marker when user is
        // null.
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.likeNum);
        dest.writeString(this._id);
        dest.writeString(this.srcontent);
        dest.writeString(this.source);
        dest.writeString(this.title);
        dest.writeString(this.userid);
        dest.writeString(this.content);
        dest.writeString(this.isRelease);
        dest.writeString(this.companyid);
        dest.writeString(this.ctime);
        dest.writeString(this.thumbnail);
        dest.writeString(this.utime);
        dest.writeString(this.docid);
        dest.writeString(this.author);
        dest.writeInt(this.weight);
        dest.writeString(this.isNew);
        dest.writeInt(this.srcType);
        dest.writeString(this.servicecode);
        dest.writeString(this.appcode);
        // title and status are declared near the end of the class but sit mid-stream: title after
        // source, and status after appcode.
        dest.writeInt(this.status);
        dest.writeString(this.pushtime);
        dest.writeString(this.nickname);
        dest.writeInt(this.articleType);
        dest.writeString(this.authorThumbnail);
        dest.writeString(this.isFollow);
        dest.writeInt(this.identity);
        dest.writeString(this.isPushUp);
        dest.writeString(this.circleName);
        dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
        // Presence byte: 1 means four statistic values follow and 0 means none do, so a null
        // statistic stays null instead of turning into an all-zero bean.
        dest.writeByte(this.statistic != null ? (byte) 1 : (byte) 0);
        if (this.statistic != null) {
            // The outer class can read StatisticBean's private fields directly because private
            // members of a nested class are visible inside its enclosing class.
            dest.writeInt(this.statistic.commentNum);
            dest.writeInt(this.statistic.support);
            dest.writeInt(this.statistic.pv);
            dest.writeByte(this.statistic.checkFlag ? (byte) 1 : (byte) 0);
        }
        // Count prefix, -1 for a null list; two videos, for example, write 2 followed by two
        // groups of eight values (six strings and two ints).
        dest.writeInt(this.videos == null ? -1 : this.videos.size());
        if (this.videos != null) {
            // The constructor's loop must read duration, vh5url, width, description, describe,
            // vurl, vthumburl and height in exactly this sequence and with these types.
            for (VideosBean v : this.videos) {
                dest.writeString(v.duration);
                dest.writeString(v.vh5url);
                dest.writeInt(v.width);
                dest.writeString(v.description);
                dest.writeString(v.describe);
                dest.writeString(v.vurl);
                dest.writeString(v.vthumburl);
                dest.writeInt(v.height);
            }
        }
        // Uses the same -1-or-size prefix as videos, then four strings per image; three images
        // give 3 followed by twelve strings.
        dest.writeInt(this.images == null ? -1 : this.images.size());
        if (this.images != null) {
            for (Image img : this.images) {
                dest.writeString(img.iname);
                dest.writeString(img.describe);
                dest.writeString(img.itype);
                dest.writeString(img.iurl);
            }
        }
    }

    /**
     * A standalone Parcelable with its own CREATOR, so it can also be parcelled outside
     * DynamicInfo; its five values go out as three strings then two ints.
     */
    public static class UserBean implements Parcelable{
        private String thumbnail;
        private String userId;
        private String name;
        private int identity;
        private int status;

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must stay in step with the protected constructor below: thumbnail, userId, name,
         * identity, status.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.thumbnail);
            dest.writeString(this.userId);
            dest.writeString(this.name);
            dest.writeInt(this.identity);
            dest.writeInt(this.status);
        }

        public UserBean() {
        }

        /**
         * Reads back in exactly the order writeToParcel wrote; reordering either side mixes up
         * userId and name, or identity and status, without any error.
         */
        protected UserBean(Parcel in) {
            this.thumbnail = in.readString();
            this.userId = in.readString();
            this.name = in.readString();
            this.identity = in.readInt();
            this.status = in.readInt();
        }

        /**
         * The platform finds this through the public static field named CREATOR when
         * readParcelable rebuilds a UserBean.
         */
        public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel source) {
                return new UserBean(source);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };
    }

    /**
     * A plain holder with no Parcelable support; DynamicInfo flattens its four fields into the
     * parent parcel behind a presence byte.
     */
    public static class StatisticBean{
        private int commentNum;
        private int support;
        private int pv;
        private boolean checkFlag;

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public int getSupport() {
            return support;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public int getPv() {
            return pv;
        }

        public void setPv(int pv) {
            this.pv = pv;
        }

        public boolean isCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(boolean checkFlag) {
            this.checkFlag = checkFlag;
        }
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    /**
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * whose slots are null.
     */
    public static final Creator<DynamicInfo> CREATOR = new Creator<DynamicInfo>() {
        @Override
        public DynamicInfo createFromParcel(Parcel source) {
            return new DynamicInfo(source);
        }

        @Override
        public DynamicInfo[] newArray(int size) {
            return new DynamicInfo[size];
        }
    };

    private boolean isScan;//是否扫码查看

    public boolean isScan() {
        return isScan;
    }

    public void setScan(boolean scan) {
        isScan = scan;
    }



    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    /**
     * Returns the stored list itself, and may return null; callers that modify it change this
     * object's state.
     */
    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    /**
     * Leaves every field at its Java default except articleType, which starts at 1; meant for
     * building an instance through setters.
     */
    public DynamicInfo() {
    }


    /**
     * Rebuilds an instance by consuming values in writeToParcel's order; a mismatch in type or
     * position between the two shifts every later read.
     */
    protected DynamicInfo(Parcel in) {
        this.isScan = in.readByte() != 0;
        this.viewCount = in.readInt();
        this.isTop = in.readInt();
        this.support = in.readInt();
        this.commentNum = in.readInt();
        this.checkFlag = in.readByte() != 0;
        this.pv = in.readInt();
        this.imageCount = in.readInt();
        this.videoCount = in.readInt();
        this.audioCount = in.readInt();
        this.circleId = in.readString();
        this.contentType = in.readString();
        // UserBean's class loader lets the Parcel resolve the class name that writeParcelable
        // stored; the result is null when null was written.
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.likeNum = in.readInt();
        this._id = in.readString();
        this.srcontent = in.readString();
        this.source = in.readString();
        this.title = in.readString();
        this.userid = in.readString();
        this.content = in.readString();
        this.isRelease = in.readString();
        this.companyid = in.readString();
        this.ctime = in.readString();
        this.thumbnail = in.readString();
        this.utime = in.readString();
        this.docid = in.readString();
        this.author = in.readString();
        this.weight = in.readInt();
        this.isNew = in.readString();
        this.srcType = in.readInt();
        this.servicecode = in.readString();
        this.appcode = in.readString();
        this.status = in.readInt();
        this.pushtime = in.readString();
        this.nickname = in.readString();
        this.articleType = in.readInt();
        this.authorThumbnail = in.readString();
        this.isFollow = in.readString();
        this.identity = in.readInt();
        this.isPushUp = in.readString();
        this.circleName = in.readString();
        this.isLiked = in.readByte() != 0;
        // When the presence byte is 0, statistic keeps its null default and no further values are
        // consumed for it.
        if (in.readByte() != 0) {
            this.statistic = new StatisticBean();
            this.statistic.commentNum = in.readInt();
            this.statistic.support = in.readInt();
            this.statistic.pv = in.readInt();
            this.statistic.checkFlag = in.readByte() != 0;
        }
        // -1 means the sender's list was null, so videos stays null; 0 gives an empty ArrayList; a
        // positive n reads n groups of eight values.
        int videoSize = in.readInt();
        if (videoSize >= 0) {
            this.videos = new ArrayList<VideosBean>();
            for (int i = 0; i < videoSize; i++) {
                // VideosBean is a static nested class with an implicit no-argument constructor, so
                // it is created here and filled field by field without setters.
                VideosBean v = new VideosBean();
                v.duration = in.readString();
                v.vh5url = in.readString();
                v.width = in.readInt();
                v.description = in.readString();
                v.describe = in.readString();
                v.vurl = in.readString();
                v.vthumburl = in.readString();
                v.height = in.readInt();
                this.videos.add(v);
            }
        }
        // Same rule as for videos: -1 leaves images null, and n reads n groups of four strings.
        int imageSize = in.readInt();
        if (imageSize >= 0) {
            this.images = new ArrayList<Image>();
            for (int i = 0; i < imageSize; i++) {
                // Image is a non-static inner class, so this new Image() is bound to the
                // DynamicInfo under construction as its enclosing instance.
                Image img = new Image();
                img.iname = in.readString();
                img.describe = in.readString();
                img.itype = in.readString();
                img.iurl = in.readString();
                this.images.add(img);
            }
        }
    }

    /**
     * A plain data holder with no Parcelable support; DynamicInfo writes its eight fields inline,
     * and description and describe are carried as two separate strings.
     */
    public static class VideosBean {
        private String duration;
        private String vh5url;
        private int width;
        private String description;
        private String describe;
        private String vurl;
        private String vthumburl;
        private int height;

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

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

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * May return null, both for a fresh object and for one rebuilt from a Parcel whose sender had
     * no statistic.
     */
    public StatisticBean getStatistic() {
        return statistic;
    }

    public void setStatistic(StatisticBean statistic) {
        this.statistic = statistic;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(String isRelease) {
        this.isRelease = isRelease;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    /**
     * As a non-static inner class, every Image holds a reference to an enclosing DynamicInfo and
     * can only be created through one. Its four strings are written inline by the outer class in
     * the order iname, describe, itype, iurl.
     */
    public class Image {
        private String iname;
        private String describe;
        private String itype;
        private String iurl;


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

        public String getItype() {
            return itype;
        }

        public void setItype(String itype) {
            this.itype = itype;
        }

        public String getIname() {
            return iname;
        }

        public void setIname(String iname) {
            this.iname = iname;
        }
    }

    /**
     * Moving these declarations changes nothing on the wire; their Parcel positions come from the
     * order of statements in writeToParcel.
     */
    private String title;
    private int status;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Returns 0 because none of the written values is a file descriptor, so the Parcel carries no
     * special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
