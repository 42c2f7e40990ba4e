/*
 * Carries one public int, type, which is zero until assigned; nothing checks it.
 */
package com.evterio.base.business.event;

/**
 * 评论事件刷新评论列表
 */

public class LoadCommentEvent {
    public int type;
}
