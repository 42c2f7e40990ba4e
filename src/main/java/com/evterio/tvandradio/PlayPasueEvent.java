/*
 * Event carrying a tab name, posted by the live tab fragments on visibility changes.
 */
package com.evterio.tvandradio;

public class PlayPasueEvent {
    public String tabName;
}
