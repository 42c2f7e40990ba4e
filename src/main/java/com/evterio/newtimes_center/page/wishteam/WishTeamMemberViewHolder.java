/*
 * A row view for one team member: a vertical LinearLayout that inflates the team details item
 * layout into itself and fills in the avatar, name and activity score from a TeamMemberInfo.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.TeamMemberInfo;

public class WishTeamMemberViewHolder extends LinearLayout {

    private ImageView ivHead;
    private TextView tvName;
    private TextView tvIntegral;

    public WishTeamMemberViewHolder(Context context) {
        this(context, null);
    }

    /**
     * The layout params are set in code to full width and wrapped height, so each row spans the
     * list's width.
     */
    public WishTeamMemberViewHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.item_team_details, this);
        initView();
    }

    private void initView(){
        ivHead = findViewById(R.id.item_team_head);
        tvName = findViewById(R.id.item_team_person_name);
        tvIntegral = findViewById(R.id.item_team_integral);
    }

    public void setMemberInfo(TeamMemberInfo memberInfo){
        // The avatar is bound as a circle, with R.drawable.tx as the default image.
        ImageBinder.bindCircleImage(ivHead,memberInfo.getThumbnail(),R.drawable.tx);
        tvName.setText(memberInfo.getName());
        // The score is shown as the number followed by the 分 suffix, so 85 becomes 85分.
        tvIntegral.setText(memberInfo.getActivityScore()+"分");
    }
}
