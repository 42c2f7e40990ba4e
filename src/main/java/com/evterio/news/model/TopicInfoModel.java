/*
 * Holds the fields of one topic record as private state with a plain getter and setter for each of
 * the 19 fields, doing no checks or conversion. TopicModel carries a list of these and Model holds
 * a single one, so both read the same shape. Time appears twice per event, as a String and as a
 * long, and status appears as an int and as a String; each pair is kept separately.
 */
package com.evterio.news.model;

public class TopicInfoModel {
    private String outerUrl;
    /**
     * An int starting at 0, so an unset count reads the same as a real zero.
     */
    private int viewCount;		//  浏览量
    private String companyId;
    private String utime;		// 更新时间
    private String cuserName;	// 创建用户名称
    private String cuserId;		// 创建用户ID
    private String _id;
    private String thumbnailUrl;	// 缩略图
    /**
     * A text flag rather than a boolean; it is null when never set.
     */
    private String isDel;			// 是否删除
    private String userName;		//  用户名字
    private String appCode;			// 应用ID
    private String remark;			// 描述
    private String ctime;			// 创建时间
    /**
     * Setting ctime does not touch this long, or the reverse; both must be written together to
     * stay consistent, and the same holds for utime and utimeStamp.
     */
    private long ctimeStamp;		// 时间戳
    /**
     * Independent of the int status below; changing one leaves the other stale unless both are
     * set.
     */
    private String status_zh;		// 状态 中文
    private long utimeStamp;		// 更新时间戳
    /**
     * Unlike the Object-typed uuserName in MediaNumInfo, this one is a String.
     */
    private String uuserName;		// 更新用户名字
    private String name;			//专题名字
    private int status;			// 状态

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    /**
     * The accessor keeps the leading underscore of the field name.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getStatus_zh() {
        return status_zh;
    }

    public void setStatus_zh(String status_zh) {
        this.status_zh = status_zh;
    }

    public long getUtimeStamp() {
        return utimeStamp;
    }

    public void setUtimeStamp(long utimeStamp) {
        this.utimeStamp = utimeStamp;
    }

    public String getUuserName() {
        return uuserName;
    }

    public void setUuserName(String uuserName) {
        this.uuserName = uuserName;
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
}
