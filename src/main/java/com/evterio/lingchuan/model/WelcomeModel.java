/*
 * Plain holder for the launch screen settings. It keeps the show flag, the display time as a
 * string, and a list of ImgsBean entries, each pairing an image URL with a link.
 */
package com.evterio.lingchuan.model;

import java.util.List;

/**
 * 欢迎页（启动广告）配置：show 为"1"时显示 imgs 的第一张图，displayTime 为停留秒数
 */
public class WelcomeModel {
    private String show;
    /**
     * 停留时间（秒）
     */
    private String displayTime;
    /**
     * Null until set; code that takes the first image must check for a null or empty list.
     */
    private List<ImgsBean> imgs;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImgsBean> imgs) {
        this.imgs = imgs;
    }

    /**
     * 欢迎页图片，link 为点击后打开的文章地址
     */
    public static class ImgsBean {
        private String imgUrl;
        private String link;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
