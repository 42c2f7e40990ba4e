/*
 * A typed response wrapper whose body data is a DynamicModel; it adds no members.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseBodyDataModel;

public class DynamicResult extends BaseBodyDataModel<DynamicModel> {

}
