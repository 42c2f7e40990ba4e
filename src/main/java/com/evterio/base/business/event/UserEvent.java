/*
 * Carries one public string, fansId, which is null until assigned; the class has no behaviour.
 */
package com.evterio.base.business.event;

/**
 * 用户事件
 */

public class UserEvent {
    public String fansId;
}
