/*
 * Extends BaseDoc with a results list of MemberModel; MembersManagerResult takes this class as its
 * type argument.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.MemberModel;

import java.util.List;

public class MembersManagerModel extends BaseDoc {

    private List<MemberModel> results;

    public List<MemberModel> getResults() {
        return results;
    }

    public void setResults(List<MemberModel> results) {
        this.results = results;
    }
}
