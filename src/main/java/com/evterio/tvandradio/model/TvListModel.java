/*
 * Holds the list of items in a result document on top of what BaseDoc carries; results stays null
 * until set.
 */
package com.evterio.tvandradio.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class TvListModel extends BaseDoc {


    private List<TvItemModel> results;

    public List<TvItemModel> getResults() {
        return results;
    }

    public void setResults(List<TvItemModel> results) {
        this.results = results;
    }
}
