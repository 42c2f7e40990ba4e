package com.evterio.base.business;

/**
 * 列表项关注数/浏览数的跨页面记录（进程内单例）
 */
public class FocusCountApi {

    private static volatile FocusCountApi instance;

    private int itemPosition = -1;
    private int focusCount = 0;
    private int viewCount = 0;
    private boolean refreshItem = false;
    private int isAttention = 0;

    private FocusCountApi() {
    }

    public static FocusCountApi getInstance() {
        if (instance == null) {
            synchronized (FocusCountApi.class) {
                if (instance == null) {
                    instance = new FocusCountApi();
                }
            }
        }
        return instance;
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

    public boolean isRefreshItem() {
        return refreshItem;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }

    /**
     * 是否已关注：1 已关注，0 未关注
     */
    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }
}
