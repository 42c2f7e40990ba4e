/*
 * Supplies CollectionItemView rows for a RecyclerView from a list of CollectionModel and routes a
 * tap on a row to a detail screen chosen by the model's type. Each bound row carries its model as
 * the view tag, and one shared click listener reads that tag back, so the listener needs no
 * position lookup. The list is created lazily and only grows through setData. The owner clears it
 * through getData and must call notifyDataSetChanged itself.
 */
package com.evterio.usercenter.collection;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.router.Router;
import com.evterio.usercenter.model.CollectionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class CollectionAdapter extends RecyclerView.Adapter {

    private ArrayList<CollectionModel> data;

    /**
     * Creates the list on first access, so callers can read or clear it before any data has
     * arrived without a null check.
     */
    public ArrayList<CollectionModel> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * The first call adopts the given list itself, and every later call appends to it, so pages
     * accumulate: after a 10-item page 1 and a 4-item page 2 the adapter holds 14.
     */
    public void setData(ArrayList<CollectionModel> data) {
        if (this.data == null) {
            this.data = data;
        } else {
            this.data.addAll(data);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final CollectionItemView view = new CollectionItemView(viewGroup.getContext());
        return new CollectionViewHolder(view);
    }

    /**
     * The click listener and tag are set again on every bind because recycled views are reused for
     * other positions.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        View view = viewHolder.itemView;
        if (view instanceof CollectionItemView) {
            CollectionItemView itemView = (CollectionItemView) view;
            itemView.setData(data.get(i));
            itemView.setOnClickListener(onClickListener);
            itemView.setTag(data.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    private class CollectionViewHolder extends RecyclerView.ViewHolder {
        public CollectionViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Types other than CLOUDTYPE, LIVETYPE and VIDEO open nothing, but the click is still reported
     * to Sensors Data.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            CollectionModel collectionModel = (CollectionModel) v.getTag();
            if (collectionModel != null) {
                String type = collectionModel.getType();
                // Articles and videos both pass the followed id under DOC_ID, while live items
                // pass it under LIVE_ID.
                if("CLOUDTYPE".equals(type)) {
                    String id = collectionModel.getBeFollowedId();
                    Bundle bundle = new Bundle();
                    bundle.putString("DOC_ID",id);
                    Router.launchMediaNumNewsActivity(v.getContext(),bundle,false);
                } else if("LIVETYPE".equals(type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("LIVE_ID", collectionModel.getBeFollowedId());
                    Router.launchLiveDetailActivity(v.getContext(), bundle);
                } else if("VIDEO".equals(type)) {
                    String id = collectionModel.getBeFollowedId();
                    Bundle bundle = new Bundle();
                    bundle.putString("DOC_ID",id);
                    Router.launchVideodetailActivity(v.getContext(),bundle,false);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
