/*
 * Backs the history list: holds a growing list of CollectionModel rows, binds each to a
 * HistoryItemView, and sends a tap either to a detail screen or, in checkbox mode, to toggling
 * that row's selection. The checkbox flag and the selection listener are pushed into every view on
 * bind, so the fragment switches modes by setting the flag and then notifying a data change. Each
 * row's model is stored as its view's tag, so one shared click listener can read it back.
 */
package com.evterio.usercenter.history;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.router.Router;
import com.evterio.usercenter.model.CollectionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter {

    private ArrayList<CollectionModel> data;
    private boolean show;

    private HistoryItemView.NewsSelectedListener newsSelectedListener;

    public void setNewsSelectedListener(HistoryItemView.NewsSelectedListener newsSelectedListener) {
        this.newsSelectedListener = newsSelectedListener;
    }

    /**
     * Creates the list lazily, so callers can clear it before any page has loaded.
     */
    public ArrayList<CollectionModel> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * The first call adopts the passed list itself and later calls append to it, so page 2 lands
     * after page 1. A refresh therefore needs getData().clear() before the new page-1 data
     * arrives.
     */
    public void setData(ArrayList<CollectionModel> data) {
        if (this.data == null) {
            this.data = data;
        } else {
            this.data.addAll(data);
        }
    }

    public void setCheckboxVisibility(boolean show) {
        this.show = show;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HistoryItemView historyItemView = new HistoryItemView(parent.getContext());
        return new CollectionViewHolder(historyItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;
        if (v != null && v instanceof HistoryItemView) {
            HistoryItemView view = (HistoryItemView) v;
            // The position passed here is the index at bind time, and the item view reports it
            // back through the selection listener, so rows must be rebound after removals to keep
            // it current.
            view.setData(data.get(position), position);
            view.setOnClickListener(onClickListener);
            view.setCheckboxVisibility(show);
            view.setNewsSelectedListener(newsSelectedListener);
            // The tag is what onClickListener casts back to CollectionModel.
            view.setTag(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // data stays null until setData or getData runs, which counts as zero rows.
        return data == null ? 0 : data.size();
    }

    private class CollectionViewHolder extends RecyclerView.ViewHolder {
        public CollectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            CollectionModel collectionModel = (CollectionModel) v.getTag();
            // Outside edit mode the row type picks the detail screen, and a type matching none of
            // the three branches does nothing.
            if (!show) {
                if (collectionModel != null) {
                    String contentType = collectionModel.getType();
                    // CLOUDTYPE and VIDEO pass the followed id under "DOC_ID", while LIVETYPE
                    // passes it under "LIVE_ID".
                    if ("CLOUDTYPE".equals(contentType)) {
                        String contentId = collectionModel.getBeFollowedId();
                        Bundle bundle = new Bundle();
                        bundle.putString("DOC_ID", contentId);
                        Router.launchMediaNumNewsActivity(v.getContext(), bundle, false);
                    } else if ("LIVETYPE".equals(contentType)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("LIVE_ID", collectionModel.getBeFollowedId());
                        Router.launchLiveDetailActivity(v.getContext(), bundle);
                    } else if ("VIDEO".equals(contentType)) {
                        String contentId = collectionModel.getBeFollowedId();
                        Bundle bundle = new Bundle();
                        bundle.putString("DOC_ID", contentId);
                        Router.launchVideodetailActivity(v.getContext(), bundle, false);
                    }
                }
            } else {
                // In edit mode the model's flag is flipped first and the checkbox then set to
                // match. The checkbox's change listener in turn reports the selection to the
                // fragment.
                if (v instanceof HistoryItemView) {
                    collectionModel.setSelect(!collectionModel.isSelect());
                    ((HistoryItemView) v).selectNews(collectionModel.isSelect());
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
