/*
 * Lazily creates one shared object holding a single flag that one screen sets and another reads to
 * decide on a refresh. Nothing here clears the flag, so the reader has to set it back to false
 * itself.
 */
package com.evterio.base.business;

/**
 * 关注状态变化记录（进程内单例），返回列表时据此刷新
 */
public class FocusChangeApi {

    /**
     * volatile makes the double-checked creation in getInstance visible across threads.
     */
    private static volatile FocusChangeApi instance;

    private boolean refreshItem = false;

    private FocusChangeApi() {
    }

    public static FocusChangeApi getInstance() {
        if (instance == null) {
            synchronized (FocusChangeApi.class) {
                if (instance == null) {
                    instance = new FocusChangeApi();
                }
            }
        }
        return instance;
    }

    public boolean isRefreshItem() {
        return refreshItem;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }
}
