/*
 * Binds one circle member per row for the member-management lists. The page passed at construction
 * picks the mode. Page 0 shows the action control and the banned label. Any other page shows the
 * "joined" or "invited" label instead. On both the right-hand button is clickable.
 */
package com.evterio.usercenter.functions.subpage.member;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MembersManagerListAdapter extends BaseQuickAdapter<MemberModel, BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime. Only 0 is tested, so every other value takes the
     * invite-status branch.
     */
    private int page = 0;
    public MembersManagerListAdapter(int layoutResId, @Nullable List<MemberModel> data, int page) {
        super(layoutResId, data);
        this.page = page;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberModel item) {
        ImageView headThumbnail = (ImageView) helper.getView(R.id.headThumbnail);
        ImageView adminImage = (ImageView) helper.getView(R.id.adminImage);
        TextView banned = (TextView) helper.getView(R.id.banned);
        View rightBtnLayout = (View) helper.getView(R.id.rightBtnLayout);
        ImageView actions = (ImageView) helper.getView(R.id.actions);
        TextView inviteAndJoin = (TextView)helper.getView(R.id.inviteAndJoin);

        ImageBinder.bind(headThumbnail, item.getMemberPhoto(), R.drawable.default_img);
        helper.setText(R.id.name, item.getMemberName());
        helper.setText(R.id.fansCount, "粉丝数: " + item.getFanCount());

        // The manager badge takes precedence. A member with both isManager 1 and identity 1 shows
        // only the manager badge.
        if (item.getIsManager() == 1) {
            adminImage.setVisibility(View.VISIBLE);
            adminImage.setImageResource(R.drawable.uc_medianum_admin);
        } else if (item.getIdentity() == 1) {
            adminImage.setVisibility(View.VISIBLE);
            adminImage.setImageResource(R.drawable.icon_vip);
        } else {
            adminImage.setVisibility(View.GONE);
        }

        // Each branch sets the visibility of every view it touches, because recycled holders keep
        // the visibility from the row they showed before.
        if (page == 0) {
            actions.setVisibility(View.VISIBLE);
            inviteAndJoin.setVisibility(View.GONE);
            // A speakStatus of 0 shows the banned label. Any other value hides it.
            if (item.getSpeakStatus() == 0) {
                banned.setVisibility(View.VISIBLE);
            } else {
                banned.setVisibility(View.GONE);
            }
            // Managers get no right-hand button, so they cannot be acted on from this list.
            if (item.getIsManager() == 1) {
                rightBtnLayout.setVisibility(View.GONE);
            } else {
                rightBtnLayout.setVisibility(View.VISIBLE);
            }
            // This registers a child click, so taps on the button reach the adapter's item-child
            // click listener rather than the item click listener.
            helper.addOnClickListener(R.id.rightBtnLayout);
        } else {
            rightBtnLayout.setVisibility(View.VISIBLE);
            actions.setVisibility(View.GONE);
            banned.setVisibility(View.GONE);
            inviteAndJoin.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.rightBtnLayout);
            // The selected state is always set, so any state-based drawable or colour on this
            // label shows its selected form in this mode.
            inviteAndJoin.setSelected(true);
            // A status of 1 means "joined". Every other value, including 0, shows "invited".
            if (item.getStatus() == 1) {
                inviteAndJoin.setText("已加入");
            } else {
                inviteAndJoin.setText("已邀请");
            }
        }
        helper.getView(R.id.actionsWord).setVisibility(actions.getVisibility());
    }
}
