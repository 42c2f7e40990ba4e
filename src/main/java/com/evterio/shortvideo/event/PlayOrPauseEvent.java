/*
 * Play-state event; the tab activity posts PLAY for page 0 and PAUSE otherwise.
 */
package com.evterio.shortvideo.event;

/**
* @Description 是否播放事件
*
*/
public class PlayOrPauseEvent {
    public static final int PLAY = 1;
    public static final int PAUSE = 2;
    /**
     * 1.播放  2.暂停
     */
    public int playState;
}
