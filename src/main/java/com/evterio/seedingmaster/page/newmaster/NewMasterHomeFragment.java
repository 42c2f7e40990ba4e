/*
 * Shows a two-tab pager of masters for one circle, with a publish icon that opens the post editor.
 * The tab titles come from the fragment arguments that newInstance sets. getPagerAdapter creates
 * the adapter, and onPageInit then fills it through requestTab, so the adapter must exist before
 * onPageInit runs. A click on the publish icon first checks login, then asks the server for the
 * member's status in the circle. Only after that reply does it decide between opening the editor
 * and showing a toast.
 */
package com.evterio.seedingmaster.page.newmaster;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.SpeakStatusModel;
import com.evterio.seedingmaster.model.SpeakStatusResult;
import com.evterio.seedingmaster.model.TabInfo;
import com.evterio.seedingmaster.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class NewMasterHomeFragment extends BaseTabFragment {
    private NewMasterPagerAdapter adapter;
    public static final String FIRST_TAB = "FIRST_TAB";
    public static final String SECOND_TAB = "SECOND_TAB";
    public static final String MODULE_NAME = "MODULE_NAME";
    public static final String MODULE_NAME_PINYIN = "MODULE_NAME_PINYIN";
    /**
     * Hold the last values returned by querySpeakStatus. They stay in the fragment between clicks
     * and are overwritten only when a reply carries a model.
     */
    private int status=0;
    private int speakStatus=0;
    public NewMasterHomeFragment() {

    }


    /**
     * requestTab reads both titles back from these arguments. A fragment built with the
     * no-argument constructor and no arguments has a null getArguments(), so requestTab would
     * throw.
     */
    public static NewMasterHomeFragment newInstance(String firstTab, String secondTab) {
        NewMasterHomeFragment fragment = new NewMasterHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FIRST_TAB, firstTab);
        bundle.putString(SECOND_TAB, secondTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Kept in a field so that requestTab can fill this same adapter after the base class has
        // been given it.
        adapter = new NewMasterPagerAdapter(getChildFragmentManager());
        return adapter;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        requestTab();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 passes the choice to isMediaNum, and every other page hides the icon. The
                // null check covers a layout that has no publish icon.
                if (publishIcon != null) {
                    switch (i) {
                        case 0:
                            isMediaNum();
                            break;
                        default:
                            publishIcon.setVisibility(View.GONE);
                            break;
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void requestTab() {
        String firstTab = getArguments().getString(FIRST_TAB);
        String secondTab = getArguments().getString(SECOND_TAB);
        // Tabs are added in reverse order of the arguments. Page 0 is type 2 with secondTab's
        // title, which maps to MasterDynamicsFragment. Page 1 is type 1 with firstTab's title,
        // which maps to MastersFragment.
        List<TabInfo> list = new ArrayList<TabInfo>();
        TabInfo info = new TabInfo();
        info.setTitle(firstTab);
        info.setType(1);

        TabInfo info2 = new TabInfo();
        info2.setTitle(secondTab);
        info2.setType(2);

        list.add(info2);
        list.add(info);
        // The circle id is set before the tabs because getPage passes whatever id is stored at the
        // moment each page is created.
        adapter.setCircleId("5f1a39f25b8bb70008aa6569");
        adapter.setTabInfos(list);
        // Tells the pager that getCount has changed, from 0 to 2 on the first call.
        adapter.notifyDataSetChanged();

        publishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A logged-out user is sent to login, and no status query is made. The click is
                // still tracked before the early return.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(view.getContext());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                querySpeakStatus(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
    /**
     * Makes the publish icon visible whether or not the user is logged in.
     */
    private void isMediaNum() {
        if (!IService.getService(IUserData.class).isLogined()){
            publishIconVisibility(true);
        } else {
            publishIconVisibility(true);
        }
    }

    @Override
    public void handleTabLocation() {
        // Sets the icon's visibility for the current layout, then centres the tab indicator
        // horizontally on the app's main colour.
        isMediaNum();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(layoutParams);
        indecatorLayoutMain.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));

        int deFaultColor = getActivity().getResources().getColor(R.color.white);
        changeTabStyle(Color.parseColor("#A8C1F7"), deFaultColor);
    }

    private void publishIconVisibility(boolean state){
        if (publishIcon != null) {
            if (state){
                publishIcon.setVisibility(View.VISIBLE);
            }else {
                publishIcon.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Posts a JSON body holding the fixed circle id and the current user's id. The callback uses
     * the clicked view's context to launch the editor.
     */
    private void querySpeakStatus(View view) {
        String url = Api.getDetailByMemberIdAndCircleId();
        JSONObject obj = new JSONObject();
        obj.put("circleId", "5f1a39f25b8bb70008aa6569");
        obj.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, obj.toString(),new DefaultHttpCallback<String>(){

            @Override
            public void handleResponse(String data) {
                SpeakStatusResult result = JSON.parseObject(data, SpeakStatusResult.class);
                // A null result, a non-zero code or missing data all lead to the same toast as a
                // non-member.
                if (null != result && result.getCode() == 0 && result.getData() != null) {
                    SpeakStatusModel model = result.getData();
                    if (model != null) {
                        speakStatus = model.getSpeakStatus();
                        status = model.getStatus();
                    }
                    // Opening the editor needs status 1 and a non-zero speakStatus. For example,
                    // status 1 with speakStatus 1 launches it with type 2, the circle id and
                    // isCache "no". Status 1 with speakStatus 0 shows a toast instead, and any
                    // other status shows the join toast.
                    if (status == 1) {
                        if(speakStatus==0){
                            ToastUtils.show("您已被禁言");
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 2);
                            bundle.putString("id", "5f1a39f25b8bb70008aa6569");
                            bundle.putString("isCache", "no");
                            Router.launchUgcCreateActivity(view.getContext(), bundle);
                        }
                    } else {
                        ToastUtils.show("请加入圈子");
                    }
                } else {
                    ToastUtils.show("请加入圈子");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // On a network failure the stored status fields stay as they were, and the user
                // sees a retry toast.
                throwable.printStackTrace();
                ToastUtils.show("网络异常，请稍后重试");
            }
        });
    }
}
