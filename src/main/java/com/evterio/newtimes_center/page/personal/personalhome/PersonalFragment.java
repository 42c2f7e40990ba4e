/*
 * Shows the signed-in user's profile page and routes its menu rows to other screens. initViews
 * binds the views, registers this fragment as click handler and fills the header from locally
 * stored name, avatar and organization name. initData then asks the presenter for user details by
 * user id. queryUserDetailsSuccess later sets volunteer state, points and service hours for the
 * organization id kept in SpManager. Both presenter callbacks write to fields assigned in
 * initViews, so they rely on it having run first.
 */
package com.evterio.newtimes_center.page.personal.personalhome;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.UserInfoModel;
import com.evterio.newtimes_center.page.personal.applyvolunteer.ApplyVolunteerActivity;
import com.evterio.newtimes_center.page.personal.myaction.MyActionActivity;
import com.evterio.newtimes_center.page.personal.myorder.MyOrderActivity;
import com.evterio.newtimes_center.page.personal.myorganize.MyOrganizeActivity;
import com.evterio.newtimes_center.page.utils.WechatUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalFragment extends BaseFragment<PersonalHomePresenterImpl> implements PersonalHomeContract.PersonalHomeView, View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvIntegral;
    private TextView tvServiceTime;
    private RelativeLayout rlOrder;
    private RelativeLayout rlAction;
    private RelativeLayout rlOrganize;
    private RelativeLayout rlWish;
    private RelativeLayout rlKnowledge;
    private TextView tvCompanyName;
    private ImageView ivVolunteer;


    @Override
    protected PersonalHomePresenterImpl createPresenter() {
        return new PersonalHomePresenterImpl();
    }

    @Override
    protected void initData() {
        // The details request sends the current user id under the key "id", whereas the ranking
        // tab's volunteer query uses "fansId".
        Map<String,String> map = new HashMap<>();
        String fansId = IService.getService(IUserData.class).getUserId();
        map.put("id",fansId);
        mPresenter.queryUserDetails(map);
    }


    @Override
    protected void initViews(View view) {
        showStatusBar(view);
        ivBack = view.findViewById(R.id.iv_personal_back);
        ivHead = view.findViewById(R.id.personal_head);
        tvName = view.findViewById(R.id.personal_name);
        tvIntegral = view.findViewById(R.id.personal_integral);
        tvServiceTime = view.findViewById(R.id.personal_service_time);
        rlOrder = view.findViewById(R.id.rl_personal_order);
        rlAction = view.findViewById(R.id.rl_personal_action);
        rlOrganize = view.findViewById(R.id.rl_personal_organize);
        rlWish = view.findViewById(R.id.rl_personal_wish);
        rlKnowledge = view.findViewById(R.id.rl_personal_knowledge);
        tvCompanyName = view.findViewById(R.id.tv_personal_companyName);
        ivVolunteer = view.findViewById(R.id.iv_is_volunteer);

        ivBack.setOnClickListener(this);
        rlOrder.setOnClickListener(this);
        rlAction.setOnClickListener(this);
        rlOrganize.setOnClickListener(this);
        rlWish.setOnClickListener(this);
        rlKnowledge.setOnClickListener(this);

        // Header name and avatar come from the local user service, not from the details reply,
        // which only sets volunteer state, points and hours.
        String imageUrl = IService.getService(IUserData.class).getUserHead();
        String nickName = IService.getService(IUserData.class).getNickName();
        String companyName = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYNAME");
        ImageBinder.bindCircleImage(ivHead,imageUrl,R.drawable.tx);
        tvName.setText(nickName);
        // The stored organization name is joined to a fixed suffix; when none is stored, the text
        // view keeps its layout default.
        if(!TextUtils.isEmpty(companyName)) {
            tvCompanyName.setText(companyName+"新时代文明实践中心");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Sizes the placeholder view to the real status-bar height, since the activity asked for no
     * base placeholder; the layout must contain view_status_bar_place or getLayoutParams is called
     * on null.
     */
    private void showStatusBar(View view) {
        View statusBarPlaceView = view.findViewById(R.id.view_status_bar_place);
        ViewGroup.LayoutParams layoutParams = statusBarPlaceView.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        statusBarPlaceView.setLayoutParams(layoutParams);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Click tracking at the end runs for every click, including ids that match no branch.
        int id = view.getId();
        if (id == R.id.iv_personal_back) {
            getActivity().finish();
        } else if (id == R.id.rl_personal_order) {
            MyOrderActivity.launch(getActivity());
        } else if (id == R.id.rl_personal_action) {
            MyActionActivity.launch(getActivity());
        } else if (id == R.id.rl_personal_organize) {
            MyOrganizeActivity.launch(getActivity());
        } else if (id == R.id.rl_personal_wish) {
            // The "wish" row opens the volunteer application; both success callbacks hide it once
            // the user counts as a volunteer.
            ApplyVolunteerActivity.launch(getActivity());
        } else if (id == R.id.rl_personal_knowledge) {
            WechatUtils.jumpSmallRoutine(getActivity());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void getVolunteerSuccess(int volunteer) {
        // Only status 1 hides the application row; every other value, including the -1 the
        // presenter sends on failure, shows it.
        if (volunteer == 1) {
            rlWish.setVisibility(View.GONE);
        } else {
            rlWish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void queryUserDetailsSuccess(UserInfoModel userInfoModel) {
        String isVolunteer = userInfoModel.getIsVolunteer();
        // Only the exact string "yes" counts as volunteer; null, empty or any other value shows
        // the application row and hides the badge.
        if(!TextUtils.isEmpty(isVolunteer) && "yes".equals(isVolunteer)) {
            rlWish.setVisibility(View.GONE);
            ivVolunteer.setVisibility(View.VISIBLE);
        } else {
            rlWish.setVisibility(View.VISIBLE);
            ivVolunteer.setVisibility(View.GONE);
        }

        // Points and hours are per organization: the loop stops at the first entry whose companyId
        // equals the stored NEW_TIMES_CENTER_COMPANYID. For entries {A, 50, 3} and {B, 80, 12}
        // with stored id B, the labels read 80分 and 12小时. If nothing matches, or the list is null
        // or empty, the labels keep their previous text.
        List<UserInfoModel.StatisticInfoBean> mStatisticInfoList = userInfoModel.getStatisticInfo();
        if (mStatisticInfoList != null && mStatisticInfoList.size() > 0) {
            for (int i = 0; i < mStatisticInfoList.size(); i++) {
                String newTimesCompanyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
                String id = mStatisticInfoList.get(i).getCompanyId();
                int integral = mStatisticInfoList.get(i).getScore();
                int serviceTime = mStatisticInfoList.get(i).getJoinHours();
                if (newTimesCompanyId.equals(id)) {
                    tvIntegral.setText(integral + "分");
                    tvServiceTime.setText(serviceTime + "小时");
                    break;
                }

            }
        }
    }
}
