/*
 * Plain holder for the target of a reply, with four string fields that start as null and unchecked
 * accessors. The explicit public no-argument constructor lets reflection-based JSON mapping create
 * it before calling the setters.
 */
package com.evterio.base.model;

/**
 * 被回复的评论：被评论对象 id/名称、父评论 id、子评论 id
 */
public class BeComment {

    public BeComment() {
    }

    private String beCommentedId;
    private String beCommentedName;
    private String pid;
    private String scid;

    public String getBeCommentedId() {
        return beCommentedId;
    }

    public void setBeCommentedId(String beCommentedId) {
        this.beCommentedId = beCommentedId;
    }

    public String getBeCommentedName() {
        return beCommentedName;
    }

    public void setBeCommentedName(String beCommentedName) {
        this.beCommentedName = beCommentedName;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }
}
