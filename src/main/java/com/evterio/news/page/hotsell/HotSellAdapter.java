/*
 * Shows a list of hot-sell products as rows with a picture, a title and price fields, and opens
 * each product's market page when a row is tapped. The owning screen adds pages of
 * HotSellInfoModel through setData and clears the list through getData before a refresh.
 * onBindViewHolder reads that same list by position, so every change to it needs a notify call
 * afterwards. A tap posts a HotSellPv event on the default EventBus before navigating, so
 * subscribers get the event even when navigation leaves the screen.
 */
package com.evterio.news.page.hotsell;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.service.IService;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.market.MarketInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.model.HotSellInfoModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotSellAdapter extends RecyclerView.Adapter<HotSellAdapter.HotSellViewHolder> {

    /**
     * Null until the first setData or getData call; getItemCount treats null as zero rows.
     */
    private List<HotSellInfoModel> data;

    public class HotSellViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvNewPrice;
        private TextView tvOldPrice;
        private TextView tvDiscount;
        private ImageView icon_pic;
        public HotSellViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView)itemView.findViewById(R.id.item_hotsell_title);
            tvNewPrice = (TextView)itemView.findViewById(R.id.item_hotsell_new_price);
            tvOldPrice = (TextView)itemView.findViewById(R.id.item_hotsell_old_price);
            tvDiscount = (TextView)itemView.findViewById(R.id.item_hotsell_discount);
            icon_pic = (ImageView) itemView.findViewById(R.id.item_hotsell_pic);
        }
    }

    @Override
    public HotSellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row is not attached here; the RecyclerView attaches it
        // later.
        View v = View.inflate(parent.getContext(), R.layout.fehome_livedetail_hotsell_item,null);
        HotSellViewHolder hotSellViewHolder = new HotSellViewHolder(v);
        return hotSellViewHolder;
    }

    @Override
    public void onBindViewHolder(HotSellViewHolder holder, int position) {
        final HotSellInfoModel infoModel = data.get(position);
        holder.tvTitle.setText(infoModel.getName());
        ImageBinder.bind(holder.icon_pic,infoModel.getThumbnail(),R.drawable.default_img);
        String price = infoModel.getPrice();
        String originalPrice = infoModel.getOriginalPrice();
        String promotionalInfo = infoModel.getPromotionalInfo();


        // Each view's visibility is set both ways because holders are recycled: a row with no
        // original price must hide a view that an earlier row made visible.
        if(TextUtils.isEmpty(originalPrice)){
            holder.tvOldPrice.setVisibility(View.GONE);
        }else {
            holder.tvOldPrice.setVisibility(View.VISIBLE);
            holder.tvOldPrice.setText("￥" + originalPrice);
        }

        if(TextUtils.isEmpty(promotionalInfo)){
            holder.tvDiscount.setVisibility(View.GONE);
        }else {
            holder.tvDiscount.setVisibility(View.VISIBLE);
            holder.tvDiscount.setText( "" + promotionalInfo);
        }

        // Checked last on purpose. An empty price hides the new price and also overrides the old
        // price and discount set above, so a row with original price "99" and no price shows
        // neither.
        if(TextUtils.isEmpty(price)){
            holder.tvOldPrice.setVisibility(View.GONE);
            holder.tvNewPrice.setVisibility(View.GONE);
            holder.tvDiscount.setVisibility(View.GONE);
        }else {

            holder.tvNewPrice.setVisibility(View.VISIBLE);
            holder.tvNewPrice.setText("￥" + price);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MarketInfo marketInfo = new MarketInfo();
                // Navigation uses only the product's address; the other fields go into the event
                // below.
                marketInfo.url = infoModel.getAddress();

                HotSellPv hotSellPv = new HotSellPv();
                hotSellPv.setAddPv(true);
                hotSellPv.setId(infoModel.getCommodityId());
                hotSellPv.setCompanyId(infoModel.getCompanyId());
                hotSellPv.setName(infoModel.getName());
                EventBus.getDefault().post(hotSellPv);
                IService.getService(IMarket.class).skipActionMarket(view.getContext(), marketInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * The first list passed is stored as the backing list itself, not copied, and later calls
     * append into that same object. For example, page 1 with 10 items and then page 2 with 10
     * items gives 20 rows.
     */
    public void setData(List<HotSellInfoModel> data){
        if(this.data == null){
            this.data = data;
        }else {
            this.data.addAll(data);
        }
    }

    /**
     * Creates an empty list when none exists so callers can clear it before any data arrives; the
     * returned list is the live backing list, not a copy.
     */
    public List<HotSellInfoModel> getData() {
        if(data == null){
            data = new ArrayList<>();
        }
        return data;
    }


}
