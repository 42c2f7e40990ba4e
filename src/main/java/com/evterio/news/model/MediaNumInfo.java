/*
 * Carries the attributes of one media account as plain mutable state: identity and contact
 * strings, follower and content counters, creation data and an attachment list. Every one of the
 * 24 fields has a matching getter and setter that only reads or writes it, with no checks,
 * conversion or defaults beyond Java's own. Instances appear singly in Model and as the results
 * list of MediaNumModel, so a change to a field or accessor here reaches both.
 */
package com.evterio.news.model;

import java.util.List;

public class MediaNumInfo {
    private String _id;
    /**
     * Held as a String rather than a boolean, with the getter named getIsFollow; an unset value
     * reads back as null, so calling equals on the returned value can throw.
     */
    private String isFollow;
    private String fansId;
    /**
     * This and the other int counters default to 0, so an object whose value was never set cannot
     * be told apart from one explicitly set to 0.
     */
    private int status;
    private String colorfulCloudIdCard;  //身证号
    private String colorfulCloudName;    //用户名
    private int volumeOfAttention;    //粉丝量
    private String appCode;
    private String ctime;
    /**
     * Stored independently of the ctime string; setting one never updates the other, so both must
     * be written together to stay in step.
     */
    private long ctimeStamp;
    /**
     * Another flag kept as text, with the same null behaviour as isFollow.
     */
    private String isDel;
    private String colorfulCloudBusinessLicense;   //营业执照
    private String colorfulCloudEmail;   //邮箱号
    private int volumeOfFollowed;   //关注量
    private String companyId;
    private String colorfulCloudPhone;   //手机号
    private String cuserId;
    /**
     * Declared as Object, unlike the String name fields, so readers must check the runtime type
     * before casting; the same applies to cuserName.
     */
    private Object uuserName;
    private Object cuserName;
    private String nickname;
    private String thumbnail;
    private int contentNum;
    private int likeNum;
    /**
     * Null until setColorfulCloudAnnex is called; the getter returns and the setter stores the
     * same list reference, so changes made through either side show up in this object.
     */
    private List<String> colorfulCloudAnnex;  //上传文件数组

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * The accessor names mirror the underscored field name exactly; keep the field and both
     * accessors matched when renaming.
     */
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

    public List<String>  getColorfulCloudAnnex() {
        return colorfulCloudAnnex;
    }

    public void setColorfulCloudAnnex(List<String> colorfulCloudAnnex) {
        this.colorfulCloudAnnex = colorfulCloudAnnex;
    }
}
