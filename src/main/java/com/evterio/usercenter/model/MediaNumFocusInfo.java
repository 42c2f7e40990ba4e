/*
 * Holds one entry of a media-account follow list, plus two fields that carry list-row state. Every
 * member is a plain getter/setter pair with no logic, so the class only stores what a caller or
 * parser puts in. Primitive fields read as 0 or false when never set, and object fields read as
 * null.
 */
package com.evterio.usercenter.model;

import java.util.List;

public class MediaNumFocusInfo {

    /**
     * The accessors are get_id and set_id, keeping the leading underscore of the field name
     * exactly.
     */
    private String _id;
    private String fansId;
    private String nickname;
    private String thumbnail;
    /**
     * Like identity, contentNum and likeNum, this is a primitive int, so a value that was never
     * set reads as 0 and can't be told apart from a real 0.
     */
    private int status;
    private String colorfulCloudIdCard;
    private String colorfulCloudName;
    private String colorfulCloudBusinessLicense;
    private String colorfulCloudEmail;
    private String colorfulCloudPhone;
    private int identity;
    private String companyId;
    private String cuserId;
    private String appCode;
    /**
     * ctime is kept as a string and ctimeStamp as a long; nothing in this class derives one from
     * the other or keeps them in step.
     */
    private String ctime;
    private long ctimeStamp;
    private String isDel;
    /**
     * Typed as Object, so a caller must check the runtime type before casting; the same holds for
     * cuserName.
     */
    private Object uuserName;
    private Object cuserName;
    private int contentNum;
    private int likeNum;
    /**
     * Null until set; the getter hands back the stored list itself, so changes made through it
     * change this entry.
     */
    private List<String> colorfulCloudAnnex;
    /**
     * Row index of this entry in a list, set by whoever fills the list; it defaults to 0.
     */
    private int position; //列表位置
    /**
     * Starts as true, so a newly built entry reads as followed until setFocus(false) is called.
     */
    private boolean isFocus = true; //是否关注

    /**
     * Plain counters that change only through their setters; no arithmetic on them happens here.
     */
    private int volumeOfFollowed;
    private int volumeOfAttention;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isFocus() {
        return isFocus;
    }

    /**
     * Paired with isFocus() rather than getFocus(), matching the boolean field's name.
     */
    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getColorfulCloudIdCard() {
        return colorfulCloudIdCard;
    }

    public void setColorfulCloudIdCard(String colorfulCloudIdCard) {
        this.colorfulCloudIdCard = colorfulCloudIdCard;
    }

    public String getColorfulCloudName() {
        return colorfulCloudName;
    }

    public void setColorfulCloudName(String colorfulCloudName) {
        this.colorfulCloudName = colorfulCloudName;
    }

    public int getVolumeOfFollowed() {
        return volumeOfFollowed;
    }

    public void setVolumeOfFollowed(int volumeOfFollowed) {
        this.volumeOfFollowed = volumeOfFollowed;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public String getColorfulCloudBusinessLicense() {
        return colorfulCloudBusinessLicense;
    }

    public void setColorfulCloudBusinessLicense(String colorfulCloudBusinessLicense) {
        this.colorfulCloudBusinessLicense = colorfulCloudBusinessLicense;
    }

    public String getColorfulCloudEmail() {
        return colorfulCloudEmail;
    }

    public void setColorfulCloudEmail(String colorfulCloudEmail) {
        this.colorfulCloudEmail = colorfulCloudEmail;
    }

    public int getVolumeOfAttention() {
        return volumeOfAttention;
    }

    public void setVolumeOfAttention(int volumeOfAttention) {
        this.volumeOfAttention = volumeOfAttention;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getColorfulCloudPhone() {
        return colorfulCloudPhone;
    }

    public void setColorfulCloudPhone(String colorfulCloudPhone) {
        this.colorfulCloudPhone = colorfulCloudPhone;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public long getCtimeStamp() {
        return ctimeStamp;
    }

    public void setCtimeStamp(long ctimeStamp) {
        this.ctimeStamp = ctimeStamp;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public Object getUuserName() {
        return uuserName;
    }

    public void setUuserName(Object uuserName) {
        this.uuserName = uuserName;
    }

    public Object getCuserName() {
        return cuserName;
    }

    public void setCuserName(Object cuserName) {
        this.cuserName = cuserName;
    }

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public List<String> getColorfulCloudAnnex() {
        return colorfulCloudAnnex;
    }

    public void setColorfulCloudAnnex(List<String> colorfulCloudAnnex) {
        this.colorfulCloudAnnex = colorfulCloudAnnex;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }
}
