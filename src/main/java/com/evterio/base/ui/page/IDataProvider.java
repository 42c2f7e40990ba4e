/*
 * Minimal paging source: attach a receiver, ask whether more pages exist, start a request.
 */
package com.evterio.base.ui.page;

public interface IDataProvider {

    void setDataReceiver(DataReceiver dataReceiver);

    boolean hasMore();

    void request(DataObserver.OpParam param);

}
