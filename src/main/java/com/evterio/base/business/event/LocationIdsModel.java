package com.evterio.base.business.event;

/**
 * 定位区域变化事件：直播页（电视/广播）收到后重新请求分类标签
 */
public class LocationIdsModel {
}
