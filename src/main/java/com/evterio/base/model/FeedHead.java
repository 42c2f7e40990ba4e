/*
 * Paging state from a feed response: whether another page exists, and the query text used to
 * request it; both are set through the setters.
 */
package com.evterio.base.model;

/**
 * 信息流分页信息，nextParams 形如 "k=v&k2=v2"
 */
public class FeedHead {
    private boolean hasMore;
    private String nextParams;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getNextParams() {
        return nextParams;
    }

    public void setNextParams(String nextParams) {
        this.nextParams = nextParams;
    }
}
