/*
 * Binds one ranking row per IntegralInfo: a medal image for the top three positions or a number
 * for the rest, plus avatar, name and a score. Which score is shown depends on the type string. A
 * row click passes the item's team id to an optional callback, which RankingFragment uses to open
 * team details.
 */
package com.evterio.newtimes_center.page.ranking;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.IntegralInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RankingAdapter extends BaseQuickAdapter<IntegralInfo, BaseViewHolder> {

    /**
     * "team" selects getScore; any other value, including null when setType was never called,
     * selects getActivityScore.
     */
    private String type;

    public RankingAdapter(int layoutResId, @Nullable List<IntegralInfo> data) {
        super(layoutResId, data);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final IntegralInfo item) {
        ImageView ivRanking = helper.getView(R.id.iv_item_ranking);
        ImageView ivHead = helper.getView(R.id.item_ranking_head);
        TextView tvRanking = helper.getView(R.id.tv_item_ranking);
        TextView tvName = helper.getView(R.id.item_ranking_name);
        TextView tvIntegral = helper.getView(R.id.item_ranking_integral);

        // Rows are recycled, so both rank views are hidden first and exactly one is shown again;
        // without this a reused row could show both a medal and a number.
        ivRanking.setVisibility(View.GONE);
        tvRanking.setVisibility(View.GONE);
        int position = helper.getAdapterPosition();
        if (position == 0) {
            ivRanking.setVisibility(View.VISIBLE);
            ivRanking.setImageResource(R.mipmap.ranking_first);
        } else if (position == 1) {
            ivRanking.setImageResource(R.mipmap.ranking_second);
            ivRanking.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            ivRanking.setImageResource(R.mipmap.ranking_third);
            ivRanking.setVisibility(View.VISIBLE);
        } else {
            // Positions are 0-based, so the fourth row (position 3) shows "4".
            tvRanking.setText((position + 1) + "");
            tvRanking.setVisibility(View.VISIBLE);
        }
        ImageBinder.bindCircleImage(ivHead, item.getThumbnail(), R.drawable.tx);
        tvName.setText(item.getName());
        if ("team".equals(type)) {
            tvIntegral.setText(item.getScore() + "分");
        } else {
            tvIntegral.setText(item.getActivityScore() + "分");
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no callback set, clicks are only tracked.
                if(callback != null) {
                    callback.clickitem(item.getTeamId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setCallback(ClickItemCallback callback) {
        this.callback = callback;
    }
    private ClickItemCallback callback;

    public interface ClickItemCallback {
        void clickitem(String id);
    }

}
