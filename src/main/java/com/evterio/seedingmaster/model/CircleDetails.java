package com.evterio.seedingmaster.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 圈子详情
 */
public class CircleDetails extends BaseBodyDataModel<CircleListInfo> {
}
