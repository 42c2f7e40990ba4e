/*
 * Extends BaseDoc with a results list of JoinedBrachModel entries; the getter returns the stored
 * list itself, possibly null.
 */
package com.evterio.discovery.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class JoinedModel extends BaseDoc {
    private List<JoinedBrachModel> results;

    public List<JoinedBrachModel> getResults() {
        return results;
    }

    public void setResults(List<JoinedBrachModel> results) {
        this.results = results;
    }
}
