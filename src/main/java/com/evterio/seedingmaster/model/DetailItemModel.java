/*
 * Plain holder for one row of a post-detail list. The type code tells the adapter which of the two
 * payloads the row carries. hasComment is a separate flag, and nothing in this class links it to
 * type or to the payloads.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.PostModel;

/**
 * 帖子详情列表的一行：type 1 为帖子头部（ugcModel），type 2 为一条评论（commentInfo）
 */
public class DetailItemModel {
    /**
     * Nothing here enforces that type matches the payload that is set; any int is accepted.
     */
    private int type;
    private PostModel ugcModel;
    /**
     * Only stored and returned here; whether it is set is up to the code that builds the rows.
     */
    private boolean hasComment;
    private CommentInfo commentInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PostModel getUgcModel() {
        return ugcModel;
    }

    public void setUgcModel(PostModel ugcModel) {
        this.ugcModel = ugcModel;
    }

    public boolean isHasComment() {
        return hasComment;
    }

    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }
}
