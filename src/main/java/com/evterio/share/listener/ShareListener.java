/*
 * Receives the start, success, error and cancel stages of a share, each tagged with an
 * IShare.Platform value.
 */
package com.evterio.share.listener;

import com.evterio.base.service.share.IShare;

public interface ShareListener {
    void startShare(IShare.Platform platform);
    void onSuccess(IShare.Platform platform);
    void onError(IShare.Platform platform, Throwable throwable);
    void onCancel(IShare.Platform platform);
}
