/*
 * Holds the comment switch state as a string, so it is compared as text.
 */
package com.evterio.lingchuan.model;

/**
 * 评论开关：state 为"1"时关闭评论
 */
public class CommentBean {
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
