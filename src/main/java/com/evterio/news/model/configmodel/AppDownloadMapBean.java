package com.evterio.news.model.configmodel;

/**
 * app下载配置
 */
public class AppDownloadMapBean {

    private String show; // 是否显示
    private String url; // 下载地址

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
