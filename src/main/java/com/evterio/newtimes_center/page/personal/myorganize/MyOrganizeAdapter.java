/*
 * Binds an OrganizeInfo to a row. It shows the team thumbnail, the team name, a formatted line
 * with the first responsible user and the team number, and a join status label with a matching dot
 * drawn to its left.
 */
package com.evterio.newtimes_center.page.personal.myorganize;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.OrganizeInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyOrganizeAdapter extends BaseQuickAdapter<OrganizeInfo, BaseViewHolder> {

    public MyOrganizeAdapter(int layoutResId, @Nullable List<OrganizeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrganizeInfo item) {
        // Team fields are bound only when a team is present. The join status below is bound for
        // every row.
        if (item.getTeam() != null) {
            ImageBinder.bind((ImageView) helper.getView(R.id.teamThumb), item.getTeam().getThumbnail(), R.drawable.default_img);
            helper.setText(R.id.organizeName, item.getTeam().getName());
            // Keeps the placeholder label when the responsible list is null or empty. Otherwise
            // only the first user's name is used, so with three responsible users just the first
            // appears.
            String responsibleName = "暂无负责人";
            if (item.getTeam().getResponsibleUsers() != null && item.getTeam().getResponsibleUsers().size() > 0){
                responsibleName = item.getTeam().getResponsibleUsers().get(0).getName();
            }
            String organizeInfoStr = String.format(helper.itemView.getContext().getString(R.string.my_organize_info), responsibleName, item.getTeam().getNumber());
            helper.setText(R.id.organizeInfo, organizeInfoStr);
        }
        TextView joinStatus = helper.getView(R.id.joinStatus);
        // Status 1 means joined. Every other value, including 0 or an unexpected code, gets the
        // pending label and the other dot.
        if (item.getStatus() == 1) {
            helper.setText(R.id.joinStatus, "已加入");
            joinStatus.setTextColor(Color.parseColor("#0BB544"));
            Drawable greenPoint = helper.itemView.getContext().getDrawable(R.drawable.joined_organize_point_shape);
            // setCompoundDrawables draws nothing sensible without bounds, so each dot is given
            // bounds from its minimum width and height before it is attached on the left.
            greenPoint.setBounds(0, 0, greenPoint.getMinimumWidth(), greenPoint.getMinimumHeight());
            joinStatus.setCompoundDrawables(greenPoint, null, null, null);
        } else {
            joinStatus.setTextColor(Color.parseColor("#FF8D0B"));
            helper.setText(R.id.joinStatus, "待审核");
            Drawable orangePoint = helper.itemView.getContext().getDrawable(R.drawable.wait_join_organize_point_shape);
            orangePoint.setBounds(0, 0, orangePoint.getMinimumWidth(), orangePoint.getMinimumHeight());
            joinStatus.setCompoundDrawables(orangePoint, null, null, null);
        }
    }
}
