/*
 * Plain data holder for one follow record, with a getter and setter for each field that store and
 * return the value unchanged. All String fields start null and ctime_Long starts at 0, so a record
 * filled only in part still carries nulls that callers must allow for before using or displaying
 * them.
 */
package com.evterio.usercenter.bean;

public class MyFansInfo {

    private String _id;
    /**
     * followId, userId and beFollowedId are three independent ids. Nothing here checks that they
     * differ from or agree with each other, so any such rule must be kept by the code that sets
     * them.
     */
    private String followId;
    private String thumbnail;
    private String userName;
    private String companyId;
    private String beFollowedType;
    private String beFollowedName;
    /**
     * ctime, a String, and ctime_Long, a long, have separate setters. They can be out of step, for
     * example when ctime is filled but ctime_Long is still 0.
     */
    private String ctime;
    private String userId;
    private String appCode;
    /**
     * type and beFollowedType are both free Strings, and no allowed set of values is enforced
     * here.
     */
    private String type;
    private String beFollowedId;
    private long ctime_Long;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getBeFollowedType() {
        return beFollowedType;
    }

    public void setBeFollowedType(String beFollowedType) {
        this.beFollowedType = beFollowedType;
    }

    public String getBeFollowedName() {
        return beFollowedName;
    }

    public void setBeFollowedName(String beFollowedName) {
        this.beFollowedName = beFollowedName;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBeFollowedId() {
        return beFollowedId;
    }

    public void setBeFollowedId(String beFollowedId) {
        this.beFollowedId = beFollowedId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCtime_Long() {
        return ctime_Long;
    }

    public void setCtime_Long(long ctime_Long) {
        this.ctime_Long = ctime_Long;
    }
}
