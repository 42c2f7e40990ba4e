/*
 * Extends BaseDoc with a list of MediaNumInfo under results, null until set and passed through by
 * reference.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class MediaNumModel extends BaseDoc {
    List<MediaNumInfo> results;

    public List<MediaNumInfo> getResults() {
        return results;
    }

    public void setResults(List<MediaNumInfo> results) {
        this.results = results;
    }
}
