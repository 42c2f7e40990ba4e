/*
 * Holds a results list of WishTeamInfo entries beside BaseDoc's fields. WishTeamListResult wraps
 * it as its body.
 */
package com.evterio.newtimes_center.page.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class WishTeamListModel extends BaseDoc {
    private List<WishTeamInfo> results;

    public List<WishTeamInfo> getResults() {
        return results;
    }

    public void setResults(List<WishTeamInfo> results) {
        this.results = results;
    }
}
