/*
 * Carries an int type beside three state codes 1 to 3; nothing limits type to those codes.
 */
package com.evterio.base.business.event;

/**
 * 音频播放状态事件
 */

public class AudioPlayEvent {
    //播放状态
    public static final int COMPLETE = 0x01;//播放完成
    public static final int PLAY = 0x02;//播放中
    public static final int PAUSE = 0x03;//暂停
    public int type;
}
