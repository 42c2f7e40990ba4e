/*
 * Result of IChat.loginIn: success, or an error code with a message.
 */
package com.evterio.base.service.chat;

public interface ChatLoginStatusListener {

    void onSuccess();

    void onError(int code, String msg);
}
