/*
 * Binds the TvListModel payload type into the BaseBodyDataModel wrapper.
 */
package com.evterio.tvandradio.model;

import com.evterio.base.model.BaseBodyDataModel;

public class TvListResult extends BaseBodyDataModel<TvListModel> {

}
