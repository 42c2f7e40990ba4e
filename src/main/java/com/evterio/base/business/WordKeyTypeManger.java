/*
 * Looks up an identifier string for each of three Chinese page labels from a table filled once at
 * class load; unknown or null labels give null.
 */
package com.evterio.base.business;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论跳转页面标识
 *
 */
public class WordKeyTypeManger
{

    /**
     * These two are not final, so any code may reassign them at runtime.
     */
    public static String PAGE_SOUCEID = "oFQgF8";
    public static String PAGE_SOUCENAME = "文明随拍";

    public static final String PAGE_BAOLIAO_TYPE = "报料";
    public static final String PAGE_315_TYPE = "天天315";
    public static final String PAGE_ERSHOU_TYPE = "二手";
    private static Map<String, String> pageTypes = new HashMap<>();

    static {
        pageTypes.put(PAGE_BAOLIAO_TYPE, "hdsD4D"); //报料
        pageTypes.put(PAGE_315_TYPE, "CgfBb2"); //315
        pageTypes.put(PAGE_ERSHOU_TYPE, "DB5lyR");  //二手
    }

    /**
     * 根据键返回例值
     */
    public static String getWordType(String key) {
        return pageTypes.get(key);
    }
}
