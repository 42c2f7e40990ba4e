/*
 * Holds paging values shared by list responses: the current page, the total record count and the
 * page number, each 0 until set. Subclasses such as CommentTreeListModel add the list of results.
 */
package com.evterio.base.business.model;

/**
 * 分页数据基类：当前页、总条数、每页条数，子类添加 results 列表
 */
public class BaseDoc {
    private int currentPage;
    private int totalRecord;
    private int pageNum;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
