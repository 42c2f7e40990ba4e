package com.evterio.discovery.model;

import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.model.BaseBodyDataModel;

/**
 * 元件详情
 * */
public class ModuleResult extends BaseBodyDataModel<ModuleModel> {
}
