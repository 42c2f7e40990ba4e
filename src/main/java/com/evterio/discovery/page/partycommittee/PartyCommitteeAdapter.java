/*
 * Binds party committee modules to grid cells. Each ModuleModel supplies a name and a round
 * thumbnail, and tapping a cell opens PartyCommitteeDetailActivity with that module's _id. The
 * fragment shares showModels: it clears the list through getShowModels, fills it through
 * setShowModels, and then calls notifyDataSetChanged.
 */
package com.evterio.discovery.page.partycommittee;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.discovery.R;
import com.evterio.discovery.page.partycommitteedetail.PartyCommitteeDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PartyCommitteeAdapter extends RecyclerView.Adapter {

    /**
     * This stays null until getShowModels or setShowModels first runs, and getItemCount counts
     * null as zero rows.
     */
    private List<ModuleModel> showModels;

    public List<ModuleModel> getShowModels() {
        if (showModels == null) {
            showModels = new ArrayList<>();
        }
        return showModels;
    }

    /**
     * If no list exists yet, the passed list itself becomes the backing list. Otherwise its items
     * are appended, so a page of 12 after a page of 12 gives 24 rows.
     */
    public void setShowModels(List<ModuleModel>  models) {
        if (showModels == null) {
            showModels = models;
        }
        else {
            showModels.addAll(models);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.dis_partycommittee_item_layout, null);
        // The view is inflated without a parent, so its layout params are set here to fill the
        // cell width and wrap the content height.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder holder = new PartyCommitteeAdapter.ItemViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // position is captured as final for the click listener, which reads the model at that
            // index when the cell is tapped.
            itemHolder.branchName.setText(showModels.get(position).getName());
            ImageBinder.bindCircleImage(itemHolder.branchImage, showModels.get(position).getThumbnailUrl(), R.drawable.default_img);


            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {

                  @Override
                  @SensorsDataInstrumented
                  public void onClick(View v) {
                      //这里跳转到党委会详情页
                      PartyCommitteeDetailActivity.launch(v.getContext(), showModels.get(position).get_id());
                      SensorsDataAutoTrackHelper.trackViewOnClick(v);
                  }
              }
            );
        }
    }

    @Override
    public int getItemCount() {
        return showModels == null ? 0 : showModels.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView branchName;
        public ImageView branchImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            branchName = itemView.findViewById(R.id.branchName);
            branchImage = itemView.findViewById(R.id.branchImage);
        }
    }
}
