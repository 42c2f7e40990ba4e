/*
 * Holds a page of CommentInfo entries in results, together with the fields it inherits from
 * BaseDoc; results is null until it is set.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class CommentsModel extends BaseDoc {
    private List<CommentInfo> results;

    public List<CommentInfo> getResults() {
        return results;
    }

    public void setResults(List<CommentInfo> results) {
        this.results = results;
    }
}
