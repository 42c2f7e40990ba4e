/*
 * Lists a team's details: row 0 is a header view showing the team and its member total, and every
 * later row is one member. setDetails and setMemberList can arrive in any order; each stores its
 * data and redraws the whole list. Nothing appears until details are set, and member pages build
 * up across calls.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.newtimes_center.page.model.TeamMemberInfo;
import com.evterio.newtimes_center.page.model.WishTeamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 志愿团队详情：第一行为团队信息（WishTeamDetailsHeadView），其后为团队成员
 */
public class WishTeamDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_MEMBER = 1;

    private final Activity activity;
    /**
     * While this is null, getItemCount returns 0, so members that have already loaded stay hidden
     * until the details arrive.
     */
    private WishTeamInfo details;
    private int memberTotal;
    private final List<TeamMemberInfo> memberList = new ArrayList<>();

    public WishTeamDetailsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setDetails(WishTeamInfo details) {
        this.details = details;
        notifyDataSetChanged();
    }

    /**
     * @param pageNo 第 1 页替换成员列表，之后的页追加
     * @param total  成员总数
     */
    public void setMemberList(int pageNo, List<TeamMemberInfo> list, int total) {
        // Page 1 starts over and later pages add to the end. For example, page 1 with 10 members
        // and then page 2 with 10 gives 20 members, but another page 1 resets the list to the new
        // 10.
        if (pageNo == 1) {
            memberList.clear();
        }
        if (list != null) {
            memberList.addAll(list);
        }
        // The total comes from the server and can be larger than the number of members loaded so
        // far; the header shows this figure, not memberList.size().
        memberTotal = total;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on position, so the header is always row 0.
        return position == 0 ? TYPE_HEAD : TYPE_MEMBER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row views are built in code, with no inflated layout, and each is wrapped in an
        // anonymous ViewHolder, because the abstract base class can't be instantiated directly.
        View view = viewType == TYPE_HEAD ? new WishTeamDetailsHeadView(activity) : new WishTeamMemberViewHolder(activity);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            WishTeamDetailsHeadView headView = (WishTeamDetailsHeadView) holder.itemView;
            headView.setDetails(details);
            headView.setMemberNum(memberTotal);
        } else {
            ((WishTeamMemberViewHolder) holder.itemView).setMemberInfo(memberList.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per member: with details set and 5 members the count is 6,
        // and with details null it is 0.
        return details == null ? 0 : memberList.size() + 1;
    }
}
