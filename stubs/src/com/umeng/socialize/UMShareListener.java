/*
 * Stand-in for the Umeng share SDK 6.x (com.umeng.socialize): a plain stand-in written for this
 * app, not the library's code. No platform SDK (WeChat, QQ, Weibo) is part of this build, so
 * sharing and sign-in answer through their listeners without reaching a platform.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Outcome of a {@link ShareAction#share()}. */
public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
