/*
 * A typed response wrapper whose body data is a FansInfoModel; it adds no members.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseBodyDataModel;

public class FansInfoResult extends BaseBodyDataModel<FansInfoModel> {
}
