/*
 * Holds the three views of one recommended-circle item, which are looked up once when the item
 * layout is inflated. CircleHomeAdapter writes into the ring background frame, the cover image and
 * the name on each bind.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.seedingmaster.R;

class CircleHomeViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivHead;
    public TextView tvName;
    public FrameLayout flBg;

    public CircleHomeViewHolder(View itemView) {
        super(itemView);
        flBg = itemView.findViewById(R.id.item_fl_head);
        ivHead = itemView.findViewById(R.id.item_image);
        tvName = itemView.findViewById(R.id.item_name);
    }
}
