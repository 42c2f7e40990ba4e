/*
 * Extends BaseDoc with a private results list of NoticesInfo, null until set and returned by
 * reference.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class NoticesModel extends BaseDoc {
    private List<NoticesInfo> results;

    public List<NoticesInfo> getResults() {
        return results;
    }

    public void setResults(List<NoticesInfo> results) {
        this.results = results;
    }
}
