/*
 * Adds a list of CommentInfo results to the paging fields from BaseDoc; results is null until set.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * 评论树分页数据
 */
public class CommentTreeListModel extends BaseDoc {
    private List<CommentInfo> results;

    public List<CommentInfo> getResults() {
        return results;
    }

    public void setResults(List<CommentInfo> results) {
        this.results = results;
    }
}
