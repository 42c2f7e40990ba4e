/*
 * A FrameLayout that inflates item_my_action_list into itself and fills the status, points and
 * duration views from a tab name and a status code. The view lookups and both icons are prepared
 * once in the constructor, so setTypeName only changes text, backgrounds, visibility and compound
 * drawables.
 */
package com.evterio.newtimes_center.page.personal.myaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.view.PointTextView;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;

public class MyActionViewHolder extends FrameLayout {
    private ImageView imageView;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvTime;
    private TextView tvStatus;
    private TextView tvAllPerson;
    private TextView tvAddPerson;
    private TextView tvCheckStatus;
    private PointTextView tvPoint;
    private Drawable drawable1;
    private Drawable drawable2;

    public MyActionViewHolder(Context context) {
        this(context, null);
    }

    public MyActionViewHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflating with this as the root attaches the layout's views as children of this frame,
        // so findViewById on this finds them.
        inflate(context, R.layout.item_my_action_list, this);
        initView();
    }

    private void initView() {
        imageView = this.findViewById(R.id.item_action_image);
        tvName = this.findViewById(R.id.item_action_name);
        tvAddress = this.findViewById(R.id.item_action_address);
        tvTime = this.findViewById(R.id.item_action_time);
        tvStatus = this.findViewById(R.id.item_action_status);
        tvAllPerson = this.findViewById(R.id.item_action_all_person);
        tvAddPerson = this.findViewById(R.id.item_action_add_person);
        tvCheckStatus = this.findViewById(R.id.item_action_check_status);
        tvPoint = this.findViewById(R.id.item_action_point);

        //设置drawabled的宽高
        drawable1 = getResources().getDrawable(R.mipmap.item_action_integral);
        // Each icon's bounds are set once to its minimum size, because setCompoundDrawables uses
        // the drawable's own bounds; both icons are then reused by every setTypeName call.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());

        //设置drawabled的宽高
        drawable2 = getResources().getDrawable(R.mipmap.item_action_time);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
    }

    public void setTypeName(String typeName, int status) {
        // For "已报名" only the status label changes, and the check text, dot and count views keep
        // their current values.
        if ("已报名".equals(typeName)) {
            tvStatus.setText("未开始");
            tvStatus.setBackgroundResource(R.drawable.alphe_red_two_radius_bg);
        } else {
            // Status 0 shows the in-progress label with the check text "报名已结束" and recolors the
            // dot; any other value shows the ended label and hides the check text and dot.
            if (status == 0) {
                tvStatus.setText("进行中");
                tvStatus.setBackgroundResource(R.drawable.alphe_orange_two_radius_bg);
                tvCheckStatus.setText("报名已结束");
                tvPoint.setBackgroundColor(Color.parseColor("#A4ABB2"));
            } else {
                tvStatus.setText("已结束");
                tvStatus.setBackgroundResource(R.drawable.alphe_gray_two_radius_bg);
                tvCheckStatus.setVisibility(View.GONE);
                tvPoint.setVisibility(View.GONE);
            }
            // The points and hours shown here are fixed text and do not come from a record.
            tvAllPerson.setCompoundDrawables(drawable1, null, null, null);
            tvAllPerson.setCompoundDrawablePadding(DPUtils.dp2px(4));
            tvAllPerson.setText("获得积分：56");

            tvAddPerson.setCompoundDrawables(drawable2, null, null, null);
            tvAddPerson.setCompoundDrawablePadding(DPUtils.dp2px(4));
            tvAddPerson.setText("服务时长：3.2h");
        }
    }
}
