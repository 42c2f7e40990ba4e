/*
 * Shows items as rows of thumbnail, name and optional introduction, with the playing item drawn in
 * different colours. Callers fill the list through setModels or getModels, the RecyclerView binds
 * each row from the item at its position, and a tap goes to the CallBack if one is set.
 * updatePlayItem moves the play flag kept inside each TvItemModel from one row to another and
 * redraws both rows, so the row colours follow that flag.
 */
package com.evterio.tvandradio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.tvandradio.R;
import com.evterio.tvandradio.model.TvItemModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TvListAdapter extends RecyclerView.Adapter<TvListAdapter.TvListViewHolder> {

    private Context context;
    /**
     * Created lazily by getModels or setModels and null until one of them runs; getItemCount
     * treats null as an empty list.
     */
    private List<TvItemModel> models;
    private CallBack callBack;

    public TvListAdapter(Context context) {
        this.context = context;
    }

    public List<TvItemModel> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * Appends to the current list instead of replacing it, so two calls show both batches; it does
     * not notify the RecyclerView, so the caller must.
     */
    public void setModels(List<TvItemModel> models) {
        if (this.models == null) {
            this.models = new ArrayList<>();
        }
        this.models.addAll(models);
    }

    @Override
    public TvListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TvListViewHolder(LayoutInflater.from(context).inflate(R.layout.tv_list_item_leftpicrighttext, parent, false));
    }

    @Override
    public void onBindViewHolder(TvListViewHolder holder, final int position) {
        final TvItemModel item = models.get(position);
        ImageBinder.bind(holder.ivPic, item.getThumbUrl(), R.drawable.default_img);
        holder.tvName.setText(item.getName());
        // Both branches set visibility because holders are reused: a row that hid the intro must
        // show it again for an item that has one. The colours below are set in both branches for
        // the same reason.
        if (TextUtils.isEmpty(item.getIntroduce())) {
            holder.tvIntro.setVisibility(View.GONE);
        } else {
            holder.tvIntro.setVisibility(View.VISIBLE);
            holder.tvIntro.setText(item.getIntroduce());
        }
        if (item.isPlay()) {
            holder.tvName.setTextColor(Color.parseColor("#18AAF5"));
            holder.tvIntro.setTextColor(Color.parseColor("#8018AAF5"));
        } else {
            holder.tvName.setTextColor(Color.parseColor("#333333"));
            holder.tvIntro.setTextColor(Color.parseColor("#999999"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClickItem(item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Clears the flag on the first item whose _id equals id, then sets it on position. For
     * example, if id belongs to item 2 and position is 5, rows 2 and 5 are rebound. The payload
     * strings are not read here, because the payload form of onBindViewHolder is not overridden,
     * so each change rebinds the whole row.
     */
    public void updatePlayItem(String id, int position) {
        for (int i = 0; i < models.size(); i++) {
            if (id.equals(models.get(i).get_id())) {
                models.get(i).setPlay(false);
                notifyItemChanged(i, "stop");
                break;
            }
        }
        models.get(position).setPlay(true);
        notifyItemChanged(position, "play");
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public class TvListViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivPic;
        public TextView tvName;
        public TextView tvIntro;

        public TvListViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.item_pic);
            tvName = itemView.findViewById(R.id.item_title);
            tvIntro = itemView.findViewById(R.id.item_intro);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onClickItem(TvItemModel item, int position);
    }
}
