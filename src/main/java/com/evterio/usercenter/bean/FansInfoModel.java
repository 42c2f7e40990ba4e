/*
 * Holds a list of FansInfo entries in results alongside the fields it inherits from BaseDoc;
 * results is null until set.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class FansInfoModel extends BaseDoc {
    private List<FansInfo> results;

    public List<FansInfo> getResults() {
        return results;
    }

    public void setResults(List<FansInfo> results) {
        this.results = results;
    }
}
