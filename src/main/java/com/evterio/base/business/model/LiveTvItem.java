/*
 * Holds one label's _id and name, the tabName set on the client and an int position; each is a
 * plain field stored without checks.
 */
package com.evterio.base.business.model;

/**
 * 直播页（电视/广播）顶部分类标签：getLiveLabel4page 返回的一项
 */
public class LiveTvItem {
    private String _id;
    private String name;
    /** 所属页面类型 tv / radio（客户端设置） */
    private String tabName;
    /**
     * Defaults to 0 when never set, which reads the same as a real first position.
     */
    private int position;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
