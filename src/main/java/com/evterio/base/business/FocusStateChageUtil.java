/*
 * Lazily creates one shared record of a follow-state change: whether it changed, the new state,
 * the user id, the list position and the source page string. One screen fills the fields and a
 * later screen reads them, then calls reset to return them to false, false, empty, -1 and empty.
 * Only the creation is locked; the fields themselves are plain, unguarded values.
 */
package com.evterio.base.business;

/**
 * 关注状态在详情页被改变时的记录（进程内单例），列表页返回时同步
 */
public class FocusStateChageUtil {

    /**
     * volatile is needed for the double-checked locking in getInstance to publish a complete
     * object.
     */
    private static volatile FocusStateChageUtil instance;

    private boolean focusStateChange = false;
    private boolean currentFocusState = false;
    private String userId = "";
    /**
     * -1 means no list position has been set.
     */
    private int position = -1;
    /**
     * 来源页面："master" 或 "medianum"
     */
    private String page = "";

    private FocusStateChageUtil() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static FocusStateChageUtil getInstance() {
        if (instance == null) {
            synchronized (FocusStateChageUtil.class) {
                if (instance == null) {
                    instance = new FocusStateChageUtil();
                }
            }
        }
        return instance;
    }

    public boolean isFocusStateChange() {
        return focusStateChange;
    }

    public void setFocusStateChange(boolean focusStateChange) {
        this.focusStateChange = focusStateChange;
    }

    public boolean isCurrentFocusState() {
        return currentFocusState;
    }

    public void setCurrentFocusState(boolean currentFocusState) {
        this.currentFocusState = currentFocusState;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * 恢复默认值
     */
    public void reset() {
        focusStateChange = false;
        currentFocusState = false;
        userId = "";
        position = -1;
        page = "";
    }
}
