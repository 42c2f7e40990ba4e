/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): a plain stand-in written for this
 * app, not the library's code. WeChat is another program: a request is handed to it only when
 * it is installed on the device (package com.tencent.mm), by starting it.
 */
package com.tencent.mm.opensdk.modelbase;

/** A request handed to WeChat. */
public abstract class BaseReq {
    public String transaction;
}
