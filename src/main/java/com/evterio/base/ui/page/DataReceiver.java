/*
 * Receives a provider's results: on success the operation, header and filtered models; on failure
 * the operation and an exception that may be null.
 */
package com.evterio.base.ui.page;

import com.evterio.base.model.FeedHead;
import com.evterio.base.model.Model;

import java.util.List;

public interface DataReceiver {

    void onSuccess(DataObserver.Operate op, FeedHead feedHead, List<Model> models);

    void  onFailed(DataObserver.Operate op, Exception e);
}
