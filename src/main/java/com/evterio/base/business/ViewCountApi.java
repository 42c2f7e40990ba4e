/*
 * Keeps one process-wide, mutable record of an item's id, list page and position, view and comment
 * counts, like and follow state, and a refresh flag. Callers obtain the shared instance through
 * getInstance, write fields with setters and read them back with getters. They call reset to
 * restore the tracking defaults, and every caller sees the same values.
 */
package com.evterio.base.business;

public class ViewCountApi {

    /**
     * Page codes 1 to 3; the page field starts and resets at -1, which is outside this range.
     */
    public static final int FOCUS_FRAGMENT = 1;
    public static final int MASTER_SHOW_FRAGMENT = 2;
    public static final int MASTER_DETAIL_FRAGMENT = 3;

    private String docId;
    private int page = -1;
    private boolean refreshItem = false;
    private int itemPosition = -1;
    private int viewCount = 0;
    private boolean isLiked = false;
    private int actionType = -1;
    private int refreshViewCount = -1;
    private boolean isComment = false;
    private int commentNum = -1;
    /**
     * Follow state is held as a string rather than a boolean, starting and resetting at "no".
     */
    private String isFollow = "no";

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getRefreshViewCount() {
        return refreshViewCount;
    }

    public void setRefreshViewCount(int refreshViewCount) {
        this.refreshViewCount = refreshViewCount;
    }

    public boolean isComment() {
        return isComment;
    }

    public void setComment(boolean comment) {
        isComment = comment;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocId() {
        return docId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Private, so the holder below is the only way the instance gets created.
     */
    private ViewCountApi () {
    }

    /**
     * Class loading defers creation until getInstance first touches this holder, and the JVM runs
     * that initialization exactly once.
     */
    private static class ViewCountApiHolder {
        public final static ViewCountApi ourInstance = new ViewCountApi();
    }

    public static ViewCountApi getInstance() {
        return ViewCountApiHolder.ourInstance;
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

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Restores the page, refresh flag, position, view count, like, doc id and follow fields to the
     * values they start with.
     */
    public void reset () {
       page = -1;
       refreshItem = false;
       itemPosition = -1;
       viewCount = 0;
       isLiked = false;
       docId = null;
       isFollow = "no";
    }


}
