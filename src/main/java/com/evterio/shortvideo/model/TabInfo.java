/*
 * Plain holder for one tab, pairing a display title with an int type code.
 */
package com.evterio.shortvideo.model;

/**
 * 标签页：标题与类型
 */
public class TabInfo {
    private String title;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
