/*
 * Public-field holder without methods; unset fields read as null, false and 0.
 */
package com.evterio.news.event;

public class ChannelChangeEvent {
    public String data;//更新数据
    public boolean changed;//是否有改变
    public int position;//移动的位置

}
