/*
 * Holds one bottom menu entry as plain fields with getters and setters. It carries the entry's id,
 * name and order, the colour and icon data for the chosen and unchosen states, and a nested
 * ComponentBean whose code and name identify the page the entry opens.
 */
package com.evterio.lingchuan.model;

/**
 * 底部菜单：名称、选中/未选中图标与颜色，component.code 决定对应的页面（XW 新闻、WD 我的、其它为通用页）
 */
public class BottomMenuInfo {
    private String menuId;
    private String name;
    /**
     * This is an int, so an absent value reads as 0.
     */
    private int order;
    /**
     * 选中时的颜色
     */
    private String chosedColor;
    /**
     * Icon for the chosen state; unChosedIcon, with its own type field, covers the unchosen state.
     */
    private String chosedIcon;
    private String unChosedIcon;
    /**
     * 图标类型，0 时按颜色着色
     */
    private int chosedIconType;
    /**
     * Same role as chosedIconType, applied to the unchosen icon.
     */
    private int unChosedIconType;
    /**
     * Null until set, so code that reads its code should check it first.
     */
    private ComponentBean component;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getChosedColor() {
        return chosedColor;
    }

    public void setChosedColor(String chosedColor) {
        this.chosedColor = chosedColor;
    }

    public String getChosedIcon() {
        return chosedIcon;
    }

    public void setChosedIcon(String chosedIcon) {
        this.chosedIcon = chosedIcon;
    }

    public String getUnChosedIcon() {
        return unChosedIcon;
    }

    public void setUnChosedIcon(String unChosedIcon) {
        this.unChosedIcon = unChosedIcon;
    }

    public int getChosedIconType() {
        return chosedIconType;
    }

    public void setChosedIconType(int chosedIconType) {
        this.chosedIconType = chosedIconType;
    }

    public int getUnChosedIconType() {
        return unChosedIconType;
    }

    public void setUnChosedIconType(int unChosedIconType) {
        this.unChosedIconType = unChosedIconType;
    }

    public ComponentBean getComponent() {
        return component;
    }

    public void setComponent(ComponentBean component) {
        this.component = component;
    }

    /**
     * 菜单对应的组件
     */
    public static class ComponentBean {
        /**
         * A plain string, compared as text against the codes named in the class comment.
         */
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
