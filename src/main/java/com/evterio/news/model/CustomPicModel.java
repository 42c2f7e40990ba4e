/*
 * Holds one custom picture module, extending BaseDoc with an image address and the address a tap
 * on the picture should open.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;

/**
 * 自定义图片模块
 */
public class CustomPicModel extends BaseDoc {

    private String imgUrl; // 图片地址
    private String imgLink; // 点击跳转地址

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }
}
