/*
 * Plain holder for the logo settings; show is a text flag, not a boolean, and both fields stay
 * null until set.
 */
package com.evterio.lingchuan.model;

/**
 * 顶部logo配置：show 为"1"时显示，imgUrl 为logo地址
 */
public class LogoBean {
    private String show;
    private String imgUrl;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
