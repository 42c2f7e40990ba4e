/*
 * Extends BaseDoc with a results list of ArticleInfo; package-private, null until set, returned by
 * reference.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class ScrollNoticeArticleModel extends BaseDoc {
    List<ArticleInfo> results;

    public List<ArticleInfo> getResults() {
        return results;
    }

    public void setResults(List<ArticleInfo> results) {
        this.results = results;
    }
}
