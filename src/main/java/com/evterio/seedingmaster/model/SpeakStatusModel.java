/*
 * Plain data holder for one circle member's record, with no logic of its own beyond getters and
 * setters. Most ids and flags are strings, and counters and codes are ints. Creation and update
 * times appear twice: once as strings (ctime, utime) and once as long stamps (ctimeStamp,
 * utimeStamp). Only speakStatus has a non-default starting value.
 */
package com.evterio.seedingmaster.model;

public class SpeakStatusModel {

    private String _id;
    private String companyId;
    /**
     * String form of the creation time; ctimeStamp holds the numeric form, and nothing here keeps
     * the two in step.
     */
    private String ctime;
    private String circleId;
    private String appCode;
    private String cuserId;
    /**
     * Kept as a String rather than a boolean, so callers compare its text value.
     */
    private String isDel;
    private String memberId;
    /**
     * Separate from speakStatus; the two ints are read and written independently.
     */
    private int status;
    private long ctimeStamp;
    private int identity;
    /**
     * A String flag like isDel, not a boolean.
     */
    private String isManager;
    /**
     * A long, unlike ctime and utime, which have both string and numeric forms.
     */
    private long joinTime;
    /**
     * String form of the update time, paired with utimeStamp the same way ctime pairs with
     * ctimeStamp.
     */
    private String utime;
    private long utimeStamp;
    private String uuserId;

    //圈子成员发言状态，默认为1
    private int speakStatus = 1;
    private String memberName;
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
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

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCtimeStamp() {
        return ctimeStamp;
    }

    public void setCtimeStamp(long ctimeStamp) {
        this.ctimeStamp = ctimeStamp;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getIsManager() {
        return isManager;
    }

    public void setIsManager(String isManager) {
        this.isManager = isManager;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public long getUtimeStamp() {
        return utimeStamp;
    }

    public void setUtimeStamp(long utimeStamp) {
        this.utimeStamp = utimeStamp;
    }

    public String getUuserId() {
        return uuserId;
    }

    public void setUuserId(String uuserId) {
        this.uuserId = uuserId;
    }

    public int getSpeakStatus() {
        return speakStatus;
    }

    /**
     * Overwrites the default of 1; any int is accepted, and no range is checked.
     */
    public void setSpeakStatus(int speakStatus) {
        this.speakStatus = speakStatus;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
