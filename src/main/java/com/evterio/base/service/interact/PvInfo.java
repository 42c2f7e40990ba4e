/*
 * Public user and item fields passed to IInteract's addPv calls.
 */
package com.evterio.base.service.interact;

public class PvInfo {
    public String userId;
    public String id;
    public String name;
    public String type;
}
