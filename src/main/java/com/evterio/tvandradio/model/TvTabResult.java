/*
 * Types the BaseListModel list wrapper with LiveTvItem entries and adds nothing else.
 */
package com.evterio.tvandradio.model;

import com.evterio.base.business.model.LiveTvItem;
import com.evterio.base.model.BaseListModel;

public class TvTabResult extends BaseListModel<LiveTvItem> {
}
