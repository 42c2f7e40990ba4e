/*
 * Public-field holder for three video strings, each null until it is assigned.
 */
package com.evterio.news.event;

public class VideoPlayEvent {
    public String videoPath;
    public String title;
    public String imgUrl;
}
