package com.evterio.discovery.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 是否已加入
 * */
public class JoinedResult extends BaseBodyDataModel<JoinedModel> {
}
