/*
 * Holds a results list of OrganizeInfo entries alongside BaseDoc's fields. OrganizeResult uses it
 * as its body type.
 */
package com.evterio.newtimes_center.page.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class OrganizeModel extends BaseDoc {

    private List<OrganizeInfo> results;

    public List<OrganizeInfo> getResults() {
        return results;
    }

    public void setResults(List<OrganizeInfo> results) {
        this.results = results;
    }
}
