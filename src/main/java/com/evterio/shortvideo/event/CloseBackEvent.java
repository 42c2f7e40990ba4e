/*
 * Event posted by the tab activity when back is pressed on the video page.
 */
package com.evterio.shortvideo.event;

/**
* @Description 点击短视频返回
*
*/
public class CloseBackEvent {
    public boolean onBack;
}
