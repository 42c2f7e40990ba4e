/*
 * Holds a type code, a list of LabelModel and one PostModel. It has the same shape as
 * DynamicShowModel, with different element types.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.business.model.PostModel;

import java.util.List;

public class SeedingMasterShowModel {

    public static final int TYPE_MASTER = 0;
    public static final int TYPE_NOTE = 1;

    /**
     * An unchecked int. A new instance reads 0, which equals TYPE_MASTER, and nothing ties the
     * value to which of the two fields is filled.
     */
    private int type;//TYPE_MASTER or TYPE_NOTE

    private List<LabelModel> moduleModels;
    private PostModel postModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<LabelModel> getModuleModels() {
        return moduleModels;
    }

    public void setModuleModels(List<LabelModel> moduleModels) {
        this.moduleModels = moduleModels;
    }

    public PostModel getPostModel() {
        return postModel;
    }

    public void setPostModel(PostModel postModel) {
        this.postModel = postModel;
    }

}
