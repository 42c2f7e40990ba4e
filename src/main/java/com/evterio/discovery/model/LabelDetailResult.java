package com.evterio.discovery.model;

import com.evterio.base.model.BaseBodyDataModel;

//标签详情
public class LabelDetailResult extends BaseBodyDataModel<LabelDetailModel> {

}
