/*
 * Public fields mapped from JSON; is_recommend is kept as a string, not a boolean.
 */
package com.evterio.base.model;

/**
 * 一个栏目的配置
 */
public class TabDetail {
    public String id;
    public String url;
    public String name;
    public String is_recommend;
}
