/*
 * Event holding a playback id and a nextItem flag defaulting to false.
 */
package com.evterio.tvandradio;

public class PlayItemEvent {
    public String playBackId;
    public boolean nextItem = false;
}
