/*
 * Shows the same circle feed as the activity, but hosted as a fragment inside a pull-to-refresh
 * layout. The arguments supply the name, id and company id, a child CircleDynamicsFragment is
 * added in onCreateView, and initView wires the refresh, the publish icon, the join button and the
 * member header to that child. The child reports back through two callbacks: RefreshListener ends
 * the refresh animation via showFinish, and ShowUploadCallBack updates status, exitCircle,
 * companyId and the visible controls. Pulling down calls the child's getUserData, so a refresh
 * goes out to the child and its completion comes back from it. The lifecycle overrides at the end
 * call the framework and then report to the Sensors analytics helper.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.router.Router;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.newmaster.notelist.MasterHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@Route(path = "/seedingmaster/SeedingMasterHomeFragment")
public class CircleDetailsDynamicsFragment extends Fragment {

    /**
     * Set in onCreateView before initView, which dereferences it directly to register the
     * refresh and data callbacks.
     */
    private CircleDynamicsFragment dynamicsFragment;
    private TextView tvApply;

    private MasterHeaderView headerView;
    private ImageView publishIcon;

    private String circleId;
    private String companyId;
    /**
     * Load-more is turned off here, so only pull-to-refresh is used, and showFinish ends it.
     */
    private SmartRefreshLayout refreshLayout;

    private BottomMenuDialog bottomMenu;
    /**
     * A value of 0 means muted: the publish icon then shows a toast instead of opening the editor.
     * The default of 1 allows publishing until the child reports.
     */
    private int status = 1;
    /**
     * True while the user is not a member, as last reported by setApplyStatus.
     */
    private boolean exitCircle = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm_fragment_master_dynamics_layout, container, false);
        // Whoever creates this fragment must set arguments with these keys. With no arguments,
        // getArguments() returns null and this line throws.
        String circleName = getArguments().getString("CIRCLE_NAME");
        circleId = getArguments().getString("CIRCLE_ID");
        companyId = getArguments().getString("CIRCLE_COMPANYID");
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.container);
        if (existing instanceof CircleDynamicsFragment) {
            dynamicsFragment = (CircleDynamicsFragment) existing;
        } else {
            dynamicsFragment = CircleDynamicsFragment.newInstance(circleId);
            // The child manager ties the feed fragment's lifecycle to this fragment.
            // commitAllowingStateLoss avoids an exception if state was already saved.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, dynamicsFragment)
                    .commitAllowingStateLoss();
        }

        initView(view, circleName);
        return view;
    }

    private void initView(View rootView, String circleName) {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pulling down asks the child to reload. The spinner keeps running until the child
                // calls finishRefresh below.
                dynamicsFragment.getUserData();
            }
        });
        dynamicsFragment.setRefreshListener(new CircleDynamicsFragment.RefreshListener() {
            @Override
            public void finishRefresh(int refresh, boolean success) {
                // Passes the child's refresh flag and result straight through to showFinish.
                showFinish(refresh, success);
            }
        });
        tvApply = rootView.findViewById(R.id.tv_apply_circle);
        // No circle id means no join button. setApplyStatus applies the same rule, so the button
        // never shows without an id.
        tvApply.setVisibility(TextUtils.isEmpty(circleId) ? View.GONE : View.VISIBLE);
        headerView = rootView.findViewById(R.id.headView);
        publishIcon = rootView.findViewById(R.id.publishIcon);

        if(dynamicsFragment != null){
            dynamicsFragment.setShowUploadCallBack(new CircleDynamicsFragment.ShowUploadCallBack() {
                @Override
                public void showUploadBtn(boolean isShow, int status) {
                    // Saved for the publish icon's click handler.
                    CircleDetailsDynamicsFragment.this.status = status;
                    publishIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    rootView.findViewById(R.id.publishWord).setVisibility(isShow ? View.VISIBLE : View.GONE);
                }

                @Override
                public void setApplyStatus(boolean memberIsNull, boolean isExitCircle) {
                    exitCircle = isExitCircle;
                    if(memberIsNull){
                        tvApply.setVisibility(View.GONE);
                    }else {
                        tvApply.setVisibility(TextUtils.isEmpty(circleId) ? View.GONE : View.VISIBLE);
                    }
                    // The label is also the state that the tvApply click handler reads, so these
                    // strings must match its "已加入" check.
                    if(isExitCircle){
                        tvApply.setText("加入圈子");
                        tvApply.setTextColor(Color.WHITE);
                        tvApply.setBackgroundResource(R.drawable.base_apply_add_bg);
                    }else {
                        tvApply.setText("已加入");
                        tvApply.setTextColor(Color.parseColor("#999999"));
                        tvApply.setBackgroundResource(R.drawable.base_focus_btn_selected_bg);
                    }
                }

                @Override
                public void setHeadViewData(List<MemberModel> data) {
                    // A null or empty list hides the header. Otherwise the header is shown without
                    // its title and bound to this circle.
                    if(data == null || data.size() == 0){
                        headerView.setVisibility(View.GONE);
                    }else {
                        headerView.setVisibility(View.VISIBLE);
                        headerView.setShowTitle(MasterHeaderView.HIDE_HEAD_TITLE);
                        headerView.setCircleId(circleId);
                        headerView.setModuleData(data);
                    }

                }

                @Override
                public void getCompayId(String companyId) {
                    // Overrides the company id from the arguments for later publish requests.
                    CircleDetailsDynamicsFragment.this.companyId = companyId;
                }
            });
        }

        publishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
               if(status == 0){
                   ToastUtils.show("您已被禁言");
               }else {
                   // Editor request: type 2, the circle id under "id", the company id, and
                   // "isCache" set to "no". getActivity() supplies the context.
                   Bundle bundle = new Bundle();
                   bundle.putInt("type", 2);
                   bundle.putString("CIRCLE_COMPANYID", companyId);
                   bundle.putString("id", circleId);
                   bundle.putString("isCache", "no");
                   Router.launchUgcCreateActivity(getActivity(), bundle);
               }
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Decides by the displayed label: "已加入" opens the exit menu, and anything else
                // joins via clickApplyCicle(true).
                if("已加入".equals(tvApply.getText().toString())){
                   showBottomDialog();
                }else {
                    if(dynamicsFragment != null){
                        dynamicsFragment.clickApplyCicle(true);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Ends whichever gesture the child reported. A refresh value of 1 ends pull-to-refresh and any
     * other value ends load-more; for example, (1, false) calls finishRefresh(false) to show a
     * failed refresh. It returns early if called before initView has set refreshLayout.
     */
    public void showFinish(int refresh, boolean success){
        if(refreshLayout == null){
            return;
        }
        if(refresh == 1){
            refreshLayout.finishRefresh(success);
        }else {
            refreshLayout.finishLoadMore(success);
        }

    }

    private void showBottomDialog() {
        // Builds a one-item menu on each call. The field lets that item's handler dismiss the menu
        // after asking the child to leave by passing false.
        bottomMenu = new BottomMenuDialog.Builder(getActivity())
                .addMenu("退出圈子", Color.parseColor("#ff0000"), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if(dynamicsFragment != null){
                            dynamicsFragment.clickApplyCicle(false);
                        }
                        bottomMenu.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .create();
        bottomMenu.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
