/*
 * Carries one public int, add, that the sender sets; the class has no behaviour.
 */
package com.evterio.base.business.event;

/**
 * 点赞事件
 */

public class AddLikeEvent {
    public int add;
}
