/*
 * Opens the target in a MarketInfo, using the caller's Context.
 */
package com.evterio.base.service.market;

import android.content.Context;

public interface IMarket {

    void skipActionMarket(Context context, MarketInfo info);
}
