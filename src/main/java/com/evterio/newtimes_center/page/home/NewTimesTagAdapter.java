/*
 * Shows a list of TagBean items in a RecyclerView, each row inflated from item_times_tag and held
 * by a TagViewHolder. Each row's label text and image resource come from its bean. The list starts
 * empty until setmList supplies one and redraws every row. Taps go to the ClickCallback given to
 * setClickCallback, and a tap does nothing while no callback is set.
 */
package com.evterio.newtimes_center.page.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.TagBean;

import java.util.ArrayList;
import java.util.List;

public class NewTimesTagAdapter extends RecyclerView.Adapter<TagViewHolder> {
    private List<TagBean> mList;
    private Context context;
    private ClickCallback clickCallback;

    public NewTimesTagAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_times_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(final TagViewHolder holder, int position) {
        // The bean is final so the click listener hands back the item this row was bound to, not
        // whatever sits at that position later.
        final TagBean bean = mList.get(position);
        holder.tvTag.setText(bean.getTvTag());
        holder.ivTag.setImageResource(bean.getBitmap());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the tap happens, so a callback set after binding still
                // receives taps.
                if (clickCallback != null) {
                    clickCallback.clickItem(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Keeps the passed list itself, so later changes to it show after the next notify. The list
     * must not be null, since getItemCount calls size on it.
     */
    public void setmList(List<TagBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setClickCallback(ClickCallback callback) {
        this.clickCallback = callback;
    }

    public interface ClickCallback {
        void clickItem(TagBean bean);
    }
}
