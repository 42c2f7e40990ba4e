/*
 * Holds one detail record with a name, thumbnail, remark, description, external link fields, role
 * group, cache flag, creator and company fields, a sort order and three counters. Each value is
 * read and written through a getter and setter that store it as given. LabelDetailResult uses it
 * as its type argument.
 */
package com.evterio.seedingmaster.model;

public class LabelDetailModel {

    private String _id;
    private String name;
    /**
     * status (an int) and status_zh (a String) are stored separately; nothing here derives one
     * from the other.
     */
    private int status;
    private String thumbnailUrl;
    private String remark;
    /**
     * type is free text here, unlike status, which is an int; neither value is checked.
     */
    private String type;//应用类别
    private String describe;
    /**
     * outerUrl and outerStatus are separate fields, so a URL can be stored whatever the status
     * text holds.
     */
    private String outerUrl;//外链h5
    private String outerStatus;
    private String authority;//角色组
    /**
     * isCache and isDel are Strings rather than booleans, and their setters accept any text,
     * including null.
     */
    private String isCache;//缓存标识
    private String userName;//用户账号
    private String status_zh;
    private String cuserId;
    private String companyId;
    private String appCode;
    private String ctime;
    /**
     * ctimeStamp is a long and ctime a String, and each setter changes only its own field.
     */
    private long ctimeStamp;
    private String isDel;
    private String cuserName;
    /**
     * order is a long, so sort values beyond the int range fit. Like the counters below, it reads
     * 0 until set.
     */
    private long order;//排序
    /**
     * supportNum, befollowNum and postNum are ints that start at 0. The class has no increment
     * methods, so each change replaces the whole value through its setter.
     */
    private int supportNum;//点赞
    private int befollowNum;//被关注
    private int postNum;//内容

    /**
     * get_id and getStatus_zh keep the underscore, which gives the bean property names _id and
     * status_zh.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getOuterStatus() {
        return outerStatus;
    }

    public void setOuterStatus(String outerStatus) {
        this.outerStatus = outerStatus;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getIsCache() {
        return isCache;
    }

    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStatus_zh() {
        return status_zh;
    }

    public void setStatus_zh(String status_zh) {
        this.status_zh = status_zh;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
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

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public int getBefollowNum() {
        return befollowNum;
    }

    public void setBefollowNum(int befollowNum) {
        this.befollowNum = befollowNum;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }
}
