/*
 * Carries one joined record with the same fields as AuthorityModel plus chatRoom, and implements
 * Parcelable so instances can travel between Android components. writeToParcel and the Parcel
 * constructor must write and read the fields in exactly the same order and with matching types,
 * because a Parcel stores values by position with no names. CREATOR is the static hook Android
 * uses to rebuild single instances and arrays. JoinedModel holds a list of these.
 */
package com.evterio.discovery.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 是否已加入的 每条
 * */
public class JoinedBrachModel implements Parcelable {

    /**
     * chatRoom is declared first but is written and read last. Declaration order does not matter;
     * only the matching write and read sequence does.
     */
    private String chatRoom;


    private String _id;
    private String authorityId;
    private String fansId;
    private String status_zh;
    private String authorityName;
    private String cuserName;
    private String fansName;
    private String appCode;
    private String source;
    private String type;
    private String companyId;
    private String fansPortrait;
    private String fansPhone;
    private String ctime;
    private String cuserId;
    private String isDel;
    private long ctimeStamp;
    private int status;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAuthorityId() {
        return authorityId;
    }

    public void setAuthorityId(String authorityId) {
        this.authorityId = authorityId;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public String getStatus_zh() {
        return status_zh;
    }

    public void setStatus_zh(String status_zh) {
        this.status_zh = status_zh;
    }

    public String getAuthorityName() {
        return authorityName;
    }

    public void setAuthorityName(String authorityName) {
        this.authorityName = authorityName;
    }

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public String getFansName() {
        return fansName;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getFansPortrait() {
        return fansPortrait;
    }

    public void setFansPortrait(String fansPortrait) {
        this.fansPortrait = fansPortrait;
    }

    public String getFansPhone() {
        return fansPhone;
    }

    public void setFansPhone(String fansPhone) {
        this.fansPhone = fansPhone;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public long getCtimeStamp() {
        return ctimeStamp;
    }

    public void setCtimeStamp(long ctimeStamp) {
        this.ctimeStamp = ctimeStamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChatRoom() {
        return chatRoom;
    }

    public void setChatRoom(String chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public int describeContents() {
        // Returning 0 flags no file descriptors among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is 16 strings from _id through isDel, then the long ctimeStamp, the int
        // status, and last chatRoom. A new field must be appended here and read at the same
        // position in the Parcel constructor.
        dest.writeString(this._id);
        dest.writeString(this.authorityId);
        dest.writeString(this.fansId);
        dest.writeString(this.status_zh);
        dest.writeString(this.authorityName);
        dest.writeString(this.cuserName);
        dest.writeString(this.fansName);
        dest.writeString(this.appCode);
        dest.writeString(this.source);
        dest.writeString(this.type);
        dest.writeString(this.companyId);
        dest.writeString(this.fansPortrait);
        dest.writeString(this.fansPhone);
        dest.writeString(this.ctime);
        dest.writeString(this.cuserId);
        dest.writeString(this.isDel);
        // writeLong and writeInt must be matched by readLong and readInt. For example, reading
        // this long with readInt would shift every later read and corrupt status and chatRoom.
        dest.writeLong(this.ctimeStamp);
        dest.writeInt(this.status);
        dest.writeString(this.chatRoom);
    }

    /**
     * Declaring the Parcel constructor removes the implicit default one, so this no-arg
     * constructor is needed for plain creation; it leaves every String null and both numbers 0.
     */
    public JoinedBrachModel() {
    }

    /**
     * Mirrors writeToParcel step for step. writeString accepts null and readString returns it as
     * null, so unset text fields survive the round trip.
     */
    protected JoinedBrachModel(Parcel in) {
        this._id = in.readString();
        this.authorityId = in.readString();
        this.fansId = in.readString();
        this.status_zh = in.readString();
        this.authorityName = in.readString();
        this.cuserName = in.readString();
        this.fansName = in.readString();
        this.appCode = in.readString();
        this.source = in.readString();
        this.type = in.readString();
        this.companyId = in.readString();
        this.fansPortrait = in.readString();
        this.fansPhone = in.readString();
        this.ctime = in.readString();
        this.cuserId = in.readString();
        this.isDel = in.readString();
        this.ctimeStamp = in.readLong();
        this.status = in.readInt();
        this.chatRoom = in.readString();
    }

    /**
     * Android locates the static field by the exact name CREATOR, so it must stay public, static
     * and named this way.
     */
    public static final Parcelable.Creator<JoinedBrachModel> CREATOR = new Parcelable.Creator<JoinedBrachModel>() {
        @Override
        public JoinedBrachModel createFromParcel(Parcel source) {
            return new JoinedBrachModel(source);
        }

        @Override
        public JoinedBrachModel[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new JoinedBrachModel[size];
        }
    };
}
