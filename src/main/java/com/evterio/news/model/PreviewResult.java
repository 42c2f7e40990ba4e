/*
 * Specializes BaseListModel with PreviewInfoModel as its type argument; adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseListModel;

public class PreviewResult extends BaseListModel<PreviewInfoModel>{
}
