package com.evterio.tvandradio;

import com.evterio.base.model.BaseListModel;

/**
 * 节目结果
 */
public class ProgrammeResult extends BaseListModel<ProgrammeInfo> {
}
