package com.evterio.discovery.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 开通权限
 * */
public class AuthorityResult extends BaseBodyDataModel<AuthorityModel> {

}
