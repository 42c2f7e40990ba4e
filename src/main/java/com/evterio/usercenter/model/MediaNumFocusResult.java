/*
 * Binds the shared body/data response base to MediaNumFocusModel.
 */
package com.evterio.usercenter.model;

import com.evterio.base.model.BaseBodyDataModel;

public class MediaNumFocusResult extends BaseBodyDataModel<MediaNumFocusModel> {
}
