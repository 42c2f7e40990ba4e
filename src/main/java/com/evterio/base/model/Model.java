/*
 * Wraps one Entity for display and adds its list position and the feed request time. The entity is
 * fixed at construction and may be null, in which case getTemplate returns null.
 */
package com.evterio.base.model;

/**
 * 卡片的数据模型
 */
public class Model {
    private final Entity entity;
    private int position;
    private long feedRequestTime;

    public Model(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public String getTemplate() {
        return entity == null ? null : entity.templateType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getFeedRequestTime() {
        return feedRequestTime;
    }

    public void setFeedRequestTime(long feedRequestTime) {
        this.feedRequestTime = feedRequestTime;
    }
}
