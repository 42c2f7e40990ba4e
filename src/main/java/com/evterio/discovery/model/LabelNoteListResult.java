package com.evterio.discovery.model;

import com.evterio.base.business.model.PostModel;
import com.evterio.base.model.BaseListModel;

/**
 * 标签笔记
 * */
public class LabelNoteListResult extends BaseListModel<PostModel> {
}
