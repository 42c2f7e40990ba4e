/*
 * Event posted on EventBus to make comment lists redraw.
 */
package com.evterio.usercenter.functions.subpage.comment;

public class NotifyListEvent {
    public int type;// 1、禁言以后通知更新列表页面
}
