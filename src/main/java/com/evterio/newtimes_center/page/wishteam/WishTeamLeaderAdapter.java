/*
 * A RecyclerView adapter that shows team members as WishTeamMemberViewHolder rows, copying the
 * list passed to setMemberList into its own list.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.newtimes_center.page.model.TeamMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class WishTeamLeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TeamMemberInfo> dataList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a new WishTeamMemberViewHolder view wrapped in a plain holder;
        // onBindViewHolder casts itemView back to that type.
        WishTeamMemberViewHolder holder = new WishTeamMemberViewHolder(parent.getContext());
        ViewHolder viewHolder = new ViewHolder(holder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        ((WishTeamMemberViewHolder)holder.itemView).setMemberInfo(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Replaces the whole list. pageList must be non-null, and an empty list leaves the adapter
     * empty.
     */
    public void setMemberList(List<TeamMemberInfo> pageList){
        dataList.clear();
        if (!pageList.isEmpty()){
            dataList.addAll(pageList);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
