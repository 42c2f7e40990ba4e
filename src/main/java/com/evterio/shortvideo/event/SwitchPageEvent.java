package com.evterio.shortvideo.event;

/**
* @Description 切换tab页面事件
*
*/
public class SwitchPageEvent {
    public int switchPage;

    //0:短视频  1：用户中心
}
