package com.evterio.base.business.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 内容详情查询结果
 */

public class ContentDetailResult extends BaseBodyDataModel<ContentDetailModel> {

}
