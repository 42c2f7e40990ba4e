/*
 * Carries a list of DispatchOrderInfo orders in results, in addition to what BaseDoc provides.
 * DispatchOrderListResult uses it as its body type.
 */
package com.evterio.newtimes_center.page.model;

import com.evterio.base.business.model.BaseDoc;

import java.util.List;

/*
 *Desc：订单列表数据
 */
public class DispatchOrderListModel extends BaseDoc {
    private List<DispatchOrderInfo> results;

    public List<DispatchOrderInfo> getResults() {
        return results;
    }

    public void setResults(List<DispatchOrderInfo> results) {
        this.results = results;
    }

}
