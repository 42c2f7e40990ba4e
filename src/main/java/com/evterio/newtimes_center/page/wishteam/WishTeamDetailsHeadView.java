/*
 * A vertical header view that inflates the team header layout into itself and fills it from a
 * WishTeamInfo. setDetails binds the logo, name and introduction, and it feeds the responsible
 * users into a WishTeamLeaderAdapter list. setMemberNum separately shows or hides the member-count
 * row. The two calls are independent, so either one can be made without the other.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.WishTeamInfo;

public class WishTeamDetailsHeadView extends LinearLayout {

    private ImageView ivLogo;
    private TextView tvName;
    private TextView tvDesc;
    private LinearLayout llTeamLeader;
    private RecyclerView mRecyclerView;
    private LinearLayout llTeamNum;
    private TextView tvPersonNum;
    private View viewLine;
    private WishTeamLeaderAdapter mAdapter;

    public WishTeamDetailsHeadView(Context context) {
        this(context, null);
    }

    /**
     * Orientation, a white background and full-width, wrap-height layout params are set in code
     * before the layout is inflated into this view. Because of that inflation, findViewById in
     * initView searches the inflated children.
     */
    public WishTeamDetailsHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.wish_team_detail_header_item, this);
        initView();
    }

    private void initView() {
        ivLogo = findViewById(R.id.wish_team_logo);
        tvName = findViewById(R.id.wish_team_name);
        tvDesc = findViewById(R.id.wish_team_desc);
        llTeamLeader = findViewById(R.id.ll_team_leader);
        llTeamNum = findViewById(R.id.ll_team_num);
        viewLine = findViewById(R.id.line_member_num);
        tvPersonNum = findViewById(R.id.wish_team_personal_num);
        mRecyclerView = findViewById(R.id.rv_team_leader);
        // The leader list uses a vertical LinearLayoutManager and a single adapter, which is
        // reused on every setDetails call.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WishTeamLeaderAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setDetails(WishTeamInfo teamInfo) {
        // Passes R.drawable.tx as the default image for the logo.
        ImageBinder.bind(ivLogo, teamInfo.getThumbnail(), R.drawable.tx);
        tvName.setText(teamInfo.getName());
        tvDesc.setText(teamInfo.getIntroduction());
        // getResponsibleUsers must return a non-null list here. An empty list hides the whole
        // leader section instead of showing an empty list.
        if (teamInfo.getResponsibleUsers().isEmpty()) {
            llTeamLeader.setVisibility(GONE);
        } else {
            llTeamLeader.setVisibility(VISIBLE);
            mAdapter.setMemberList(teamInfo.getResponsibleUsers());
        }
    }

    public void setMemberNum(int memberTotal) {
        // A total of zero or less hides both the divider and the count row. A total of 12 shows
        // both, with 12 placed inside the brackets of the label.
        if (memberTotal > 0) {
            viewLine.setVisibility(VISIBLE);
            llTeamNum.setVisibility(VISIBLE);
            tvPersonNum.setText("团队成员（" + memberTotal + "人）");
        } else {
            viewLine.setVisibility(GONE);
            llTeamNum.setVisibility(GONE);
        }
    }
}
