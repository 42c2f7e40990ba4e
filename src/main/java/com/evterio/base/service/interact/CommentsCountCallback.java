/*
 * Receives the comment total requested through IInteract.queryCommentsCount.
 */
package com.evterio.base.service.interact;

public interface CommentsCountCallback {
    void allCommentsCount(int count);
}
