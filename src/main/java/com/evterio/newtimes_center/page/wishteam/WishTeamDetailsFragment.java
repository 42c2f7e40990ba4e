/*
 * Shows one wish team's details and a paged list of its members, and lets a logged-in user apply
 * to join or leave. Loading runs in two steps: when pageNo is 1, requestData asks the presenter
 * for the team details, and getDetailsSuccess then requests the first member page; for later pages
 * requestData goes straight to the member list. The status field is set from the details reply and
 * from apply or exit results, and it decides what a tap on the apply icon does. After an apply or
 * exit succeeds, pageNo is reset to 1 and both steps run again, so the icon and the list reload
 * from the server.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.TeamMemberInfo;
import com.evterio.newtimes_center.page.model.WishTeamInfo;
import com.evterio.newtimes_center.page.personal.applyvolunteer.ApplyVolunteerActivity;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamDetailsContract;
import com.evterio.newtimes_center.page.wishteam.presenter.WishTeamDetailsPresenterImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WishTeamDetailsFragment extends BaseFragment<WishTeamDetailsPresenterImpl> implements WishTeamDetailsContract.WishTeamDetailsView {
    private WishTeamDetailsAdapter mAdapter;
    private StateFrameLayout stateFrameLayout;
    private ImageView ivApply;
    // -1: not a member, 1: member, other values: application under review
    private int status = -1;
    /**
     * Read from the "id" argument in initViews, with an empty string when it is absent; every
     * request built later takes the team id from this field.
     */
    private String teamId;
    private BottomMenuDialog bottomMenu;

    /**
     * Stores the team id under the "id" key, which initViews reads back.
     */
    public static WishTeamDetailsFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        WishTeamDetailsFragment fragment = new WishTeamDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected WishTeamDetailsPresenterImpl createPresenter() {
        return new WishTeamDetailsPresenterImpl();
    }

    @Override
    protected void initData() {
        // The loading view stays up until getDetailsSuccess hides it or showError swaps in the
        // error view.
        stateFrameLayout.showLoadingDataView();
        requestData();
    }

    @Override
    public void requestData() {
        // Page 1 always fetches the details first, because getDetailsSuccess chains into
        // getMemberList; later pages skip the details.
        if (pageNo == 1) {
            Map<String, String> map = new HashMap<>();
            map.put("teamId", teamId);
            mPresenter.queryDetails(map);
        } else {
            getMemberList();
        }
    }

    /**
     * Requests one page of members with pageNum as the page size (10) and currentPage as the page
     * number. The size of 10 matches the threshold that queryMemberListSuccess uses to decide
     * whether another page may exist.
     */
    private void getMemberList() {
        Map map = new HashMap<>();
        map.put("teamId", teamId);
        map.put("pageNum", "" + 10);
        map.put("currentPage", "" + pageNo);
        mPresenter.queryMemberList(map);
    }

    @Override
    protected void initViews(View view) {
        stateFrameLayout = view.findViewById(R.id.state_layout);
        ivApply = view.findViewById(R.id.iv_apply_add);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);

        mAdapter = new WishTeamDetailsAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        teamId = getArguments().getString("id", "");
        // Retrying from the error view resets to page 1, so the details are reloaded before the
        // members.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                pageNo = 1;
                requestData();
            }
        });
        ivApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login, the user is sent to the login screen and no request is made.
                if (IService.getService(IUserData.class).isLogined()) {
                    if (status == -1) {
                        // Status -1 sends a join request. The icon stays disabled until showToast,
                        // queryApplyExitSuccess or queryApplyExitCode turns it back on, which
                        // blocks repeated taps.
                        applyExitTeam(true);
                        ivApply.setEnabled(false);
                    } else if (status == 1) {
                        // A member gets a bottom menu whose only entry sends the exit request.
                        showBottomDialog();
                    } else {
                        ToastUtils.show("后台正在审核中");
                    }
                } else {
                    Router.launchLoginActivity(getActivity());
                }
            }
        });
    }

    private void showBottomDialog() {
        bottomMenu = new BottomMenuDialog.Builder(getActivity())
                .addMenu("退出组织", Color.parseColor("#ff0000"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // false makes the presenter send the exit request; the menu is dismissed
                        // once the request has been sent.
                        applyExitTeam(false);
                        bottomMenu.dismiss();
                    }
                })
                .create();
        bottomMenu.show();
    }

    /**
     * isApply picks a join (true) or an exit (false). Both send the same JSON body holding only
     * the team id, for example {"teamId":"42"}.
     */
    private void applyExitTeam(boolean isApply) {
        com.alibaba.fastjson.JSONObject jsonObject = new JSONObject();
        jsonObject.put("teamId", teamId);
        mPresenter.queryApplyExitTeam(isApply, jsonObject.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wish_team_details;
    }

    @Override
    public void showToast(String message) {
        // Re-enables the apply icon, because a message from the presenter can end a pending apply
        // request.
        ivApply.setEnabled(true);
        ToastUtils.show(message);
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        stateFrameLayout.showErrorDataView();
    }

    @Override
    public void getDetailsSuccess(WishTeamInfo wishTeamInfo) {
        // A null team info goes to showFinish(true), and no member request is made.
        stateFrameLayout.hideStateView();
        if (wishTeamInfo != null) {
            // Only status 1 shows the joined icon; -1 and any other value show the apply icon.
            status = wishTeamInfo.getStatus();
            if (status == 1) {
                ivApply.setImageResource(R.mipmap.team_add_ok);
            } else {
                ivApply.setImageResource(R.mipmap.team_apply_add);
            }
            mAdapter.setDetails(wishTeamInfo);
            // Member page 1 is requested only after the details arrive.
            getMemberList();
        } else {
            showFinish(true);
        }
    }

    @Override
    public void queryMemberListSuccess(List<TeamMemberInfo> memberInfoList, int total) {
        // A page of 10 or more members marks that a next page may exist, so 7 members gives false.
        // An empty page reports showFinish(false).
        if (!memberInfoList.isEmpty()) {
            isNextPage = memberInfoList.size() >= 10 ? true : false;
            showFinish(true);
        } else {
            showFinish(false);
        }
        // The adapter is updated even for an empty page, and it receives pageNo and the reported
        // total along with the list.
        mAdapter.setMemberList(pageNo, memberInfoList, total);
    }

    @Override
    public void queryApplyExitSuccess(boolean result) {
        // A true result sets status 0, which the click handler treats as under review. A false
        // result sets -1, back to not a member.
        ivApply.setEnabled(true);
        if (result) {
            status = 0;
            ivApply.setImageResource(R.mipmap.team_apply_add);
        } else {
            status = -1;
            ivApply.setImageResource(R.mipmap.team_apply_add);
        }
        // Reloads from page 1 so that the fresh details replace the local status.
        pageNo = 1;
        requestData();
    }

    @Override
    public void queryApplyExitCode(int code, String data) {
        ivApply.setEnabled(true);
        // Code 1005 opens the volunteer application screen instead of showing the returned
        // message.
        if (code == 1005) {
            ApplyVolunteerActivity.launch(getActivity());
        } else {
            showToast(data);
        }
    }
}
