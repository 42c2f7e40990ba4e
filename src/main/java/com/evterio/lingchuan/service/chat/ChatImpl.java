/*
 * Provides an IChat whose init, login and logout do nothing and whose isLogined always reports
 * true, shared as one lazily built instance.
 */
package com.evterio.lingchuan.service.chat;

import com.evterio.base.service.chat.ChatLoginStatusListener;
import com.evterio.base.service.chat.IChat;

public class ChatImpl implements IChat {

    private ChatImpl() {
    }

    public static ChatImpl getInstance() {
        return ChatImplHolder.INSTANCE;
    }

    @Override
    public void init() {

    }

    @Override
    public boolean isLogined() {
        return true;
    }

    @Override
    public void loginOut() {

    }

    @Override
    public void loginIn(String account, String pwd, final ChatLoginStatusListener listener) {

    }

    /**
     * The holder is loaded, and INSTANCE built, only on the first getInstance call; class
     * initialization makes this thread-safe without locks.
     */
    private static class ChatImplHolder {
        public static final ChatImpl INSTANCE = new ChatImpl();
    }
}
