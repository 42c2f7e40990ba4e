/*
 * Adds a results list of DynamicInfo items to the BaseDoc fields; FocusApi appends these results
 * to its feed list.
 */
package com.evterio.medianumber.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.DynamicInfo;

import java.util.List;

public class MediaNumPublishListModel extends BaseDoc {

    private List<DynamicInfo> results;

    public List<DynamicInfo> getResults() {
        return results;
    }

    public void setResults(List<DynamicInfo> results) {
        this.results = results;
    }
}
