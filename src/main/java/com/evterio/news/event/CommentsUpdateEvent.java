package com.evterio.news.event;

public class CommentsUpdateEvent {
    public int type;// 0未更改 1更改
}
