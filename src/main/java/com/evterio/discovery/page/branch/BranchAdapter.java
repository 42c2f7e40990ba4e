/*
 * Keeps the LabelModel list for the branch screen and binds each entry to a BranchItemView through
 * a single view type.
 */
package com.evterio.discovery.page.branch;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.LabelModel;

import java.util.ArrayList;
import java.util.List;

public class BranchAdapter  extends RecyclerView.Adapter{

    private List<LabelModel> labelModels;

    public List<LabelModel> getLabelModels() {
        // Creates the list on first access, so callers can clear it or add to it without a null
        // check.
        if(labelModels == null){
            labelModels = new ArrayList<>();
        }
        return labelModels;
    }

    public void setLabelModels(List<LabelModel> labels) {
        // Passing null drops the list, which makes getItemCount return 0. Any non-null list is
        // appended, never swapped in, so the caller must clear the list before showing a first
        // page.
        if(labels == null){
            labelModels = labels;
        }else{
            getLabelModels().addAll(labels);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each holder gets a newly built BranchItemView; onBindViewHolder later gives it the label
        // for its position through setData.
        BranchItemView branchItemView =  new BranchItemView(parent.getContext());
        return new BranchItemViewHolder(branchItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LabelModel labelModel = labelModels.get(position);
        if(holder.itemView instanceof BranchItemView){
            ((BranchItemView) holder.itemView).setData(labelModel);
        }
    }

    @Override
    public int getItemCount() {
        return labelModels == null ? 0 : labelModels.size();
    }

    public class BranchItemViewHolder extends RecyclerView.ViewHolder {
        public BranchItemViewHolder(View itemView) {
            super(itemView);
        }

    }
}
