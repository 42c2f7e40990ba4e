/*
 * Extends BaseDoc with a results list of LabelModel items; the getter returns the stored list
 * itself. LabelListResult carries it.
 */
package com.evterio.discovery.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.LabelModel;

import java.util.List;

public class LabelListModel extends BaseDoc {

    private List<LabelModel> results;

    public List<LabelModel> getResults() {
        return results;
    }

    public void setResults(List<LabelModel> results) {
        this.results = results;
    }
}
