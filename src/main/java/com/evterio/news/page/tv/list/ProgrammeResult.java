/*
 * Response wrapper parsed by the presenter, whose code and data come from BaseListModel, with data
 * typed as a list of ProgrammeInfo.
 */
package com.evterio.news.page.tv.list;

import com.evterio.base.model.BaseListModel;

public class ProgrammeResult extends BaseListModel<ProgrammeInfo> {
}
