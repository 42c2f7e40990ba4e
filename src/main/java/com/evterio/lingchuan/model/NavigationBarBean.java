/*
 * Plain holder for the navigation bar settings. All three values are kept as strings, so show and
 * upglide are text rather than booleans, and color stays unparsed.
 */
package com.evterio.lingchuan.model;

/**
 * 导航栏配置：show 是否显示，upglide 上滑隐藏，color 底部菜单选中色
 */
public class NavigationBarBean {
    private String show;
    private String upglide;
    private String color;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getUpglide() {
        return upglide;
    }

    public void setUpglide(String upglide) {
        this.upglide = upglide;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
