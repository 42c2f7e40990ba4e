/*
 * A page of UgcModel entries under results, plus whatever fields BaseDoc adds; results is null
 * until set.
 */
package com.evterio.ugc.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class NoteList extends BaseDoc {

    private List<UgcModel> results;

    public List<UgcModel> getResults() {
        return results;
    }

    public void setResults(List<UgcModel> results) {
        this.results = results;
    }
}
