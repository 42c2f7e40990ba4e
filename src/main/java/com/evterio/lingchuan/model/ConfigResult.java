package com.evterio.lingchuan.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * Response whose body data is one ConfigModel.
 */
public class ConfigResult extends BaseBodyDataModel<ConfigModel> {
}
