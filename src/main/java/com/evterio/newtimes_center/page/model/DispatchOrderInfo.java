/*
 * Data holder for a service request order, used both for dispatch results and for the user's own
 * orders: requester name, service type, locality and address, two time strings, the reply text and
 * images, and a review status. Each field has a plain getter and setter, and every field starts
 * null.
 */
package com.evterio.newtimes_center.page.model;

import java.util.List;

/**
 * 需求点单（派单结果、我的点单）：status "0" 待审核，"1" 已通过
 */
public class DispatchOrderInfo {

    private String userName;
    private String serveType;
    private String locality;
    private String address;
    /**
     * Both times are stored as strings, exactly as received; no parsing happens here.
     */
    private String operationTime;
    private String ctime;
    private String replyMessage;
    /**
     * Images attached to the reply; null until set, so callers must check before iterating.
     */
    private List<String> replyImages;
    /**
     * The status is a String, so it must be compared with the strings "0" and "1", not numbers;
     * calling equals on the constant also copes with null.
     */
    private String status;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getServeType() {
        return serveType;
    }

    public void setServeType(String serveType) {
        this.serveType = serveType;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    public List<String> getReplyImages() {
        return replyImages;
    }

    public void setReplyImages(List<String> replyImages) {
        this.replyImages = replyImages;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
