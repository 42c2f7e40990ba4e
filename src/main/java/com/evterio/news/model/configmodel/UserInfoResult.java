/*
 * Response envelope that types the base body-data wrapper with UserInfoModel as its payload.
 */
package com.evterio.news.model.configmodel;

import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.lingchuan.model.UserInfoModel;

public class UserInfoResult extends BaseBodyDataModel<UserInfoModel> {
}
