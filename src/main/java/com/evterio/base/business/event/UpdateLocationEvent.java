/*
 * Carries one public string, locationAddress, which is null until assigned.
 */
package com.evterio.base.business.event;

/**
 * 更新定位信息
 */

public class UpdateLocationEvent {
    public String locationAddress;//定位地址
}
