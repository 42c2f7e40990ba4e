/*
 * Adds a list of ModuleModel results to the fields of BaseDoc; the list stays null until
 * setResults is called.
 */
package com.evterio.discovery.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.ModuleModel;

import java.util.List;

public class ModuleListModel extends BaseDoc {

    private List<ModuleModel> results;

    public List<ModuleModel> getResults() {
        return results;
    }

    public void setResults(List<ModuleModel> results) {
        this.results = results;
    }
}
