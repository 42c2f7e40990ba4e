/*
 * Carries one public int, page, which is zero until assigned.
 */
package com.evterio.base.business.event;

/**
 * 返回键事件
 */

public class BackEvent {
    public int page;
}
