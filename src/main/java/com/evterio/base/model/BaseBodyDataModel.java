/*
 * Generic response envelope filled through its setters; T is the payload type, for example an
 * ArrayList in BaseListModel or DataBean in UserInfo.
 */
package com.evterio.base.model;

/**
 * 接口返回：{"code":0,"message":"","data":{...}}
 */
public class BaseBodyDataModel<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
