/*
 * The constructor stores any string, null included, without checking it.
 */
package com.evterio.base.business.event;

/**
 * 媒体号是否关注事件
 */

public class MediaNumberFollowEvent {
    public String isFollow;//   no->未关注， yes-> 已关注

    public MediaNumberFollowEvent(String isFollow) {
        this.isFollow = isFollow;
    }
}
