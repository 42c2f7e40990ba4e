/*
 * Binds FansInfo search results into rows of a shared member list layout. Each bind sets the
 * avatar, name and fan count, hides the views this screen does not use, and shows an invite button
 * whose look depends on the member's circle status. Avatar taps go to the optional
 * OnClickListener. Taps on the right button area are registered as item child clicks, which the
 * fragment handles to send an invite.
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.FansInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SearchMembersListAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {
    /**
     * Set only by the constructor.
     */
    private int page;

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public interface OnClickListener {
        /**
         * The first argument is always the fixed code 2 from avatar taps, not the row's adapter
         * position.
         */
        void click(int position, FansInfo fansInfo);
    }

    private OnClickListener mOnClickListener;

    public SearchMembersListAdapter(int layoutResId, @Nullable List<FansInfo> data, int page) {
        super(layoutResId, data);
        this.page = page;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo info) {
        ImageView headThumbnail = (ImageView) helper.getView(R.id.headThumbnail);
        ImageView adminImg = (ImageView) helper.getView(R.id.adminImage);
        TextView banned = (TextView) helper.getView(R.id.banned);
        View rightBtnLayout = helper.getView(R.id.rightBtnLayout);
        ImageView actions = helper.getView(R.id.actions);
        TextView inviteAndJoin = helper.getView(R.id.inviteAndJoin);
        ImageBinder.bind(headThumbnail, info.getThumbnail(), R.drawable.default_img);
        helper.setText(R.id.name, info.getName());
        helper.setText(R.id.fansCount, "粉丝数: " + info.getFanCount());
        // Every visibility is set on each bind because holders are recycled; a row would otherwise
        // keep views shown for an earlier item.
        adminImg.setVisibility(View.GONE);
        rightBtnLayout.setVisibility(View.VISIBLE);
        actions.setVisibility(View.GONE);
        helper.getView(R.id.actionsWord).setVisibility(View.GONE);
        banned.setVisibility(View.GONE);
        inviteAndJoin.setVisibility(View.VISIBLE);
        // Status "2" gives the unselected, invitable button; any other status gives a selected
        // button, with "0" showing one label and every other value, null included, showing the
        // other. The fragment sends invites only for "2" and sets "0" after a successful invite.
        if("2".equals(info.getCircleStatus())) {
            inviteAndJoin.setSelected(false);
            inviteAndJoin.setText("邀请");
        } else {
            inviteAndJoin.setSelected(true);
            if("0".equals(info.getCircleStatus())) {
                inviteAndJoin.setText("已邀请");
            } else {
                inviteAndJoin.setText("已加入");
            }
        }
        // A new listener is made on each bind so it captures this row's current item rather than
        // one from a recycled row.
        headThumbnail.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener set, avatar taps do nothing but the click tracking.
                if(mOnClickListener != null) {
                    mOnClickListener.click(2, info);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Routes rightBtnLayout taps to the adapter's OnItemChildClickListener, which the fragment
        // sets to start an invite.
        helper.addOnClickListener(R.id.rightBtnLayout);
    }
}
