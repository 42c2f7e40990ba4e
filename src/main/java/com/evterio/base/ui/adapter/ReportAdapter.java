/*
 * Shows a list of ReportBean rows in a RecyclerView, one line of text per item taken from
 * getContent, and passes taps back through the ItemClick callback. The list is empty until
 * setDataList hands in a new one, which triggers a full rebind. The callback may be set before or
 * after the data, since it is read only when a row is tapped.
 */
package com.evterio.base.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.R;
import com.evterio.base.model.ReportBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 before any data arrives. setDataList replaces the
     * reference, so it must not be given null.
     */
    private List<ReportBean> dataList;
    private ItemClick itemClick;

    public ReportAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_list, viewGroup, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, final int position) {
        String enterEntry = dataList.get(position).getContent();
        holder.tvContent.setText(enterEntry);
        // A new listener is set on every bind, so a recycled row's old listener is replaced. It
        // fires the callback with the bean at the bound position, then logs the click for
        // analytics. A tap before setItemClick is called only logs.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onClickItem(dataList.get(position));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setDataList(List<ReportBean> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        void onClickItem(ReportBean entity);
    }

}
