/*
 * Holds a results list of TeamMemberInfo entries on top of BaseDoc's fields. TeamMemberListResult
 * wraps it as its body.
 */
package com.evterio.newtimes_center.page.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class TeamMemberListModel extends BaseDoc {

    private List<TeamMemberInfo> results;

    public List<TeamMemberInfo> getResults() {
        return results;
    }

    public void setResults(List<TeamMemberInfo> results) {
        this.results = results;
    }
}
