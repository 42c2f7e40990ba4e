/*
 * Callback for a click on a RecyclerView item, given the item's position, the clicked view and its
 * holder.
 */
package com.evterio.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * title：item点击监听
 */

public interface OnItemClickListener {
    void onItemClick(int position, View view, RecyclerView.ViewHolder vh);
}
