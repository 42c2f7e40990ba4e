package com.evterio.base.service;

public interface IComment {

    /**
     * 删除评论
     * @param sid 评论Id
     * @param callback 回调
     */
    void deleteComment(String sid, CommentDeleteCallback callback);

    interface CommentDeleteCallback {
        void onDelete(boolean suc);
    }
}
