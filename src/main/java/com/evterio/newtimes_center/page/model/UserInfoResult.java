/*
 * Types the BaseBodyDataModel body as a UserInfoModel and adds no members.
 */
package com.evterio.newtimes_center.page.model;

import com.evterio.base.model.BaseBodyDataModel;

public class UserInfoResult extends BaseBodyDataModel<UserInfoModel>{
}
