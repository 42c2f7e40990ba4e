/*
 * Outcome of IInteract's addPv calls: a count, or an error text.
 */
package com.evterio.base.service.interact;

public interface PvCallback {
    void onSuccess(int count);

    void onError(String err);
}
