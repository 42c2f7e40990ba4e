/*
 * Describes the item for IInteract like and count calls; ACTION starts at 1.
 */
package com.evterio.base.service.interact;

public class SupportInfo {
    public String id;
    public String sid;
    public String name;
    public String type;
    //统计类型 0：pv
    public String countType;
    public int ACTION = 1;
    //数量
    public int countNum;

}
