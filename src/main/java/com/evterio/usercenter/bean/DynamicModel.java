/*
 * Holds a list of DynamicInfo entries in results, together with the fields it inherits from
 * BaseDoc; results is null until it is set.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.DynamicInfo;

import java.util.List;

public class DynamicModel extends BaseDoc {
    private List<DynamicInfo> results;

    public List<DynamicInfo> getResults() {
        return results;
    }

    public void setResults(List<DynamicInfo> results) {
        this.results = results;
    }
}
