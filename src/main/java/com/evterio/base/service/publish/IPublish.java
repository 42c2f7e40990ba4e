/*
 * Publish task contract: register a ProgressListener, start with a PublishInfo, query state,
 * cancel.
 */
package com.evterio.base.service.publish;

import com.evterio.base.model.PublishInfo;

public interface IPublish {
    void setProgressListener(ProgressListener listener);
    boolean isPublishing();
    void cancelPublish();
    PublishInfo.PublishType getPublishType();
    void startPublish(PublishInfo publishInfo);
}
