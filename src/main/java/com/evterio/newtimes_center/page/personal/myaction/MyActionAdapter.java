/*
 * Binds one activity record to a row of item_my_action_list and picks between two layouts of the
 * same views by the tab name given through setTypeName. For the "已报名" tab a row shows the review
 * state as colored text and dot, plus the planned and recruited head counts. For any other tab it
 * shows a progress label, points earned and service hours, each with an icon. The tab name is read
 * on every bind, so it must be set before rows are drawn.
 */
package com.evterio.newtimes_center.page.personal.myaction;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.PointTextView;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.ActionInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyActionAdapter extends BaseQuickAdapter<ActionInfo, BaseViewHolder> {

    /**
     * Tab label passed in by MyActionFragment; only the exact string "已报名" selects the sign-up
     * layout, and null or any other value selects the other one.
     */
    private String typeName;

    public MyActionAdapter(int layoutResId, @Nullable List<ActionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActionInfo item) {
        ImageView imageView = (ImageView) helper.getView(R.id.item_action_image);
        TextView tvname = (TextView) helper.getView(R.id.item_action_name);
        TextView tvaddress = (TextView) helper.getView(R.id.item_action_address);
        TextView tvtime = (TextView) helper.getView(R.id.item_action_time);
        TextView tvstatus = (TextView) helper.getView(R.id.item_action_status);
        TextView tvallperson = (TextView) helper.getView(R.id.item_action_all_person);
        TextView tvaddperson = (TextView) helper.getView(R.id.item_action_add_person);
        TextView tvCheckStatus = (TextView) helper.getView(R.id.item_action_check_status);
        PointTextView tvPoint = (PointTextView) helper.getView(R.id.item_action_point);

        // With no cover, bind is not called and the image view is left as it is.
        if (item.getCover() != null) {
            ImageBinder.bind(imageView, item.getCover().getUrl(), R.drawable.default_img);
        }
        tvname.setText(String.format("活动名称：%s", item.getName()));
        tvaddress.setText("地点：" + item.getAddress());
        tvtime.setText("时间：" + item.getStartTime());

        int applyStatus = item.getApplyStatus();
        //0=待审核   报名状态 1=通过  2=未通过
        tvstatus.setVisibility(View.GONE);
        if ("已报名".equals(typeName)) {
            // Visibility is set on every bind in both branches because rows are reused, and a view
            // hidden by one bind stays hidden unless it is set again.
            tvCheckStatus.setVisibility(View.VISIBLE);
            tvPoint.setVisibility(View.VISIBLE);
            // An applyStatus outside 0 to 2 matches no branch, so the check text and dot keep
            // whatever they already held.
            if (applyStatus == 0) {
                tvCheckStatus.setText("待审核");
                tvCheckStatus.setTextColor(Color.parseColor("#FF8D0B"));
                tvPoint.setBackgroundColor(Color.parseColor("#FF8D0B"));
            } else if (applyStatus == 1) {
                tvCheckStatus.setText("已通过");
                tvCheckStatus.setTextColor(Color.parseColor("#0BB544"));
                tvPoint.setBackgroundColor(Color.parseColor("#0BB544"));
            } else if (applyStatus == 2) {
                tvCheckStatus.setText("未通过");
                tvCheckStatus.setTextColor(Color.parseColor("#ED3834"));
                tvPoint.setBackgroundColor(Color.parseColor("#ED3834"));
            }
            tvstatus.setText("未开始");
            tvstatus.setBackgroundResource(R.drawable.alphe_red_two_radius_bg);

            // The planned count comes from the reward config and is 0 when that config is missing.
            // The current count is then capped at it, so num 20 with curNum 25 shows 20 and 20,
            // and a row without a config shows 0 and 0.
            int num = 0;
            int curNum = item.getCurNum();
            if (item.getRewardConfig() != null) {
                num = item.getRewardConfig().getNum();
            }
            if (curNum > num) {
                curNum = num;
            }
            tvallperson.setText("共招募：" + num + "人");
            tvaddperson.setText("已招募：" + curNum + "人");
        } else {
            if ("end".equals(item.getStatus())) {
                tvstatus.setText("已结束");
                tvstatus.setBackgroundResource(R.drawable.alphe_gray_two_radius_bg);
                tvCheckStatus.setVisibility(View.GONE);
                tvPoint.setVisibility(View.GONE);
            } else {
                tvstatus.setText("进行中");
                tvstatus.setBackgroundResource(R.drawable.alphe_orange_two_radius_bg);
                tvCheckStatus.setVisibility(View.GONE);
                tvPoint.setVisibility(View.GONE);
            }
            //设置drawabled的宽高
            Drawable drawable1 = helper.itemView.getContext().getDrawable(R.mipmap.item_action_integral);
            // setCompoundDrawables draws a drawable only within its own bounds, so the bounds are
            // set to the icon's minimum size; with empty bounds the icon would not appear.
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tvallperson.setCompoundDrawables(drawable1, null, null, null);
            tvallperson.setCompoundDrawablePadding(DPUtils.dp2px(4));
            tvallperson.setText("获得积分：" + item.getIntegral());

            Drawable drawable2 = helper.itemView.getContext().getDrawable(R.mipmap.item_action_time);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            tvaddperson.setCompoundDrawables(drawable2, null, null, null);
            tvaddperson.setCompoundDrawablePadding(DPUtils.dp2px(4));
            // The duration is printed as getDuration returns it, with an "h" suffix and no
            // formatting.
            tvaddperson.setText("服务时长：" + item.getDuration() + "h");
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
