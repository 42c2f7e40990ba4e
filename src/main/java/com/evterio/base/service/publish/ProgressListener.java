/*
 * Publish progress events: start, integer progress updates, then completion.
 */
package com.evterio.base.service.publish;

public interface ProgressListener {
    public void startPublish();
    public void updateProgress(int progress);
    public void complete();
}
