/*
 * Adapter for the government list. Each GovernmentShowModel's type chooses a header layout or an
 * item layout. Item rows show the label name, and a tap opens the label detail page through Router
 * with the label id and type 3. The fragment clears the list through getShowModels before page
 * one, and setShowModels adds each page after that.
 */
package com.evterio.discovery.page.government;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.router.Router;
import com.evterio.discovery.R;
import com.evterio.discovery.model.GovernmentShowModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class GovernmentAdapter extends RecyclerView.Adapter {

    private List<GovernmentShowModel> showModels;

    /**
     * Creates the list on demand, so the fragment can clear it before any page has arrived. It
     * never returns null.
     */
    public List<GovernmentShowModel> getShowModels() {
        if (showModels == null) {
            showModels = new ArrayList<>();
        }
        return showModels;
    }

    /**
     * The first call keeps the caller's list itself rather than a copy, and later calls append to
     * it, which is how further pages extend the rows. Callers notify the adapter afterwards.
     */
    public void setShowModels(List<GovernmentShowModel> showModels) {
        if (this.showModels == null) {
            this.showModels = showModels;
        } else {
            this.showModels.addAll(showModels);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than TYPE_HEADER or TYPE_ITEM.
        RecyclerView.ViewHolder viewHolder = null;
        // 1: header, 2: item
        if (viewType == GovernmentShowModel.TYPE_HEADER) {
            View header = View.inflate(parent.getContext(), R.layout.dis_government_item_head_layout, null);
            // View.inflate with a null root drops the layout's own root params, so full width is
            // set here by hand.
            header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new HeaderViewHolder(header);
        } else if (viewType == GovernmentShowModel.TYPE_ITEM) {
            View item = View.inflate(parent.getContext(), R.layout.dis_government_item_layout, null);
            item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new ItemViewHolder(item);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).company.setText(showModels.get(position).getLabelModel().getLabelName());
            // A new listener is set on each bind, so a recycled row sends the label id of the row
            // it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("LABEL_INFO",
                            showModels.get(position).getLabelModel().getLabelId());
                    bundle.putInt("LABEL_TYPE", 3);
                    Router.launchLabelDetailActivity(v.getContext(), bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The model's stored type is used directly as the view type, so onCreateViewHolder only
        // recognises the header and item values.
        return showModels.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return showModels == null ? 0 : showModels.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView company;
        public TextView satisfactionDegree;
        public TextView reversionRate;

        public ItemViewHolder(View itemView) {
            super(itemView);
            company = itemView.findViewById(R.id.company);
            satisfactionDegree = itemView.findViewById(R.id.satisfactionDegree);
            reversionRate = itemView.findViewById(R.id.reversionRate);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Header rows hold no fields, and onBindViewHolder leaves them exactly as inflated.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
