/*
 * Binds the shared list-model base to CollectionModel entries.
 */
package com.evterio.usercenter.model;

import com.evterio.base.model.BaseListModel;

public class CollectionResult extends BaseListModel<CollectionModel> {
}
