/*
 * Lists live-room preview items, each showing a name, creation time and thumbnail. Tapping a row
 * posts a VideoPlayEvent on the default EventBus with that item's thumbnail, video URL and title.
 * Rows come in through setData, which appends to the current list. getData hands callers the same
 * list, so they can clear it.
 */
package com.evterio.news.page.preview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.event.VideoPlayEvent;
import com.evterio.news.model.PreviewInfoModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {

    private List<PreviewInfoModel> data;

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item layout's root layout params are not resolved
        // against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.fehome_livedetail_preview_item,null);
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        // infoModel is final so the click listener captures the model bound at this moment; each
        // rebind replaces the listener with one for the new item.
        final PreviewInfoModel infoModel = data.get(position);
        holder.title.setText(infoModel.getName());
        holder.time.setText(infoModel.getCtime());
        ImageBinder.bind(holder.icon_pic,infoModel.getThumbURL(),R.drawable.default_img);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                VideoPlayEvent event = new VideoPlayEvent();
                event.imgUrl = infoModel.getThumbURL();
                event.videoPath = infoModel.getVh5url();
                event.title = infoModel.getName();
                EventBus.getDefault().post(event);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * The first non-null list passed in becomes the adapter's own list and is not copied, so later
     * calls addAll into that same object. A null argument is ignored once a list exists. Callers
     * must call notifyDataSetChanged themselves.
     */
    public void setData(List<PreviewInfoModel> data){
        if(this.data == null){
            this.data =data;
        }else if(data != null){
            this.data.addAll(data);
        }
    }

    /**
     * Creates an empty list on first use, so callers can clear or read it without a null check; a
     * later setData then appends to this list.
     */
    public List<PreviewInfoModel> getData(){
        if(data == null){
            data = new ArrayList<>();
        }
        return data;
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder{

        private TextView title;
        private TextView time;
        private ImageView icon_pic;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            icon_pic = (ImageView) itemView.findViewById(R.id.icon_pic);
        }
    }
}
