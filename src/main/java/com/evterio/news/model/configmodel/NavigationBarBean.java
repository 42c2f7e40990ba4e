/*
 * Holds two string flags for the navigation bar, whether it shows and its scroll-up effect,
 * through plain getters and setters with no validation.
 */
package com.evterio.news.model.configmodel;

public class NavigationBarBean {

    /**
     * 导航条是否显示
     */
    private String show;

    /**
     * 导航上滑动效果
     */
    private String upglide;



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
}
