package com.evterio.news.model.configmodel;

/**
 * 顶部logo配置
 */
public class LogoBean {

    private String show; // 是否显示 1显示
    private String imgUrl; // logo图片地址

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
