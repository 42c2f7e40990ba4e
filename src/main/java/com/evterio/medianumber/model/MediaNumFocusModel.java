/*
 * Holds a list of MediaNumFocusInfo entries on top of the BaseDoc fields; FocusApi copies this
 * list into the first item of its feed.
 */
package com.evterio.medianumber.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.MediaNumFocusInfo;

import java.util.List;

public class MediaNumFocusModel extends BaseDoc {
    private List<MediaNumFocusInfo> results;

    public List<MediaNumFocusInfo> getResults() {
        return results;
    }

    public void setResults(List<MediaNumFocusInfo> results) {
        this.results = results;
    }
}
