/*
 * Holds one eagerly created, shared session for the short video player: the list to play, the
 * current index, a page number and a source page code. Each setter stores its value as given.
 * setPlayList keeps the caller's list reference, so later changes to that list also appear here.
 */
package com.evterio.base.business;

import com.evterio.base.business.model.DynamicInfo;

import java.util.List;

/**
 * 短视频播放页的会话数据：播放列表、当前位置、页码，以及来源（page：1 关注 2 广场 5 媒体号）
 */
public class ShortVideoSession {
    private static final ShortVideoSession INSTANCE = new ShortVideoSession();

    private List<DynamicInfo> playList;
    /**
     * Not checked against the size of playList, so callers keep it in range themselves.
     */
    private int currentPosition;
    private int pageNum;
    /**
     * Starts at 0 until setPage is called; no setter checks its value.
     */
    private int page;

    public static ShortVideoSession getInstance() {
        return INSTANCE;
    }

    public List<DynamicInfo> getPlayList() {
        return playList;
    }

    public void setPlayList(List<DynamicInfo> playList) {
        this.playList = playList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
