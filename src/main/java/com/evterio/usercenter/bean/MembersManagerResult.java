/*
 * A typed response wrapper whose body data is a MembersManagerModel; it adds no members.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseBodyDataModel;

public class MembersManagerResult extends BaseBodyDataModel<MembersManagerModel> {

}
