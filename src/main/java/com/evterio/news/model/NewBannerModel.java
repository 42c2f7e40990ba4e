/*
 * Extends BaseDoc with a private results list of NewBannerInfo, null until set and returned by
 * reference.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class NewBannerModel extends BaseDoc {

    private List<NewBannerInfo> results;

    public List<NewBannerInfo> getResults() {
        return results;
    }

    public void setResults(List<NewBannerInfo> results) {
        this.results = results;
    }
}
