/*
 * Plain response of the moderation calls (releaseContent, changeTop): code 0 means success
 * and message carries the server's text.
 */
package com.evterio.usercenter.bean;

public class Reuslt {
    private int code;
    private String message;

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
}
