/*
 * Event holding an id and a list position.
 */
package com.evterio.tvandradio;

public class OnLiveEvent {
    public String id;
    public int position;
}
