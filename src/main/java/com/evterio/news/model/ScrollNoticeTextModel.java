/*
 * Holds one scrolling text notice module, extending BaseDoc with the notice text and the address a
 * tap should open.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;

/**
 * 文字滚动公告模块
 */
public class ScrollNoticeTextModel extends BaseDoc {

    private String text; // 公告文字
    private String noticeLink; // 点击跳转地址

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNoticeLink() {
        return noticeLink;
    }

    public void setNoticeLink(String noticeLink) {
        this.noticeLink = noticeLink;
    }
}
