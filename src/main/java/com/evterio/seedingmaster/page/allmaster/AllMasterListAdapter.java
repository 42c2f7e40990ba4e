/*
 * Feeds a grid of LabelModel cards, each drawn by a MasterView. On a click, the adapter opens the
 * detail screen, logs a page view, and stores the clicked position with its follow and view counts
 * in the FocusCountApi singleton. The owning fragment reads that shared state in onResume to patch
 * the card. Pages are appended through setModuleModels.
 */
package com.evterio.seedingmaster.page.allmaster;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.FocusCountApi;
import com.evterio.base.business.model.LabelModel;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.seedingmaster.page.masterdetail.MasterDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AllMasterListAdapter extends RecyclerView.Adapter {

    private List<LabelModel> moduleModels;
    private String moduleNamePinyin;

    public void setModuleNamePinyin(String moduleNamePinyin) {
        this.moduleNamePinyin = moduleNamePinyin;
    }

    /**
     * Creates the list lazily, so callers can clear or modify it before any page has loaded.
     */
    public List<LabelModel> getModuleModels() {
        if (moduleModels == null) {
            moduleModels = new ArrayList<>();
        }
        return moduleModels;
    }

    /**
     * Appends rather than replaces, so a new first page must be cleared first. A null argument
     * resets the field to null. Appending needs the list to exist already, which getModuleModels
     * guarantees.
     */
    public void setModuleModels(List<LabelModel> moduleModels) {
        if (moduleModels == null) {
            this.moduleModels = moduleModels;
        } else {
            this.moduleModels.addAll(moduleModels);
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The tag is the bind-time position set in onBindViewHolder.
            int position = (int) v.getTag();
            if (position >= 0) {
                LabelModel labelModel = moduleModels.get(position);
                // Stores the index on the model so it can be handed to FocusCountApi below.
                labelModel.setPosition(position);
                if (labelModel != null) {
                    MasterDetailActivity.launch(v.getContext(), labelModel.getLabelId(), 1, moduleNamePinyin);
                    addPv(labelModel);

                    // Sets up the return trip: the fragment's onResume sees the flag and writes
                    // these counts back into this item.
                    FocusCountApi.getInstance().setRefreshItem(true);
                    FocusCountApi.getInstance().setItemPosition(labelModel.getPosition());
                    FocusCountApi.getInstance().setFocusCount(labelModel.getBefollowNum());
                    // Counts this visit ahead of time; for example, pv 41 is stored as 42.
                    FocusCountApi.getInstance().setViewCount(labelModel.getPv() + 1);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MasterView moduleView = new MasterView(parent.getContext());
        return new MasterViewHolder(moduleView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MasterView moduleView = (MasterView) holder.itemView;
        moduleView.setData(moduleModels.get(position));
        moduleView.setOnClickListener(listener);
        // Tag and listener are set on every bind, so a recycled view always carries its current
        // index.
        moduleView.setTag(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Gives every position its own view type, so RecyclerView never reuses a view from one
        // position for another.
        return position;
    }


    public class MasterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Create a new RecyclerView.ViewHolder with the given itemView.
         *
         * @param itemView must not be null
         */
        public MasterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 while the list is null, including after setModuleModels(null).
        return moduleModels == null ? 0 : moduleModels.size();
    }


    /**
     * Sends a view record of type "anchor" for the label, with no result callback.
     */
    private void addPv(LabelModel labelModel) {
        PvInfo info = new PvInfo();
        info.id = labelModel.getLabelId();
        info.name = labelModel.getLabelName();
        info.type = "anchor";
        IService.getService(IInteract.class).addPv(info,null);
    }
}
