/*
 * Plain data holder for one circle entry. Each field has a getter and setter that store and return
 * the value unchanged, with no checks. String fields start null, ctimeStamp and sum start at 0,
 * and memberName alone starts as an empty string, so callers reading other fields must allow for
 * null.
 */
package com.evterio.usercenter.bean;

public class CircleModel {

    private String _id;
    private String circleId;
    private String circleName;
    private String coverPhoto;
    private String circleType;
    private String commentCheck;
    private String replyCheck;
    private String companyId;
    private String cuserId;
    private String inviteUser;
    /**
     * ctime is a String and ctimeStamp is a long, each with its own setter. One can be filled
     * while the other stays null or 0, so code that reads one must not assume the other matches.
     */
    private String ctime;
    private long ctimeStamp;
    /**
     * sum is an int that defaults to 0, so an unset count and a real count of zero look the same
     * to callers.
     */
    private int sum;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    /**
     * Because of this initial value, getMemberName stays non-null until setMemberName(null) is
     * called, unlike the other String getters, which return null when unset.
     */
    private String memberName = "";

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getCircleType() {
        return circleType;
    }

    public void setCircleType(String circleType) {
        this.circleType = circleType;
    }

    public String getCommentCheck() {
        return commentCheck;
    }

    public void setCommentCheck(String commentCheck) {
        this.commentCheck = commentCheck;
    }

    public String getReplyCheck() {
        return replyCheck;
    }

    public void setReplyCheck(String replyCheck) {
        this.replyCheck = replyCheck;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public long getCtimeStamp() {
        return ctimeStamp;
    }

    public void setCtimeStamp(long ctimeStamp) {
        this.ctimeStamp = ctimeStamp;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public String getInviteUser() {
        return inviteUser;
    }

    public void setInviteUser(String inviteUser) {
        this.inviteUser = inviteUser;
    }

    public String getCtime() {
        return ctime;
    }



    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
