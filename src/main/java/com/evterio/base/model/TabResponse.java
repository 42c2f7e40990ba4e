/*
 * Single public field that receives the response's md5 value.
 */
package com.evterio.base.model;

/**
 * 栏目配置的返回，md5 用于判断配置是否有变化
 */
public class TabResponse {
    public String md5;
}
