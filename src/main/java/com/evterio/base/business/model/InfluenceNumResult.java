package com.evterio.base.business.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 只关心 code 的操作结果
 */
public class InfluenceNumResult extends BaseBodyDataModel<Object> {
}
