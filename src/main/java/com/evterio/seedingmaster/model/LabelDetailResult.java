/*
 * Binds BaseBodyDataModel to LabelDetailModel, adding no members.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.model.BaseBodyDataModel;

public class LabelDetailResult extends BaseBodyDataModel<LabelDetailModel> {
}
