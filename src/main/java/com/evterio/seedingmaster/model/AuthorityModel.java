/*
 * Holds one record pairing a circle (authorityId, authorityName) with a fan (id, name, portrait,
 * phone), plus company, creator, time, deletion, status, type and source fields. Every member is a
 * field with a getter and setter that store and return the value as given, with no checks and no
 * derived values. AuthorityResult uses it as the type argument of BaseBodyDataModel.
 */
package com.evterio.seedingmaster.model;

public class AuthorityModel {

    /**
     * _id is a separate field from authorityId and fansId; nothing in this class fills, checks or
     * links any of them.
     */
    private String _id;
    private String companyId;//公司id
    private String appCode;
    private String authorityId;//圈子id
    private String authorityName;//圈子name
    private String fansId;//粉丝id
    private String fansName;//粉丝name
    private String fansPortrait;//粉丝头像
    private String fansPhone;//粉丝电话
    /**
     * ctime and ctimeStamp are set separately. Changing one through its setter leaves the other as
     * it was, so a caller that changes the time has to set both.
     */
    private String ctime;//创建时间
    private String cuserId;//创建者用户id
    private String cuserName;//创建者用户name
    /**
     * isDel is a String, not a boolean, so its setter accepts any text, including null.
     */
    private String isDel;//是否删除
    /**
     * As a long field it reads 0 until setCtimeStamp is called.
     */
    private long ctimeStamp;//创建时间时间戳
    /**
     * status and status_zh are separate fields with no mapping between them here. Setting status
     * leaves status_zh untouched, and a new instance starts with 0 and null.
     */
    private int status;//状态
    private String status_zh;//状态中文
    private String type;//类型
    private String source;//来源

    /**
     * The accessor names keep the underscore, so bean-style tools see the properties as _id and
     * status_zh.
     */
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
}
