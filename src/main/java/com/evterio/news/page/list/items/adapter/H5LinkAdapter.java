/*
 * Feeds a RecyclerView with H5 link cards: each Model's H5LinkInfo supplies a thumbnail and a
 * name, and tapping a card opens its outer URL in WebViewActivity and then reports the click to
 * Sensors analytics. The list is filled through setModels or getModels, and neither method
 * notifies the adapter, so the owner must do that after changing it.
 */
package com.evterio.news.page.list.items.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.H5LinkInfo;
import com.evterio.news.model.Model;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: H5链接
 */
public class H5LinkAdapter extends RecyclerView.Adapter<H5LinkAdapter.SmallViewHolder>{
    /**
     * Null until setModels or getModels first runs; getItemCount reports 0 meanwhile, so
     * onBindViewHolder is not reached with a null list.
     */
    List<Model> models;

    public List<Model> getModels() {
        if (models == null){
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first call keeps the caller's list itself, so later edits to that list show up here.
     * Every later call appends instead of replacing, e.g. two calls with 3 and 2 items give 5.
     */
    public void setModels(List<Model> models) {
        if (this.models == null){
            this.models = models;
        }else {
            this.models.addAll(models);
        }
    }

    @Override
    public SmallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_h5_link_item,null);
        SmallViewHolder viewHolder = new SmallViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SmallViewHolder holder, int position) {
        Model model = models.get(position);
        final H5LinkInfo h5LinkInfo = model.getH5LinkInfo();
        // GIF thumbnails go through the GIF loader so they animate, and every other URL uses the
        // plain binder. Both fall back to default_img.
        if (UrlUtils.isGif(h5LinkInfo.getThumbnailUrl())){
            ImageBinder.bindGifFromNet(holder.bigPicImage,h5LinkInfo.getThumbnailUrl() , R.drawable.default_img);
        }else {
            ImageBinder.bind(holder.bigPicImage,h5LinkInfo.getThumbnailUrl() , R.drawable.default_img);
        }
        holder.itemTitle.setText(h5LinkInfo.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                WebViewActivity.launch(view.getContext(), h5LinkInfo.getOuterUrl(), h5LinkInfo.getName());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    @Override
    public int getItemCount() {
        return models != null ?  models.size() : 0;
    }

    public class SmallViewHolder extends RecyclerView.ViewHolder {
        private ImageView bigPicImage;
        private TextView itemTitle;
        public SmallViewHolder(View itemView) {
            super(itemView);
            bigPicImage = itemView.findViewById(R.id.bigPicImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
        }
    }
}
