/*
 * Carries one circle's settings and counts: join, comment and reply check values, cover photo,
 * description, member and fans counts, and creator, company and time fields. Getters and setters
 * store and return each value as given. CircleListModel holds a list of these as its results. The
 * only behaviour beyond storage is toString, which builds one line of text in the form
 * CircleListInfo{...}.
 */
package com.evterio.seedingmaster.model;

public class CircleListInfo {

    /**
     * _id and circleId are two separate String fields, and neither setter writes the other.
     */
    private String _id;
    /**
     * joinCheck, commentCheck, replyCheck, disabledCircle and enableJoin are all Strings, so this
     * class does not fix which values they may hold.
     */
    private String joinCheck;//是否需要验证
    private String companyId;
    private String commentCheck;
    private String coverPhoto;//封面
    /**
     * memberCount and fansCount are plain ints that default to 0. Nothing here keeps them
     * non-negative or in step with each other.
     */
    private int memberCount;
    private String description;
    private String ctime;
    private String replyCheck;
    private String appCode;
    private String circleName;
    private String cuserId;
    private String isDel;
    /**
     * ctimeStamp and ctime are set independently, and each setter changes only its own field.
     */
    private long ctimeStamp;
    private String disabledCircle;
    private String circleId;
    private String companyName;
    private String enableJoin;
    private int fansCount;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getEnableJoin() {
        return enableJoin;
    }

    public void setEnableJoin(String enableJoin) {
        this.enableJoin = enableJoin;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getJoinCheck() {
        return joinCheck;
    }

    public void setJoinCheck(String joinCheck) {
        this.joinCheck = joinCheck;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCommentCheck() {
        return commentCheck;
    }

    public void setCommentCheck(String commentCheck) {
        this.commentCheck = commentCheck;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getReplyCheck() {
        return replyCheck;
    }

    public void setReplyCheck(String replyCheck) {
        this.replyCheck = replyCheck;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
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

    public String getDisabledCircle() {
        return disabledCircle;
    }

    public void setDisabledCircle(String disabledCircle) {
        this.disabledCircle = disabledCircle;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    @Override
    public String toString() {
        // Each String field is wrapped in single quotes, and ctimeStamp and fansCount are appended
        // bare. For example, _id "a1" and fansCount 5 give _id='a1' and fansCount=5. A null String
        // prints as 'null', because string concatenation turns null into that text.
        return "CircleListInfo{" +
                "_id='" + _id + '\'' +
                ", joinCheck='" + joinCheck + '\'' +
                ", companyId='" + companyId + '\'' +
                ", commentCheck='" + commentCheck + '\'' +
                ", coverPhoto='" + coverPhoto + '\'' +
                ", description='" + description + '\'' +
                ", ctime='" + ctime + '\'' +
                ", replyCheck='" + replyCheck + '\'' +
                ", appCode='" + appCode + '\'' +
                ", circleName='" + circleName + '\'' +
                ", cuserId='" + cuserId + '\'' +
                ", isDel='" + isDel + '\'' +
                ", ctimeStamp=" + ctimeStamp +
                ", disabledCircle='" + disabledCircle + '\'' +
                ", companyName='" + companyName + '\'' +
                ", fansCount=" + fansCount +
                '}';
    }
}
