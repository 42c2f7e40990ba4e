/*
 * Wraps a list of follow entries in the shared document base, exposing it as results.
 */
package com.evterio.usercenter.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

public class MediaNumFocusModel extends BaseDoc {

    /**
     * Package-private and null until setResults is called.
     */
    List<MediaNumFocusInfo> results;

    public List<MediaNumFocusInfo> getResults() {
        return results;
    }

    public void setResults(List<MediaNumFocusInfo> results) {
        this.results = results;
    }
}
