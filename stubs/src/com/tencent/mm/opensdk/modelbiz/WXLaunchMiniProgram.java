/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): a plain stand-in written for this
 * app, not the library's code. WeChat is another program: a request is handed to it only when
 * it is installed on the device (package com.tencent.mm), by starting it.
 */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** Opening a WeChat mini program. */
public final class WXLaunchMiniProgram {
    private WXLaunchMiniProgram() {
    }

    public static class Req extends BaseReq {
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;
        /** The mini program's original id (gh_...). */
        public String userName;
        /** Page inside the mini program; empty opens its home page. */
        public String path = "";
        public int miniprogramType = MINIPTOGRAM_TYPE_RELEASE;
    }
}
