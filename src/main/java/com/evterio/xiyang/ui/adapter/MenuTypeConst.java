package com.evterio.xiyang.ui.adapter;

/**
 * @Description: APP底部菜单栏组件类型常量
 */
public class MenuTypeConst {
    /**首页新闻*/
    public static final String COMPONENT_XW = "XW";
    /**通用自定义页面*/
    public static final String COMPONENT_COMMON = "COMMON";
    /**便民区（发现）*/
    public static final String COMPONENT_FX = "FX";
    /**小视频*/
    public static final String COMPONENT_XSP = "XSP";
    /**我的页面*/
    public static final String COMPONENT_WD = "WD";
}
