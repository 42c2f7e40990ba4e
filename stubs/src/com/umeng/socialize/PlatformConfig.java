/*
 * Stand-in for the Umeng share SDK 6.x (com.umeng.socialize): a plain stand-in written for this
 * app, not the library's code. No platform SDK (WeChat, QQ, Weibo) is part of this build, so
 * sharing and sign-in answer through their listeners without reaching a platform.
 */
package com.umeng.socialize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Keeps the app keys given for each platform. */
public final class PlatformConfig {

    private static final Map<String, String[]> CONFIGS = Collections.synchronizedMap(new HashMap<String, String[]>());

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        CONFIGS.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        CONFIGS.put("SINA", new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIGS.put("QQ", new String[]{appId, appKey});
    }

    /** Whether keys were set for the platform (WEIXIN, SINA or QQ). */
    static boolean isConfigured(String platform) {
        return CONFIGS.containsKey(platform);
    }
}
