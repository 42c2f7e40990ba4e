/*
 * Feeds a horizontal strip of live thumbnails in which at most one item is marked selected. Each
 * cell is 130dp wide, and the selected one hides its video icon. A tap moves the selection to that
 * item, redraws every cell and then reports the item to the optional listener. setLives builds the
 * data up across calls, and nothing in the adapter refreshes the view when data is added.
 */
package com.evterio.news.page.livedetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class LivesAdapter extends RecyclerView.Adapter<LivesAdapter.LiveViewHolder> {

    private List<LiveInfoModel.LivesBean> lives;

    private OnItemOnClickListener listener;

    /**
     * Lazily creates an empty list, so callers never get null even before setLives.
     */
    public List<LiveInfoModel.LivesBean> getLives() {

        if (lives == null) {
            lives = new ArrayList<>();
        }
        return lives;
    }

    /**
     * The first call keeps the caller's list object itself, so later calls append into that same
     * list. Neither path notifies the adapter, so the caller must refresh.
     */
    public void setLives(List<LiveInfoModel.LivesBean> lives) {

        if(this.lives == null) {
            this.lives = lives;
        } else {
            this.lives.addAll(lives);
        }
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(parent.getContext(), R.layout.fehome_livedetail_live_item_layout, null);
        // Fixed 130dp width with parent height, because the inflated view has no parent params of
        // its own.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DPUtils.dp2px(130F), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        LiveViewHolder holder = new LiveViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, final int position) {

        final LiveInfoModel.LivesBean livesBean = lives.get(position);
        if(livesBean.isSelected()) {
            holder.icon_video.setVisibility(View.GONE);
        } else {
            holder.icon_video.setVisibility(View.VISIBLE);
        }
        ImageBinder.bind(holder.picView, livesBean.getThumbnail(), R.drawable.default_img);
        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clears every item before selecting the tapped one, keeping a single selection.
                // Redrawing the whole list updates the old cell's icon as well.
                for(LiveInfoModel.LivesBean bean : lives) {
                    bean.setSelected(false);
                }
                livesBean.setSelected(true);

                notifyDataSetChanged();
                if (listener != null) {
                    // Passes the position captured at bind time along with the item.
                    listener.onItemOnclick(position, livesBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Reports zero items before any data is set, so binding is never asked for an index into a
        // null list.
        return lives != null ? lives.size() : 0;
    }

    public class LiveViewHolder extends RecyclerView.ViewHolder {

        private ImageView picView;

        private ImageView icon_video;

        public LiveViewHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.picView);
            icon_video = (ImageView) itemView.findViewById(R.id.icon_video);
        }
    }

    public interface OnItemOnClickListener {

        void onItemOnclick(int position, LiveInfoModel.LivesBean item);
    }

    public void setListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }
}
