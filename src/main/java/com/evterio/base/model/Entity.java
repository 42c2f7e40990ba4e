/*
 * Public fields: recoid and ftime default to empty strings, while templateType defaults to null.
 */
package com.evterio.base.model;

/**
 * 信息流中的一条数据，templateType 决定用哪种卡片展示
 */
public class Entity {
    public String templateType;
    public String recoid = "";
    public String ftime = "";
}
