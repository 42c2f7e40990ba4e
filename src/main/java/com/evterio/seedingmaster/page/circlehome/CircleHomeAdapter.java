/*
 * Feeds a grid of recommended circles: up to seven circle tiles, each with a cover image in a ring
 * and a name, plus a final tile that opens the full list. The adapter keeps its own copy of the
 * list, which setDataList refills. Every tap goes to the ClickMasterItem set by the host, with a
 * flag that marks the final tile.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class CircleHomeAdapter extends RecyclerView.Adapter<CircleHomeViewHolder> {

    private Context context ;
    private List<CircleListInfo> masterList ;
    private ClickMasterItem clickMasterItem ;

    public void setClickMasterItem(ClickMasterItem clickMasterItem) {
        this.clickMasterItem = clickMasterItem;
    }

    /**
     * Receives taps on tiles; isAll is true only for the final tile, and in that case detailInfo
     * is null.
     */
    public interface ClickMasterItem{
        void clickItem(CircleListInfo detailInfo,boolean isAll);
    }

    public CircleHomeAdapter(Context context) {
        this.context = context ;
        masterList = new ArrayList<>();
    }

    @Override
    public CircleHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CircleHomeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recomend_masters, parent,false));
    }

    @Override
    public void onBindViewHolder(final CircleHomeViewHolder holder, final int position) {
        // Positions 0 to 6 show circles. Position 7 exists only when getItemCount returns 8, and
        // it becomes the all tile.
        if(position < 7){
            final CircleListInfo master = masterList.get(position);
            holder.flBg.setBackgroundResource(R.drawable.base_red_ring);
            holder.ivHead.setVisibility(View.VISIBLE);
            ImageBinder.bindCircleImage(holder.ivHead  , master.getCoverPhoto(),R.drawable.tx);
            String circleName  = master.getCircleName();
            holder.tvName.setText(circleName);
        }else{
            holder.flBg.setBackgroundResource(R.drawable.recomend_master_all);
            holder.ivHead.setVisibility(View.GONE);
            holder.tvName.setText("全部");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(clickMasterItem != null){
                    // Must match the position of the all tile as chosen in onBindViewHolder and
                    // getItemCount.
                    if(position == 7){
                        clickMasterItem.clickItem(null,true);
                    }else {
                        clickMasterItem.clickItem(masterList.get(position),false);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Fewer than seven circles gives one tile each and no all tile. Seven or more caps the
        // count at eight: for example, 12 circles give seven circle tiles plus the all tile.
        if(masterList.size() < 7){
            return masterList.size() ;
        }else{
            return 8 ;
        }
    }

    public void setDataList(List<CircleListInfo> masterList){
        // A null list is ignored and the previous items stay. Otherwise the contents are copied
        // into this adapter's own list and the grid is redrawn.
        if(masterList != null){
            this.masterList.clear();
            this.masterList.addAll(masterList);
            notifyDataSetChanged();
        }
    }

}
