/*
 * Reports like status, like or unlike counts, or failure from IInteract.
 */
package com.evterio.base.service.interact;

public interface SupportCallback {

    void supportStatus(boolean isSupport, int supporetCount);

    void addSupportSuccess(int supporetCount);

    void cancelSupportSuccess(int supporetCount);

    void failed(boolean suc);

}
