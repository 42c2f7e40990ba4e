/*
 * Binds a list of MediaNumFocusInfo to MediaNumItemView rows, with a ViewHolder that only holds
 * the view. On bind, each item is given its adapter position, so a tapped row can report where it
 * sits.
 */
package com.evterio.usercenter.focus.subfragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.usercenter.model.MediaNumFocusInfo;

import java.util.ArrayList;
import java.util.List;

public class MediaNumFocusListAdapter extends RecyclerView.Adapter<MediaNumFocusListAdapter.FocusItemViewHolder> {

    private List<MediaNumFocusInfo> datas;

    /**
     * Creates an empty list on first access, so callers can read or clear it without a null check.
     */
    public List<MediaNumFocusInfo> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    /**
     * With no list yet, the passed list itself becomes the backing list; otherwise its items are
     * appended, so this adds rows rather than replacing them.
     */
    public void setDatas(List<MediaNumFocusInfo> mData) {
        if (datas == null) {
            datas = mData;
        } else {
            datas.addAll(mData);
        }
    }

    @Override
    public FocusItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MediaNumItemView focusItemView = new MediaNumItemView(parent.getContext());
        return new FocusItemViewHolder(focusItemView);
    }

    @Override
    public void onBindViewHolder(FocusItemViewHolder holder, int position) {
        MediaNumFocusInfo data = datas.get(position);
        View view = holder.itemView;
        if (view instanceof MediaNumItemView) {
            MediaNumItemView focusItemView = (MediaNumItemView) view;
            data.setPosition(position);
            focusItemView.setData(data);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class FocusItemViewHolder extends RecyclerView.ViewHolder {

        public FocusItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
