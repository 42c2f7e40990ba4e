/*
 * Binds BaseBodyDataModel to MediaNumberDetailInfo, adding no members.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.model.BaseBodyDataModel;

public class MediaNumberDetailResult extends BaseBodyDataModel<MediaNumberDetailInfo> {

}
