/*
 * Holds one comment record, with a getter and setter per field and Parcelable support so it can
 * travel between Android components. writeToParcel emits ints, strings, a long and a string list
 * in one fixed sequence, and the Parcel constructor consumes that same sequence field by field.
 * CREATOR builds every unparceled instance through that constructor, so the two methods must
 * change together.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 评论列表数据实体
 *
 */
public class CommentInfo implements Parcelable {

    /**
     * Starts at -1, a value no list index takes, until setPosition assigns one.
     */
    private int position = -1;
    /** 下级评论的数量  */
    private int subordinateNum;
    /** 评论人账号  */
    private String userId;
    /** 被评者ID  */
    private String beCommentedId;
    /** 评论状态码，MS码  */
    private int status;
    /** 评论时间  */
    private String ctime;
    /**
     * Held separately from commentId; both are plain strings, and neither is generated here.
     */
    private String _id;
    /**被评人账号 */
    private String beCommentedName;
    /** 公司号  */
    private String companyId;
    /**  评论者头像 */
    private String doCommentPortrait;
    /** 来源  */
    private String appCode;
    /** 评论编号UUID  */
    private String commentId;
    /** 评论者ID  */
    private String doCommentId;
    /**
     * Stored as a string, not a boolean, and passed through unchanged.
     */
    private String isCache;
    /**  被评论对象ID*/
    private String sid;
    /** 被评论对象类型  */
    private String stype;
    /** 通过了MS码的下级评论数量  */
    private int subordinateQualifiedNum;
    /** 评论人姓名  */
    private String doCommentName;
    /** 中文版状态  */
    private String status_zh;
    /** 主评论的类型  */
    private String ptype;
    /** 主评论ID  */
    private String pid;
    /** 评论内容  */
    private String content;
    /**
     * A numeric time kept beside the string ctime; the two are set independently, and nothing
     * keeps them consistent.
     */
    private long ctime_Long;
    /** 照片数组  */
    private List<String> images;
    private String replyContent;// 提示文本内容
    /** 评论者的身份，0未知，1评论作者，2游客账号  */
    private int identity;
    private String scid;// 被回复主题评论编号uuid


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    /**
     * An int with no range check; any value set here is parceled as is.
     */
    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    /**
     * Independent of subordinateQualifiedNum; neither count is checked against the other.
     */
    public int getSubordinateNum() {
        return subordinateNum;
    }

    public void setSubordinateNum(int subordinateNum) {
        this.subordinateNum = subordinateNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBeCommentedId() {
        return beCommentedId;
    }

    public void setBeCommentedId(String beCommentedId) {
        this.beCommentedId = beCommentedId;
    }

    /**
     * Stored as an int code alongside the string form in status_zh; the two are set separately.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBeCommentedName() {
        return beCommentedName;
    }

    public void setBeCommentedName(String beCommentedName) {
        this.beCommentedName = beCommentedName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDoCommentPortrait() {
        return doCommentPortrait;
    }

    public void setDoCommentPortrait(String doCommentPortrait) {
        this.doCommentPortrait = doCommentPortrait;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getDoCommentId() {
        return doCommentId;
    }

    public void setDoCommentId(String doCommentId) {
        this.doCommentId = doCommentId;
    }

    public String getIsCache() {
        return isCache;
    }

    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public int getSubordinateQualifiedNum() {
        return subordinateQualifiedNum;
    }

    public void setSubordinateQualifiedNum(int subordinateQualifiedNum) {
        this.subordinateQualifiedNum = subordinateQualifiedNum;
    }

    public String getDoCommentName() {
        return doCommentName;
    }

    public void setDoCommentName(String doCommentName) {
        this.doCommentName = doCommentName;
    }

    public String getStatus_zh() {
        return status_zh;
    }

    public void setStatus_zh(String status_zh) {
        this.status_zh = status_zh;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }


    /**
     * Returned as stored; null when the setter was never called or the parcel held null.
     */
    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<String> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list reference rather than a copy; null is accepted.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write claims the next slot, and the constructor below must call the matching read
        // type at the same step. A readString where writeInt stood would misparse every field
        // after it.
        dest.writeInt(this.subordinateNum);
        dest.writeString(this.userId);
        dest.writeString(this.beCommentedId);
        dest.writeInt(this.status);
        dest.writeString(this.ctime);
        dest.writeString(this._id);
        dest.writeString(this.beCommentedName);
        dest.writeString(this.companyId);
        dest.writeString(this.doCommentPortrait);
        dest.writeString(this.appCode);
        dest.writeString(this.commentId);
        dest.writeString(this.doCommentId);
        dest.writeString(this.isCache);
        dest.writeString(this.sid);
        dest.writeString(this.stype);
        dest.writeInt(this.subordinateQualifiedNum);
        dest.writeString(this.doCommentName);
        dest.writeString(this.status_zh);
        dest.writeString(this.ptype);
        dest.writeString(this.pid);
        dest.writeString(this.content);
        // Written as a 64-bit long, so it must be read with readLong, not readInt.
        dest.writeLong(this.ctime_Long);
        // A null images list is written as a -1 length marker and comes back null, not empty, from
        // createStringArrayList.
        dest.writeStringList(this.images);
        // Fields appended after identity leave earlier slots undisturbed, provided the
        // constructor reads them at the same place.
        dest.writeInt(this.identity);
        dest.writeInt(this.position);
        dest.writeString(this.scid);
        dest.writeString(this.replyContent);
    }

    /**
     * Leaves position at -1 and every other field at its Java default, zero or null.
     */
    public CommentInfo() {
    }

    /**
     * Reads mirror writeToParcel one for one; adding a field to only one side would shift every
     * later value into its neighbour's field.
     */
    protected CommentInfo(Parcel in) {
        this.subordinateNum = in.readInt();
        this.userId = in.readString();
        this.beCommentedId = in.readString();
        this.status = in.readInt();
        this.ctime = in.readString();
        this._id = in.readString();
        this.beCommentedName = in.readString();
        this.companyId = in.readString();
        this.doCommentPortrait = in.readString();
        this.appCode = in.readString();
        this.commentId = in.readString();
        this.doCommentId = in.readString();
        this.isCache = in.readString();
        this.sid = in.readString();
        this.stype = in.readString();
        this.subordinateQualifiedNum = in.readInt();
        this.doCommentName = in.readString();
        this.status_zh = in.readString();
        this.ptype = in.readString();
        this.pid = in.readString();
        this.content = in.readString();
        this.ctime_Long = in.readLong();
        // Creates a new ArrayList from the parcel, so the rebuilt comment does not share the
        // original's list.
        this.images = in.createStringArrayList();
        this.identity = in.readInt();
        this.position = in.readInt();
        this.scid = in.readString();
        this.replyContent = in.readString();
    }

    /**
     * Lets Android rebuild comments, singly or as arrays, from parcels written by writeToParcel.
     */
    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel source) {
            return new CommentInfo(source);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new CommentInfo[size];
        }
    };
}
