/*
 * Holds a results list of ActionInfo entries on top of the fields BaseDoc supplies. The list is
 * read and replaced through its getter and setter.
 */
package com.evterio.newtimes_center.page.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class ActionListModel extends BaseDoc {

    private List<ActionInfo> results;

    public List<ActionInfo> getResults() {
        return results;
    }

    public void setResults(List<ActionInfo> results) {
        this.results = results;
    }
}
