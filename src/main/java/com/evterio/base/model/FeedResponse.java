/*
 * Feed payload with public fields for the status code, the paging header and the entity list.
 */
package com.evterio.base.model;

import java.util.List;

/**
 * 信息流接口返回
 */
public class FeedResponse {
    public int code;
    public FeedHead header;
    public List<Entity> entities;
}
