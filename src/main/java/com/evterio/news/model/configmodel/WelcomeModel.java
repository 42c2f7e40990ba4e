package com.evterio.news.model.configmodel;

import java.util.List;

/**
 * 欢迎页配置
 */
public class WelcomeModel {

    private String show; // 是否显示
    private String displayTime; // 显示时长（秒）
    private List<ImgsBean> imgs; // 欢迎页图片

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
     * 欢迎页图片
     */
    public static class ImgsBean {
        private String imgUrl; // 图片地址
        private String link; // 点击跳转地址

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
