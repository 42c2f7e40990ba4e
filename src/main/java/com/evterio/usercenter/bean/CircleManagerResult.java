/*
 * A typed response wrapper whose body data is a CircleManagerModel; it adds no members.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseBodyDataModel;

public class CircleManagerResult extends BaseBodyDataModel<CircleManagerModel> {

}
