/*
 * Typed list response whose items are BottomMenuInfo menu entries.
 */
package com.evterio.lingchuan.model;

import com.evterio.base.model.BaseListModel;

public class BottomMenusResult extends BaseListModel<BottomMenuInfo> {
}
