package com.evterio.lingchuan.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * Response whose body data is one UserInfoModel.
 */
public class UserInfoResult extends BaseBodyDataModel<UserInfoModel> {
}
