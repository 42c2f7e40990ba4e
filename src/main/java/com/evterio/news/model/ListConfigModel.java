/*
 * Describes one module of a configurable list: its id, type, name and data source. Two mutable
 * ints track paging progress and the module's slot in the list.
 */
package com.evterio.news.model;

/**
 * 列表模块配置信息（queryModules 返回的每个模块）
 */
public class ListConfigModel {

    private String _id; // 模块id
    private String type; // 模块类型，如 轮播图、左文右图
    private String moduleName; // 模块名称
    private String src; // 数据来源
    /**
     * Defaults to 0 until set, so code that reads it before any load sees page 0.
     */
    private int pNo; // 当前已加载到的页码
    private int position; // 模块在列表中的位置

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getpNo() {
        return pNo;
    }

    public void setpNo(int pNo) {
        this.pNo = pNo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
