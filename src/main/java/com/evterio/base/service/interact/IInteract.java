package com.evterio.base.service.interact;

public interface IInteract {


    /***
     * 查询评论数
     * @param info 内容基本信息
     * @param callback 回调
     */
    void queryCommentsCount(SupportInfo info, CommentsCountCallback callback);
    /**
     * 查询点赞
     * @param sid id
     * @param callback 回调
     */
    void checkSupport(String sid, SupportCallback callback);

    void addOneCount(SupportInfo info, int actionType ,SupportCallback callback);

    @Deprecated
    void addSupport(SupportInfo info, SupportCallback callback);

    @Deprecated
    void cancelSupport(SupportInfo info, SupportCallback callback);

    /***
     * 文章阅读/或其他数量+ 1 (分享、评论)
     */
    @Deprecated
    void addPv(PvInfo info, PvCallback callback);

    void addPvNew(PvInfo info, PvCallback callback);


    /***
     * 文章点赞
     */

    void addSupportNew(SupportInfo info, SupportCallback callback);


    /***
     * 文章取消点赞
     */
    void cancelSupportNew(SupportInfo info, SupportCallback callback);

}
