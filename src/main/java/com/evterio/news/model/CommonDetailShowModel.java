/*
 * Pairs an int type tag with an ArticleInfo. The class defines four tag constants, 4096 through
 * 4099, consecutive in that order.
 */
package com.evterio.news.model;

public class CommonDetailShowModel {
    public static final int WEBVIEW_HEAD_TYPE = 4096;
    public static final int TITLE_TYPE = 4097;
    public static final int ARTICLE_TYPE = 4098;
    public static final int NO_ARTICLE_TYPE = 4099;
    /**
     * Starts at 0, which matches none of the constants, until setType is called. setType accepts
     * any int without checking it.
     */
    private int type;
    private ArticleInfo articleModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArticleInfo getArticleModel() {
        return articleModel;
    }

    public void setArticleModel(ArticleInfo articleModel) {
        this.articleModel = articleModel;
    }
}
