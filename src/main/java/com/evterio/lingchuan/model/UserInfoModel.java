/*
 * Holds a single int status, which reads as 0 until set.
 */
package com.evterio.lingchuan.model;

/**
 * 用户状态
 */
public class UserInfoModel {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
