/*
 * Specializes BaseListModel with ChannelItem, the same type argument as TabResult; adds no
 * members.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.model.BaseListModel;

public class SubsribedResult extends BaseListModel<ChannelItem> {
}
