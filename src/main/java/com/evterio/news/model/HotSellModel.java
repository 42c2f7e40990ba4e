/*
 * Wraps a list of HotSellInfoModel results in a BaseDoc subclass; setResults keeps the caller's
 * list reference.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class HotSellModel extends BaseDoc {
    private List<HotSellInfoModel> results;

    public List<HotSellInfoModel> getResults() {
        return results;
    }

    public void setResults(List<HotSellInfoModel> results) {
        this.results = results;
    }
}
