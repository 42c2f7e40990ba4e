/*
 * Holds one LabelModel plus an int type marking it as TYPE_HEADER or TYPE_ITEM. setType accepts
 * any int unchecked, and both fields start as null and 0.
 */
package com.evterio.discovery.model;

import com.evterio.base.business.model.LabelModel;

/**
 * 政务 model
 */

public class GovernmentShowModel {
    public static final int TYPE_HEADER = 1; //Header
    public static final int TYPE_ITEM = 2; //item
    private LabelModel labelModel; //展示的元件
    private int type; //类型
    public LabelModel getLabelModel() {
        return labelModel;
    }

    public void setLabelModel(LabelModel labelModel) {
        this.labelModel = labelModel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
