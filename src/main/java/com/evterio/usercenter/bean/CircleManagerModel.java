/*
 * Holds a list of CircleModel entries in results alongside the fields it inherits from BaseDoc;
 * results is null until it is set.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class CircleManagerModel extends BaseDoc {
    private List<CircleModel> results;

    public List<CircleModel> getResults() {
        return results;
    }

    public void setResults(List<CircleModel> results) {
        this.results = results;
    }
}
