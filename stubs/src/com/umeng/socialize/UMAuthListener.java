/*
 * Stand-in for the Umeng share SDK 6.x (com.umeng.socialize): a plain stand-in written for this
 * app, not the library's code. No platform SDK (WeChat, QQ, Weibo) is part of this build, so
 * sharing and sign-in answer through their listeners without reaching a platform.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Outcome of a sign-in ({@link UMShareAPI#getPlatformInfo}). */
public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
