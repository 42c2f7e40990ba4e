/*
 * Extends BaseDoc with a results list of CircleListInfo; CircleListResult takes this class as its
 * type argument.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class CircleListModel extends BaseDoc {

    private List<CircleListInfo> results;

    public List<CircleListInfo> getResults() {
        return results;
    }

    public void setResults(List<CircleListInfo> results) {
        this.results = results;
    }

}
