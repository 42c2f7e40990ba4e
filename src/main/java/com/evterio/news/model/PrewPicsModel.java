/*
 * Carries a picture preview request: a list of image addresses and the index of the one to show
 * first.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * h5页面传来的预览图片信息
 */
public class PrewPicsModel {

    private List<String> imags; // 图片地址
    /**
     * Index into imags; nothing checks it against the list size.
     */
    private int index; // 当前位置

    public List<String> getImags() {
        return imags;
    }

    public void setImags(List<String> imags) {
        this.imags = imags;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
