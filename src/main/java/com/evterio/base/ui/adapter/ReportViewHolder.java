/*
 * Holds one report row's text view, looked up once by id tv_item_report so that binding does not
 * search the view tree again.
 */
package com.evterio.base.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.R;

class ReportViewHolder extends RecyclerView.ViewHolder {
    public TextView tvContent;

    public ReportViewHolder(View view) {
        super(view);
        tvContent = view.findViewById(R.id.tv_item_report);
    }


}
