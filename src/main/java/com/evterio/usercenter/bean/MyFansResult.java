/*
 * A list response wrapper whose items are MyFansInfo records; it adds no members.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseListModel;

public class MyFansResult extends BaseListModel<MyFansInfo> {
}
