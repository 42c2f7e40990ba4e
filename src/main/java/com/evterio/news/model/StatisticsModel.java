/*
 * Holds three int counters with plain accessors and no validation; each starts at 0, so an unset
 * count cannot be told apart from a real zero.
 */
package com.evterio.news.model;

public class StatisticsModel {
    private int commentNums;
    private int pv;
    private int attention;

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(int commentNums) {
        this.commentNums = commentNums;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }
}
