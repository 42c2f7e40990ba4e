/*
 * Wraps MediaNumPublishListModel as the data body of the parsed response.
 */
package com.evterio.shortvideo.model;

import com.evterio.base.model.BaseBodyDataModel;

public class MediaNumPublishListResult extends BaseBodyDataModel<MediaNumPublishListModel> {
}
