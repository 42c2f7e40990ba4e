/*
 * Row holder for the detail list. type defaults to 0 and commentInfo stays null until they are
 * set.
 */
package com.evterio.ugc.model;

import com.evterio.base.business.model.CommentInfo;

/**
 * 帖子详情列表的一行：type 2 为一条评论
 */
public class DetailItemModel {
    private int type;
    private CommentInfo commentInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }
}
