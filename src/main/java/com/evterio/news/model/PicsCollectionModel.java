/*
 * Extends BaseDoc with a results list of PicsCollectionInfo; the field is package-private and null
 * until set.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class PicsCollectionModel extends BaseDoc {
    List<PicsCollectionInfo> results;

    public List<PicsCollectionInfo> getResults() {
        return results;
    }

    public void setResults(List<PicsCollectionInfo> results) {
        this.results = results;
    }
}
