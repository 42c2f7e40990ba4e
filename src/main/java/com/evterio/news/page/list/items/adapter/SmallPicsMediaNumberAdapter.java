/*
 * Shows a horizontal row of media account cards, each with an avatar, a nickname and a subscribe
 * button, sized so that three cards fill the screen width. The models list is shared by binding
 * and by updateStatus. A host fills it through setModels and receives taps through CallBack, which
 * reports card taps and subscribe taps with the bound position. When the follow state changes, the
 * host calls updateStatus, which rebinds that card with the new label and colours.
 */
package com.evterio.news.page.list.items.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SmallPicsMediaNumberAdapter extends RecyclerView.Adapter<SmallPicsMediaNumberAdapter.SmallViewHolder> {

    /**
     * Null until getModels or setModels runs; getItemCount treats null as empty, but
     * onBindViewHolder and updateStatus assume the list is set.
     */
    List<Model> models;
    private SmallPicsMediaNumberAdapter.CallBack callBack;

    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first call keeps the given list itself, and later calls append to it, so lists of 3 and
     * then 2 items leave 5; nothing is notified here.
     */
    public void setModels(List<Model> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public SmallViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.fehome_commonlist_smallpics_medianumber_item, null);
        SmallViewHolder smallViewHolder = new SmallViewHolder(view);
        return smallViewHolder;
    }

    @Override
    public void onBindViewHolder(SmallViewHolder holder, final int position) {
        int screentWidth = DPUtils.getScreenWidth(holder.itemView.getContext());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llItem.getLayoutParams();
        // The first card gets a 16dp left margin, the last gets 10dp left and 16dp right, and the
        // rest get 10dp left. A single item matches position 0 first, so it gets no right margin.
        if(position == 0) {
            layoutParams.leftMargin = DPUtils.dp2px(16);
            layoutParams.rightMargin = 0;
        } else if( models.size() - 1 == position) {
            layoutParams.leftMargin = DPUtils.dp2px(10);
            layoutParams.rightMargin = DPUtils.dp2px(16);
        } else {
            layoutParams.leftMargin = DPUtils.dp2px(10);
            layoutParams.rightMargin = 0;
        }
        // three cards fit across the screen after the margins
        layoutParams.width = (screentWidth - DPUtils.dp2px(55)) / 3;
        // On a 1080 px screen where dp2px(55) is 165, each card is (1080 - 165) / 3 = 305 px, and
        // integer division drops any remainder.
        holder.llItem.setLayoutParams(layoutParams);

        final Model model = models.get(position);
        final MediaNumInfo mediaNumInfo = model.getMediaNumInfo();
        // GIF thumbnails load animated from the original URL; other thumbnails go through
        // ImageSizeUtils with argument 2 and are drawn as a circle, and both use R.drawable.tx as
        // placeholder.
        if (UrlUtils.isGif(mediaNumInfo.getThumbnail())) {
            ImageBinder.bindGifFromNet(holder.bigPicImage, mediaNumInfo.getThumbnail(), R.drawable.tx);
        } else {
            ImageBinder.bindCircleImage(holder.bigPicImage,
                    ImageSizeUtils.getLoadedImageSize(mediaNumInfo.getThumbnail(), 2), R.drawable.tx);
        }
        holder.itemTitle.setText(mediaNumInfo.getNickname());
        // Listeners are reset on every bind because holders are recycled, and each captures the
        // position as it was at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(callBack != null)
                    callBack.clickItem(mediaNumInfo, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only the exact string yes counts as subscribed; null or any other value shows the
        // unsubscribed style.
        if("yes".equals(mediaNumInfo.getIsFollow())) {
            holder.itemAttention.setText("已订阅");
            holder.itemAttention.setTextColor(Color.parseColor("#CCCCCC"));
            holder.itemAttention.setBackgroundResource(R.drawable.medianumber_focus_btn_selected_bg);
        } else {
            holder.itemAttention.setText("订阅");
            holder.itemAttention.setTextColor(Color.WHITE);
            holder.itemAttention.setBackgroundResource(R.drawable.medianumber_focus_btn_normal_bg);
        }
        holder.itemAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(callBack != null) {
                    // Passes the whole Model, while the card tap passes only its MediaNumInfo.
                    callBack.clickAttention(model, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    public class SmallViewHolder extends RecyclerView.ViewHolder {
        private ImageView bigPicImage;
        private TextView itemTitle;
        private TextView itemAttention;
        private LinearLayout llItem;

        public SmallViewHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.item_ll_media);
            bigPicImage = (ImageView) itemView.findViewById(R.id.bigPicImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            itemAttention = itemView.findViewById(R.id.itemAttention);
        }
    }

    /**
     * Writes yes or no into the model and rebinds only that row, so the button text and style
     * follow; index must be a valid position in models.
     */
    public void updateStatus(boolean bl, int index) {
        Model model = models.get(index);
        model.getMediaNumInfo().setIsFollow(bl ? "yes" : "no");
        notifyItemChanged(index);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void clickItem(MediaNumInfo info, int position);
        void clickAttention(Model model, int position);
    }
}
