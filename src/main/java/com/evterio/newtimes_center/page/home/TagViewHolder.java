/*
 * Looks up the tag image and label views of one item_times_tag row once, so NewTimesTagAdapter can
 * fill them on every bind without searching the layout again.
 */
package com.evterio.newtimes_center.page.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.newtimes_center.R;

class TagViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivTag;
    public TextView tvTag;
    public TagViewHolder(View itemView) {
        super(itemView);
        ivTag = itemView.findViewById(R.id.item_tag_iv);
        tvTag = itemView.findViewById(R.id.item_tag_tv);
    }
}
