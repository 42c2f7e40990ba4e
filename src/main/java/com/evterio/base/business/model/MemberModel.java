/*
 * Carries one member's profile and standing: identity, counters, join time, int flags and a
 * speaking status. It is a plain holder, and each value passes unchanged through its getter and
 * setter.
 */
package com.evterio.base.business.model;

public class MemberModel {

    private int fanCount;
    private int identity;
    /**
     * isAttention and isManager are int flags rather than booleans, so any value is accepted and
     * its meaning is left to callers.
     */
    private int isAttention;
    private int isManager;
    /**
     * joinTime is a long, and this class does not fix its unit.
     */
    private long joinTime;
    private String memberId;
    private String memberName;
    private String memberPhoto;
    private int position;
    /**
     * pvCount and fanCount start at 0, so a missing count reads as zero.
     */
    private int pvCount;
    private int status;
    private String userDesc;
    private String _id;
    /**
     * speakStatus: 0 禁言, 1 不禁
     */
    private int speakStatus = 1;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getPvCount() {
        return pvCount;
    }

    public void setPvCount(int pvCount) {
        this.pvCount = pvCount;
    }

    public int getFanCount() {
        return fanCount;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMemberPhoto() {
        return memberPhoto;
    }

    public void setMemberPhoto(String memberPhoto) {
        this.memberPhoto = memberPhoto;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    /**
     * An instance whose value is never set returns 1 here because of the field's initializer.
     */
    public int getSpeakStatus() {
        return speakStatus;
    }

    /**
     * Stores any int as given; values other than 0 and 1 are not rejected.
     */
    public void setSpeakStatus(int speakStatus) {
        this.speakStatus = speakStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
