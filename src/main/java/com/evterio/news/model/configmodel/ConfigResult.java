/*
 * Response envelope that types the base body-data wrapper with ConfigModel as its payload.
 */
package com.evterio.news.model.configmodel;

import com.evterio.base.model.BaseBodyDataModel;

public class ConfigResult extends BaseBodyDataModel<ConfigModel> {

}
