package com.evterio.seedingmaster.model;

/**
 * 用户/媒体号详情（queryFansInfo 的 data，与 MediaNumberDetailInfo 相同的字段）
 */
public class MediaFansInfo extends MediaNumberDetailInfo {
}
