/*
 * Holds one post: author and owner ids, text content, view, like and comment counters, times as
 * text and as longs, and lists of image, video and parent strings. Besides plain accessors it
 * implements Android's Parcelable, so a post can be packed into a Parcel and rebuilt elsewhere.
 * writeToParcel and the Parcel constructor form a pair, and the constructor reads values back in
 * exactly the order and with exactly the types they were written. CREATOR is the hook the platform
 * calls to run that constructor.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PostModel implements Parcelable {

    private String moduleId;
    private int lookNum;
    private String releaseType;
    /**
     * The accessors for this field and for uUserName are spelled getUUserId and getUUserName, with
     * the lower-case u capitalised.
     */
    private String uUserId;
    private int status;
    private String userId;
    /**
     * ctime and utime hold times as text, while ctime_Long and utime_Long hold them as longs; each
     * is set on its own and nothing derives one from the other.
     */
    private String ctime;
    private String utime;
    private String postId;
    private String releasePortrait;
    private String _id;
    private int likeNum;
    private String companyId;
    private String isCache;
    private String appCode;
    private String releaseName;
    private String type;
    private long utime_Long;
    private int isTop;
    private int commentNum;
    private String releaseId;
    private String uUserName;
    private String status_zh;
    private String userName;
    /**
     * order is a plain long; this class neither sorts by it nor checks it.
     */
    private long order;
    private String remark;
    private String content;
    private long ctime_Long;
    private List<String> videos;
    private List<String> parents;
    private List<String> images;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public List<String> getVideos() {
        return videos;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
    }

    public int getLookNum() {
        return lookNum;
    }

    public void setLookNum(int lookNum) {
        this.lookNum = lookNum;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public String getUUserId() {
        return uUserId;
    }

    public void setUUserId(String uUserId) {
        this.uUserId = uUserId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getReleasePortrait() {
        return releasePortrait;
    }

    public void setReleasePortrait(String releasePortrait) {
        this.releasePortrait = releasePortrait;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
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

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getUtime_Long() {
        return utime_Long;
    }

    public void setUtime_Long(long utime_Long) {
        this.utime_Long = utime_Long;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    public String getUUserName() {
        return uUserName;
    }

    public void setUUserName(String uUserName) {
        this.uUserName = uUserName;
    }

    public String getStatus_zh() {
        return status_zh;
    }

    public void setStatus_zh(String status_zh) {
        this.status_zh = status_zh;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCtime_Long() {
        return ctime_Long;
    }

    public void setCtime_Long(long ctime_Long) {
        this.ctime_Long = ctime_Long;
    }

    public List<String> getParents() {
        return parents;
    }

    public void setParents(List<String> parents) {
        this.parents = parents;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }


    /**
     * Returning 0 reports that the parcel carries no special contents such as file descriptors;
     * every value written below is a string, int, long or string list.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is a wire format, not the declaration order: videos is declared early but
     * written last. Any field that is added or moved must change this method and the Parcel
     * constructor at the same point. Otherwise every later read lands on the wrong data; for
     * example, reading status before uUserId would take uUserId's string data as an int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.moduleId);
        dest.writeInt(this.lookNum);
        dest.writeString(this.releaseType);
        dest.writeString(this.uUserId);
        dest.writeInt(this.status);
        dest.writeString(this.userId);
        dest.writeString(this.ctime);
        dest.writeString(this.utime);
        dest.writeString(this.postId);
        dest.writeString(this.releasePortrait);
        dest.writeString(this._id);
        dest.writeInt(this.likeNum);
        dest.writeString(this.companyId);
        dest.writeString(this.isCache);
        dest.writeString(this.appCode);
        dest.writeString(this.releaseName);
        dest.writeString(this.type);
        dest.writeLong(this.utime_Long);
        dest.writeInt(this.isTop);
        dest.writeInt(this.commentNum);
        dest.writeString(this.releaseId);
        dest.writeString(this.uUserName);
        dest.writeString(this.status_zh);
        dest.writeString(this.userName);
        dest.writeLong(this.order);
        dest.writeString(this.remark);
        dest.writeString(this.content);
        dest.writeLong(this.ctime_Long);
        // The three lists come last, in the order parents, images, videos, each written as a
        // length followed by its strings; a null list is written as a length of -1.
        dest.writeStringList(this.parents);
        dest.writeStringList(this.images);
        dest.writeStringList(this.videos);
    }

    /**
     * The no-arg constructor leaves strings and lists null and numbers 0, and callers fill the
     * object through the setters.
     */
    public PostModel() {
        super();
    }

    /**
     * Reads the fields in the same sequence writeToParcel wrote them. Because it is protected,
     * code outside the package and subclasses rebuilds posts through CREATOR.
     */
    protected PostModel(Parcel in) {
        this.moduleId = in.readString();
        this.lookNum = in.readInt();
        this.releaseType = in.readString();
        this.uUserId = in.readString();
        this.status = in.readInt();
        this.userId = in.readString();
        this.ctime = in.readString();
        this.utime = in.readString();
        this.postId = in.readString();
        this.releasePortrait = in.readString();
        this._id = in.readString();
        this.likeNum = in.readInt();
        this.companyId = in.readString();
        this.isCache = in.readString();
        this.appCode = in.readString();
        this.releaseName = in.readString();
        this.type = in.readString();
        this.utime_Long = in.readLong();
        this.isTop = in.readInt();
        this.commentNum = in.readInt();
        this.releaseId = in.readString();
        this.uUserName = in.readString();
        this.status_zh = in.readString();
        this.userName = in.readString();
        this.order = in.readLong();
        this.remark = in.readString();
        this.content = in.readString();
        this.ctime_Long = in.readLong();
        // createStringArrayList builds a fresh ArrayList for each list and returns null where a
        // null list was written, so a round trip keeps null distinct from empty.
        this.parents = in.createStringArrayList();
        this.images = in.createStringArrayList();
        this.videos = in.createStringArrayList();
    }

    /**
     * The platform finds this static field by the name CREATOR when unmarshalling, so its name and
     * its public static final modifiers must stay as they are.
     */
    public static final Creator<PostModel> CREATOR = new Creator<PostModel>() {
        @Override
        public PostModel createFromParcel(Parcel source) {
            return new PostModel(source);
        }

        @Override
        public PostModel[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, for the caller to
            // fill.
            return new PostModel[size];
        }
    };
}
