/*
 * Fixes BaseListModel's element type to IntegralInfo and has no members of its own.
 */
package com.evterio.newtimes_center.page.model;

import com.evterio.base.model.BaseListModel;

public class IntegralModel extends BaseListModel<IntegralInfo> {
}
