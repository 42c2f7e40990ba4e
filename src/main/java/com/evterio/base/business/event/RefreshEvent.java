/*
 * REFRESH_TYPE equals 0, the value refresh holds before anything assigns it.
 */
package com.evterio.base.business.event;

/**
 * 刷新页面
 */

public class RefreshEvent {

    //页面的刷新事件类型
    public final static int REFRESH_TYPE = 0;


    public int refresh;
}
