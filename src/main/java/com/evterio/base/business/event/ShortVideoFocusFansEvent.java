/*
 * The two page codes are non-final statics; page and isFocused start at 0 and false.
 */
package com.evterio.base.business.event;

/**
 * 从关注列表/发现的视频点击关注/取消关注
 */

public class ShortVideoFocusFansEvent {

    public static int PAGE_VIDEO_DETAIL = 1;//刷新小视频详情页
    public static int PAGE_FGANSPROFILE_DETAIL = 2;//刷新关注列表页面
    public int page;
    public boolean isFocused;

}
