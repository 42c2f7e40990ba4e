/*
 * Event payload that pairs an id with a position.
 */
package com.evterio.news.page.tv;

public class OnLiveEvent {

    public int position;
    public String id;

}
