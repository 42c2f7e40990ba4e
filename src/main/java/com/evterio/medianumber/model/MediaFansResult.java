/*
 * Response wrapper whose body data is parsed into a MediaFansInfo object.
 */
package com.evterio.medianumber.model;

import com.evterio.base.model.BaseBodyDataModel;

public class MediaFansResult extends BaseBodyDataModel<MediaFansInfo> {


}
