/*
 * Backs the host list with CollectionModel rows, each drawn by a new MastItemView. Rows accumulate
 * through setDatas, and the fragment clears them through getDatas on a refresh. onBindViewHolder
 * stores the bind position on each model so the row can report it when tapped.
 */
package com.evterio.usercenter.focus.subfragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.usercenter.model.CollectionModel;

import java.util.ArrayList;

public class MasterFocusListAdapter extends RecyclerView.Adapter<MasterFocusListAdapter.FocusItemViewHolder>{
    private ArrayList<CollectionModel> datas;


    public ArrayList<CollectionModel> getDatas() {
        // The list is created on demand, so callers can clear it before any data has arrived.
        if(datas == null){
            datas = new ArrayList<>();
        }
        return datas;
    }

    public void setDatas(ArrayList<CollectionModel> datas) {
        // The first call keeps the passed list itself, and later calls append its elements. For
        // example, pages of 10 and 10 give 20 rows.
        if(this.datas == null){
            this.datas = datas;
        }else{
            this.datas.addAll(datas);
        }
    }

    @Override
    public FocusItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MastItemView mediaNumItemView = new MastItemView(parent.getContext());
        return new FocusItemViewHolder(mediaNumItemView);
    }

    @Override
    public void onBindViewHolder(FocusItemViewHolder holder, int position) {
        CollectionModel collectionModel = datas.get(position);
        View itemView = holder.itemView;
        if(itemView instanceof MastItemView){
            MastItemView mediaNumItemView = (MastItemView)itemView;
            // The position is rewritten on every bind, so it follows where the model currently
            // sits.
            collectionModel.setPosition(position);
            mediaNumItemView.setData(collectionModel);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the field directly, giving 0 rows before any data without creating the list.
        return datas == null ? 0 : datas.size();
    }

    public class FocusItemViewHolder extends RecyclerView.ViewHolder{
        public FocusItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
