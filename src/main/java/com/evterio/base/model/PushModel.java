/*
 * Holds the extra fields of a push notification as six strings filled through setters. Any field
 * missing from the payload stays null, so callers reading docid, url or link must handle null.
 */
package com.evterio.base.model;

/**
 * 推送通知的附加信息（cn.jpush.android.EXTRA）
 */
public class PushModel {
    private String articleType;
    private String docid;
    private String title;
    /**
     * url and link are separate fields; the class does not choose between them or derive one from
     * the other.
     */
    private String url;
    private String type;
    private String link;

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
