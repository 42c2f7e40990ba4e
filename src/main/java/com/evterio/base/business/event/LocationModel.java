/*
 * Holds a response with an int code, a message and a list of DataBean entries. DataBean declares
 * no fields, so each entry carries no values of its own, and data stays null until set.
 */
package com.evterio.base.business.event;

import java.util.List;

/**
 * 产品分组列表（queryCompanyGroup）返回：{"code":0,"message":"","data":[...]}
 */
public class LocationModel {
    private int code;
    private String message;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
    }
}
