/*
 * Shows circles in a RecyclerView, one row per CircleListInfo, and passes a tapped row's item to
 * an optional ItemCallBack. setData replaces the rows and addData appends to them, and each then
 * refreshes the whole list. getData returns the live backing list, so a caller that changes it
 * must call notifyDataSetChanged itself.
 */
package com.evterio.seedingmaster.page.circlehome.searchcircle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SearchCircleAdapter extends RecyclerView.Adapter<SearchCircleViewHolder> {

    /**
     * May be null; a tap then only reaches the click tracking.
     */
    private ItemCallBack callBack;

    public void setCallBack(ItemCallBack callBack) {
        this.callBack = callBack;
    }

    private Context context;
    /**
     * Owned by the adapter; setData and addData copy items in, so later changes to the caller's
     * list do not show here.
     */
    private List<CircleListInfo> listInfos;

    public SearchCircleAdapter(Context context) {
        this.context = context;
        listInfos = new ArrayList<>();
    }

    @Override
    public SearchCircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchCircleViewHolder(LayoutInflater.from(context).inflate(R.layout.sm_search_circle_view_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchCircleViewHolder holder, int position) {
        // Final so the listener below keeps this row's item; the listener is set again on every
        // bind, so a recycled view never reports the item it showed before.
        final CircleListInfo info = listInfos.get(position);
        String coverPhoto = info.getCoverPhoto();
        holder.tvName.setText(info.getCircleName());
        String description = info.getDescription();
        if (TextUtils.isEmpty(info.getDescription())) {
            holder.tvIntro.setText("暂无简介");
        } else {
            // Descriptions over 15 chars are cut to their first 15 plus "..", e.g. a 20-char text
            // shows 15 chars then ".."; 15 or fewer show unchanged.
            if (description.length() > 15) {
                holder.tvIntro.setText(description.substring(0, 15) + "..");

            } else {
                holder.tvIntro.setText("" + description);
            }
        }
        ImageBinder.bindCircleImage(holder.ivHead, coverPhoto, R.drawable.default_img);
        int memberCount = info.getMemberCount();
        // Negative counts show as zero, e.g. -3 gives "0个成员".
        holder.tvNum.setText((memberCount < 0 ? 0 : memberCount) + "个成员");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.clickItem(info);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listInfos.size();
    }

    /**
     * The argument must be non-null, since ArrayList.addAll throws on null; the old rows are
     * dropped first.
     */
    public void setData(List<CircleListInfo> list) {
        listInfos.clear();
        listInfos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without checking for repeats, so an item already present shows twice.
     */
    public void addData(List<CircleListInfo> list) {
        listInfos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The live list, not a copy; updateMineCircle removes rows through it.
     */
    public List<CircleListInfo> getData() {
        return listInfos;
    }

    public interface ItemCallBack {
        void clickItem(CircleListInfo info);
    }
}
