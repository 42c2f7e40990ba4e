/*
 * Id and name pair for a service category or a personal skill, with plain getters and setters;
 * both start null.
 */
package com.evterio.newtimes_center.page.model;

/**
 * 服务类别/个人技能
 */
public class ServiceSkillInfo {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
