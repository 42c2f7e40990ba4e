/*
 * 进程内共享的关注记录：列表中被打开的条目位置、关注数、关注状态、浏览数与刷新标志，
 * 列表点开条目时记下，详情页关注或取消关注时改写，列表页 onResume 读回并刷新该条目（用法同 ViewCountApi）。
 */
package com.evterio.base.business;

/**
 * The holder class builds the instance the first time getInstance touches it, and class
 * initialization makes that thread-safe without locks.
 */
public class FocusCountApi {

    /**
     * Stays true until setRefreshItem(false) is called; no method here clears it.
     */
    private boolean refreshItem = false;
    /**
     * -1 means no item position has been stored.
     */
    private int itemPosition = -1;
    private int focusCount = 0;
    private int viewCount = 0;
    /**
     * Kept as an int rather than a boolean; this class gives no meaning to its values.
     */
    private int isAttention = 0;

    private FocusCountApi() {
    }

    private static class FocusCountApiHolder {
        public final static FocusCountApi ourInstance = new FocusCountApi();
    }

    public static FocusCountApi getInstance() {
        return FocusCountApiHolder.ourInstance;
    }

    public boolean isRefreshItem() {
        return refreshItem;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getFocusCount() {
        return focusCount;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }
}
