/*
 * Binds one DispatchOrderInfo to a row of the order list. It shows the service type as the name, a
 * time stamp, and a status label whose text color matches the dot beside it.
 */
package com.evterio.newtimes_center.page.personal.myorder;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.evterio.base.ui.view.PointTextView;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.DispatchOrderInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyOrderAdapter extends BaseQuickAdapter<DispatchOrderInfo, BaseViewHolder> {

    public MyOrderAdapter(int layoutResId, @Nullable List<DispatchOrderInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DispatchOrderInfo item) {
        TextView itemMyOrderName = (TextView) helper.getView(R.id.item_my_order_name);
        PointTextView itemMyOrderPoint = (PointTextView) helper.getView(R.id.item_my_order_point);
        TextView itemMyOrderStatus = (TextView) helper.getView(R.id.item_my_order_status);
        TextView itemMyOrderTime = (TextView) helper.getView(R.id.item_my_order_time);

        itemMyOrderName.setText(item.getServeType());
        // Prefers the operation time and falls back to the creation time only when the operation
        // time is null. An empty operation time still wins over the fallback.
        if (item.getOperationTime() != null){
            itemMyOrderTime.setText(item.getOperationTime());
        }else {
            itemMyOrderTime.setText(item.getCtime());
        }
        String status = item.getStatus();

        // Status is compared as a string: "0" shows pending review, "1" shows dispatched, and
        // anything else, including null or an unknown code, shows ended. Calling equals on the
        // literal keeps a null status from throwing. Each branch gives the dot background and the
        // text the same color, so the two always agree.
        if ("0".equals(status)){
            itemMyOrderPoint.setBackgroundColor(Color.parseColor("#FF8D0B"));
            itemMyOrderStatus.setTextColor(Color.parseColor("#FF8D0B"));
            itemMyOrderStatus.setText("待审核");
        }else if ("1".equals(status)){
            itemMyOrderPoint.setBackgroundColor(Color.parseColor("#0BB544"));
            itemMyOrderStatus.setTextColor(Color.parseColor("#0BB544"));
            itemMyOrderStatus.setText("已派单");
        }else {
            itemMyOrderPoint.setBackgroundColor(Color.parseColor("#A4ABB2"));
            itemMyOrderStatus.setTextColor(Color.parseColor("#A4ABB2"));
            itemMyOrderStatus.setText("已结束");
        }
    }
}
