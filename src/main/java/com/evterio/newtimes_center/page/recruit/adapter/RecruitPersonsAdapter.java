/*
 * Binds each ActionInfo to a recruit list row whose layout is passed in by the caller. The row
 * shows the cover with a default drawable, name, address, start time, a "recruited/capacity" count
 * and a status label whose text and background depend on whether status is "end".
 */
package com.evterio.newtimes_center.page.recruit.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.ActionInfo;

import java.util.List;

/**
 * 活动招募列表：封面、名称、地点、时间、招募人数、活动状态
 */
public class RecruitPersonsAdapter extends BaseQuickAdapter<ActionInfo, BaseViewHolder> {

    public RecruitPersonsAdapter(int layoutResId, @Nullable List<ActionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActionInfo item) {
        ImageView cover = helper.getView(R.id.item_recruit_cover);
        // A null cover is checked before its url is read; default_img is the placeholder.
        ImageBinder.bind(cover, item.getCover() != null ? item.getCover().getUrl() : "", R.drawable.default_img);
        helper.setText(R.id.item_recruit_name, item.getName());
        helper.setText(R.id.item_recruit_address, "地点：" + item.getAddress());
        helper.setText(R.id.item_recruit_time, "时间：" + item.getStartTime());
        // Example: curNum 12 with num 10 shows "已招募：10/10人"; no reward config gives num 0 and
        // "0/0".
        int num = item.getRewardConfig() != null ? item.getRewardConfig().getNum() : 0;
        helper.setText(R.id.item_recruit_person, "已招募：" + Math.min(item.getCurNum(), num) + "/" + num + "人");
        // equals is called on the constant, so a null status does not throw and counts as
        // recruiting.
        if ("end".equals(item.getStatus())) {
            helper.setText(R.id.item_recruit_status, "已结束");
            // The background is set in both branches because rows are reused; setting it in only
            // one branch would carry a previous row's color over.
            helper.getView(R.id.item_recruit_status).setBackgroundResource(R.drawable.alphe_gray_two_radius_bg);
        } else {
            helper.setText(R.id.item_recruit_status, "招募中");
            helper.getView(R.id.item_recruit_status).setBackgroundResource(R.drawable.alphe_orange_two_radius_bg);
        }
    }
}
