/*
 * Fixes the shared body-data wrapper's payload type to ModuleDetailModel and adds nothing else.
 */
package com.evterio.base.business.model;

import com.evterio.base.model.BaseBodyDataModel;

public class ModuleDetailResult extends BaseBodyDataModel<ModuleDetailModel> {
}
