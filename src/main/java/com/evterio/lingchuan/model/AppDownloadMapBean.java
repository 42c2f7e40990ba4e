/*
 * Plain holder for the app download entry; show is kept as text rather than a boolean, and both
 * fields stay null until set.
 */
package com.evterio.lingchuan.model;

/**
 * 应用下载配置：show 是否显示，url 下载地址
 */
public class AppDownloadMapBean {
    private String show;
    private String url;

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
