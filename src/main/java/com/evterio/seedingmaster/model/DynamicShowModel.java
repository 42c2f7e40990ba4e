/*
 * Holds a type code, a list of DynamicInfo and one DynamicInfo. Nothing in the class ties the type
 * code to which of the two is filled, and both can be set at once.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.DynamicInfo;

import java.util.List;

public class DynamicShowModel {

    public static final int TYPE_MASTER = 0;
    public static final int TYPE_NOTE = 1;

    /**
     * An unchecked int. A new instance reads 0, which equals TYPE_MASTER, until setType is called,
     * and any other number is stored as given.
     */
    private int type;//TYPE_MASTER or TYPE_NOTE

    private List<DynamicInfo> moduleModels;
    private DynamicInfo dynamicInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DynamicInfo> getModuleModels() {
        return moduleModels;
    }

    public void setModuleModels(List<DynamicInfo> moduleModels) {
        this.moduleModels = moduleModels;
    }

    public DynamicInfo getDynamicInfo() {
        return dynamicInfo;
    }

    public void setDynamicInfo(DynamicInfo dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }

}
