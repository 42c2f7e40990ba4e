/*
 * Supplies the discovery screen's rows to a RecyclerView, choosing a row view from each
 * DiscoveryShowModel's type at creation and filling it from the same model at bind time.
 */
package com.evterio.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.discovery.items.ItemGridView;
import com.evterio.discovery.items.ItemHotPlatformView;
import com.evterio.discovery.model.DiscoveryShowModel;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryAdapter extends RecyclerView.Adapter {
    /**
     * Null until setShowModels or getShowModels first runs; the count and view-type methods treat
     * null as an empty list.
     */
    private List<DiscoveryShowModel> showModels;

    public List<DiscoveryShowModel> getShowModels() {
        if(showModels == null){
            showModels = new ArrayList<>();
        }
        return showModels;
    }

    public void setShowModels(List<DiscoveryShowModel> showModels) {
        // The first call keeps the given list object itself; later calls append to it rather than
        // replace it.
        if(this.showModels == null){
            this.showModels = showModels;
        }else{
            this.showModels.addAll(showModels);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // 1: 热门平台，2/3: 服务宫格，其他: 未知类型
        if(viewType == DiscoveryShowModel.TYPE_HOT_PLATFORM){
            view = new ItemHotPlatformView(parent.getContext());
        }else if(viewType == DiscoveryShowModel.TYPE_MY_COMMUNITY || viewType == DiscoveryShowModel.TYPE_CONVENIENCE_SERVICES){
            view = new ItemGridView(parent.getContext());
        }else{
            // Unrecognized types still get a plain TextView, so a holder is always returned.
            view = new TextView(parent.getContext());
        }

        return new DiscoveryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        if(itemView instanceof ItemHotPlatformView){
            ItemHotPlatformView view = (ItemHotPlatformView) itemView;
        }else if(itemView instanceof ItemGridView){
            ItemGridView view = (ItemGridView) itemView;
            // Grid rows receive their whole model; position indexes the same list that
            // getItemViewType read.
            view.setDatas(showModels.get(position));
        }else if(itemView instanceof TextView){
            TextView view = (TextView) itemView;
            view.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.mc_color_ffeeeeee));
            view.setTextColor(itemView.getContext().getResources().getColor(R.color.mc_color_1A1A1A));
            view.setTextSize(100);
            view.setText("未知类型");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The -1 branch only covers a null list, and then getItemCount reports zero rows, so it is
        // not reached while binding.
        return showModels == null?-1:showModels.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return showModels == null?0:showModels.size();
    }

    public class DiscoveryViewHolder extends RecyclerView.ViewHolder{

        public DiscoveryViewHolder(View view) {
            super(view);
        }
    }
}
