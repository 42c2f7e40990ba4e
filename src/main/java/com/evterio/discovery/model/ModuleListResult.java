/*
 * Binds BaseBodyDataModel's type parameter to ModuleListModel, adding no members.
 */
package com.evterio.discovery.model;

import com.evterio.base.model.BaseBodyDataModel;

public class ModuleListResult extends BaseBodyDataModel<ModuleListModel> {
}
