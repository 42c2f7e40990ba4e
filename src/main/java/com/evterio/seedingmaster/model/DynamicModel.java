/*
 * Extends BaseDoc with a results list of DynamicInfo; DynamicResult takes this class as its type
 * argument.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.DynamicInfo;

import java.util.ArrayList;

public class DynamicModel extends BaseDoc {

    /**
     * Typed as ArrayList, so the setter rejects any other List type.
     */
    private ArrayList<DynamicInfo> results;

    public ArrayList<DynamicInfo> getResults() {
        return results;
    }

    public void setResults(ArrayList<DynamicInfo> results) {
        this.results = results;
    }
}
