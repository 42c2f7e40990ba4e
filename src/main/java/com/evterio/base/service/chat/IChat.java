/*
 * Chat contract: initialise, check login state, log in and log out.
 */
package com.evterio.base.service.chat;

public interface IChat {

    void init();

    boolean isLogined();

    void loginIn(String userId, String realityName, ChatLoginStatusListener listener);

    void loginOut();

}
