/*
 * Wraps a list of ImageTextInfoModel results in a BaseDoc subclass; setResults stores the caller's
 * list uncopied.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class ImageTextModel extends BaseDoc {
    private List<ImageTextInfoModel> results;

    public List<ImageTextInfoModel> getResults() {
        return results;
    }

    public void setResults(List<ImageTextInfoModel> results) {
        this.results = results;
    }
}
