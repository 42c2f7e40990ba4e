/*
 * Holds a list of MemberModel entries in results, together with the fields it inherits from
 * BaseDoc; results is null until it is set.
 */
package com.evterio.usercenter.bean;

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
