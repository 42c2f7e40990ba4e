/*
 * Immutable pair of display text and a type string, both fixed by the constructor and exposed only
 * through getters.
 */
package com.evterio.base.model;

/**
 * 举报理由：显示文案 + 类型
 */
public class ReportBean {
    private String content;
    private String type;

    public ReportBean(String content, String type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
