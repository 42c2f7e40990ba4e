/*
 * Callback for a share's start, success, error and cancel stages, each keyed by a platform name
 * string.
 */
package com.evterio.share.callback;

public interface ShareCallback {
    void startShare(String platform);
    void onSuccess(String platform);
    void onError(String platform, Throwable throwable);
    void onCancel(String platform);
}
