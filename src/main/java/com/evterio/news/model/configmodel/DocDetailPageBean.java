/*
 * Carries detail-page display settings: two string flags for the read count and related items, and
 * an int count of related items to show.
 */
package com.evterio.news.model.configmodel;

/**
 * 文章详情配置model
 */
public class DocDetailPageBean {

    private String pvShow; // 阅读数是否显示
    /**
     * A primitive int, so it reads 0 when never set; no range check is done on it.
     */
    private int relatedNum; // 相关推荐显示数量
    private String relatedShow; // 相关推荐是否显示

    public String getRelatedShow() {
        return relatedShow;
    }

    public void setRelatedShow(String relatedShow) {
        this.relatedShow = relatedShow;
    }

    public int getRelatedNum() {
        return relatedNum;
    }

    public void setRelatedNum(int relatedNum) {
        this.relatedNum = relatedNum;
    }


    public String getPvShow() {
        return pvShow;
    }

    public void setPvShow(String pvShow) {
        this.pvShow = pvShow;
    }
}
