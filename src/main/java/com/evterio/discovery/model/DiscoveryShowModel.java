/*
 * Pairs a list of LabelModel items with an int section type for one block of the discovery page.
 * The type is meant to hold one of the TYPE_ constants, but setType accepts any int without
 * checking.
 */
package com.evterio.discovery.model;

import com.evterio.base.business.model.LabelModel;

import java.util.List;

/**
 * @describe 发现首页 model
 */

public class DiscoveryShowModel {
    //热门中心
    public static final int TYPE_HOT_PLATFORM = 1;

    //我的社区
    public static final int TYPE_MY_COMMUNITY = 2;

    //便民服务
    public static final int TYPE_CONVENIENCE_SERVICES = 3;


    private List<LabelModel> moduleModels; //展示的元件
    private int type; //发现模块所属的类型
    public List<LabelModel> getModuleModels() {
        return moduleModels;
    }

    public void setModuleModels(List<LabelModel> moduleModels) {
        this.moduleModels = moduleModels;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
