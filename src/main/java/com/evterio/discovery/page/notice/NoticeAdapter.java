/*
 * Adapter for a paged list of PostModel posts. Each post is drawn by a NoticeItemView built in
 * code, and binding hands the post to its setData. The fragment clears the list through
 * getShowModelList before page one and adds pages through setShowModelList.
 */
package com.evterio.discovery.page.notice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.PostModel;

import java.util.ArrayList;

public class NoticeAdapter extends RecyclerView.Adapter {

    private ArrayList<PostModel> showModelList;

    /**
     * Created on demand, so a clear before the first page still has a list to act on.
     */
    public ArrayList<PostModel> getShowModelList() {
        if (showModelList == null) {
            showModelList = new ArrayList<>();
        }
        return showModelList;
    }

    /**
     * The first call keeps the given list itself, and later calls append to it. The caller
     * notifies the adapter afterwards.
     */
    public void setShowModelList(ArrayList<PostModel> showModelList) {
        if (this.showModelList == null) {
            this.showModelList = showModelList;
        } else {
            this.showModelList.addAll(showModelList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position gets the same view class, so no view type is needed.
        NoticeItemView itemView = new NoticeItemView(parent.getContext());
        NoticeItemViewHolder itemViewHolder = new NoticeItemViewHolder(itemView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        if (itemView instanceof NoticeItemView) {
            ((NoticeItemView) itemView).setData(showModelList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return showModelList == null ? 0 : showModelList.size();
    }

    class NoticeItemViewHolder extends RecyclerView.ViewHolder {

        public NoticeItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
