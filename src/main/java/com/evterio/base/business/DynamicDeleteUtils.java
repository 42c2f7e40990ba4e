/*
 * Keeps one lazily created, process-wide record of a deleted item: its list position, a source
 * page number, a delete flag and a document id. One screen fills the fields and another reads them
 * later. reset puts every field back to its initial value: -1, -1, false and an empty string.
 */
package com.evterio.base.business;

/**
 * 动态/评论在详情页被删除时的记录（进程内单例），列表页返回时移除对应项
 */
public class DynamicDeleteUtils {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile DynamicDeleteUtils instance;

    /**
     * -1 means no position has been recorded.
     */
    private int position = -1;
    /**
     * 来源页面编号 1~6
     */
    private int page = -1;
    private boolean delete = false;
    private String docId = "";

    private DynamicDeleteUtils() {
    }

    public static DynamicDeleteUtils getInstance() {
        if (instance == null) {
            synchronized (DynamicDeleteUtils.class) {
                if (instance == null) {
                    instance = new DynamicDeleteUtils();
                }
            }
        }
        return instance;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    /**
     * 恢复默认值
     */
    public void reset() {
        position = -1;
        page = -1;
        delete = false;
        docId = "";
    }
}
