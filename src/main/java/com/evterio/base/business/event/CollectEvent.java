/*
 * Carries one public int, add, which is zero until assigned; the class has no behaviour.
 */
package com.evterio.base.business.event;

/**
 * 收藏事件
 */

public class CollectEvent {
    public int add;
}
