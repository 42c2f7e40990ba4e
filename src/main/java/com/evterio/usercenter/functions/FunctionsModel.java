/*
 * One row of the circle function menu: name is the shown label, type picks the sub-page
 * (0 dynamics, 1 comments, 2 members) and num is the pending count shown as a badge.
 */
package com.evterio.usercenter.functions;

public class FunctionsModel {
    private String name;
    private int type;
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
