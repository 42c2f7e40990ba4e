/*
 * Two public strings, both null until the sender assigns them; nothing validates them.
 */
package com.evterio.base.business.event;

/**
 * 关注事件
 */

public class AttentionEvent {
    public String status;//关注状态 eg:no
    public String userId;//媒体号id
}
