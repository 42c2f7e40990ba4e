/*
 * Holds one tab's values. All four fields are set once by the constructor and there are no
 * setters; tabId, itemName and itemId are readable through getters.
 */
package com.evterio.tvandradio.model;

/**
 * 看电视/听广播页下方的标签（节目单、换台）
 */
public class TvTabModel {
    private String tabId;
    private String itemName;
    private String itemId;
    private int type;

    public TvTabModel(String tabId, String itemName, String itemId, int type) {
        this.tabId = tabId;
        this.itemName = itemName;
        this.itemId = itemId;
        this.type = type;
    }

    public String getTabId() {
        return tabId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemId() {
        return itemId;
    }
}
