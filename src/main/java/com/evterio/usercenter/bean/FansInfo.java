/*
 * One fan returned by the member search (queryV2Fans4page). circleStatus is the fan's
 * state in the searched circle: "2" not invited, "0" invited, anything else already joined.
 */
package com.evterio.usercenter.bean;

public class FansInfo {
    /**
     * _id keeps its underscore in the accessor names get_id and set_id, so bean-style mapping sees
     * a property named _id.
     */
    private String _id;
    private String name;
    private String thumbnail;
    private String phone;
    /**
     * fanCount and identity are ints and read 0 when never set.
     */
    private int fanCount;
    private int identity;
    /**
     * circleStatus is a String, so compare it with equals against "2" or "0", not with == and not
     * as a number.
     */
    private String circleStatus;
    private String companyId;
    /**
     * ctime is kept as the raw string; nothing here parses it.
     */
    private String ctime;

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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getFanCount() {
        return fanCount;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getCircleStatus() {
        return circleStatus;
    }

    public void setCircleStatus(String circleStatus) {
        this.circleStatus = circleStatus;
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
}
