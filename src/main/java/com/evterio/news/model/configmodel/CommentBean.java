package com.evterio.news.model.configmodel;

/**
 * 评论配置
 */
public class CommentBean {

    private String state; // 评论状态

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
