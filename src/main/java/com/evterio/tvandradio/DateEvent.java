/*
 * Event holding an id and a subtract count defaulting to zero.
 */
package com.evterio.tvandradio;

public class DateEvent {
    public String id;
    public int subtract = 0;
}
