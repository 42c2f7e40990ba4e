/*
 * Event holding a back URL, current and next ids, and a zero-default total play time.
 */
package com.evterio.tvandradio;

public class PlayBackEvent {
    public String backUrl;
    public String currentId;
    public String nextId;
    public long playTotalTime = 0;
}
