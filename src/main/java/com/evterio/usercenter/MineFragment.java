/*
 * Builds the user-center "mine" screen: one cached view whose rows open profile, history,
 * collection, live, settings and other screens, and send logged-out users to the login screen for
 * most rows. Each resume refreshes the name and avatar and fires two POST requests. One checks
 * whether the user manages any circle, which then shows the circle-management row and fetches its
 * count badge. The other fetches the pending-invite count badge. A location label is filled by the
 * location manager, by an EventBus event, or after permission grants routed through
 * EasyPermissions with request codes 1111 (camera and audio for live) and 2222 (location).
 */
package com.evterio.usercenter;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.evterio.base.business.event.UpdateLocationEvent;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.onAirUpdateVersion;
import com.evterio.usercenter.bean.CircleManagerResult;
import com.evterio.usercenter.bindcode.BindCodeActivity;
import com.evterio.usercenter.circlemanager.CircleManagerActivity;
import com.evterio.usercenter.collection.CollectionActivity;
import com.evterio.usercenter.collection.CollectionApi;
import com.evterio.usercenter.history.HistoryActivity;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.myfans.MyFansActivity;
import com.evterio.usercenter.mynotices.MyNoticesActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.recommend.RecommendActivity;
import com.evterio.usercenter.settings.SettingsActivity;
import com.evterio.usercenter.userinfo.UserInfoActivity;
import com.evterio.usercenter.utils.CheckUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Acts as the click listener for every row and as the EasyPermissions callback target, so all
 * navigation and permission results land in this one object. It stays registered on the default
 * EventBus from the first onCreateView until onDestroy.
 */
public class MineFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * The inflated root is kept for the fragment's whole life, so later onCreateView calls return
     * it without re-inflating, re-binding listeners or registering on EventBus a second time.
     */
    private View mView;
    private TextView logintxt;
    private LinearLayout mUserInfo;
    private LinearLayout mUpdate;
    private LinearLayout mTask;
    private LinearLayout mHistory;
    private LinearLayout collectionLayout;
    private LinearLayout myFocusLayout;
    private LinearLayout liveLayout;
    private LinearLayout settingsLayout;
    private TextView jcbb;
    private ImageView headpic1;
    private TextView location;
    private LinearLayout inviteCodeLayout;
    private LinearLayout recommendLayout;
    private LinearLayout myFansLayout;
    private LinearLayout circleManagerLayout;
    private LinearLayout messageManagerLayout;
    private TextView managersCount;
    /**
     * Its message is set once in onCreateView, and both location callbacks dismiss it.
     */
    private CommonLoadingDialog loadingDialog;
    /**
     * The activity captured on first view creation; it is used here only to read the version name.
     */
    private Context content;
    private TextView noticeCount;

    /**
     * Attaches an empty Bundle so getArguments() is non-null for this fragment.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // On the cached path only the analytics page start repeats. Listeners, texts, the dialog
        // and the EventBus registration already exist, and registering the same subscriber twice
        // makes EventBus throw.
        if (null != mView) {
            UMengAnalyticsApi.onPageStart(UMengAnalyticsApi.USERPAGE);
            return mView;
        }
        // Inflated with a null parent, so the layout root's params are not resolved against any
        // container.
        mView = inflater.inflate(R.layout.feuc_mine_fragment_layout, null);
        content = this.getActivity();
        logintxt = (TextView) mView.findViewById(R.id.logintxt);
        location = (TextView) mView.findViewById(R.id.location);
        mUserInfo = (LinearLayout) mView.findViewById(R.id.userinfo_layout);
        mUpdate = (LinearLayout) mView.findViewById(R.id.update_layout);
        mTask = (LinearLayout) mView.findViewById(R.id.mytask_layout);
        collectionLayout = (LinearLayout) mView.findViewById(R.id.mycollection_layout);
        myFocusLayout = (LinearLayout) mView.findViewById(R.id.myFocus_layout);
        mHistory = (LinearLayout) mView.findViewById(R.id.mHistory);
        liveLayout = (LinearLayout) mView.findViewById(R.id.liveLayout);
        settingsLayout = (LinearLayout) mView.findViewById(R.id.settingsLayout);
        inviteCodeLayout = (LinearLayout) mView.findViewById(R.id.inviteCodeLayout);
        recommendLayout = (LinearLayout) mView.findViewById(R.id.recommendLayout);
        myFansLayout = (LinearLayout) mView.findViewById(R.id.myFansLayout);
        circleManagerLayout = (LinearLayout) mView.findViewById(R.id.circleManagerLayout);
        messageManagerLayout = (LinearLayout) mView.findViewById(R.id.messageManagerLayout);
        jcbb = (TextView) mView.findViewById(R.id.version);
        headpic1 = (ImageView) mView.findViewById(R.id.headpic1);
        managersCount = (TextView) mView.findViewById(R.id.managersCount);
        noticeCount = (TextView) mView.findViewById(R.id.noticeCount);
        mHistory.setOnClickListener(this);
        location.setOnClickListener(this);
        myFansLayout.setOnClickListener(this);
        circleManagerLayout.setOnClickListener(this);
        messageManagerLayout.setOnClickListener(this);
        mUpdate.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        myFocusLayout.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        mUserInfo.setOnClickListener(this);
        mTask.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        inviteCodeLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        jcbb.setText("当前版本" + ApplicationUtils.getVersionName(content));
        // This placeholder is also the sentinel that onClick compares against to decide whether a
        // tap on the label should fetch location, so both strings must stay identical.
        location.setText("点击获取位置");
        UMengAnalyticsApi.onPageStart(UMengAnalyticsApi.USERPAGE);
        // Registered here and unregistered in onDestroy rather than onDestroyView, which matches
        // the lifetime of the cached view.
        EventBus.getDefault().register(this);
        loadingDialog = new CommonLoadingDialog(getActivity());
        loadingDialog.setMessage("正在获取位置...");

        // The message row is always shown, and the circle-management row stays hidden until
        // queryIsManager finds at least one managed circle.
        messageManagerLayout.setVisibility(View.VISIBLE);
        circleManagerLayout.setVisibility(View.GONE);
        // Fetches location silently only when every needed permission is already held; nothing is
        // requested at this point.
        checkAllPermission();
        return mView;
    }

    /**
     * Needs all four storage and location permissions. If any one is missing it returns without
     * prompting, and location is then fetched only when the user taps the label.
     */
    private void checkAllPermission() {
        if (!EasyPermissions.hasPermissions(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        getLocationStr();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the page-start calls in onCreateView, on both the first and the cached path.
        UMengAnalyticsApi.onPageEnd(UMengAnalyticsApi.USERPAGE);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // initData runs synchronously. The next two calls only start requests whose callbacks
        // later write the badges and rows, and those callbacks may finish in either order.
        initData();
        queryIsManager();
        countInvitesByMemberId();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }


    /**
     * 获取邀请通知数量
     */
    private void countInvitesByMemberId() {
        // Posts {"memberId": userId}. When code is 0 it reads data.sum: a sum of 3 shows the badge
        // with "3", and 0 or less hides it. A non-zero code or a request error leaves the badge as
        // it was.
        String url = Api.countInvitesByMemberId();
        JSONObject params = new JSONObject();
        params.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null && (jsonObject.getInteger("code") == 0)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    int sum = data.getInteger("sum");
                    if (sum > 0) {
                        noticeCount.setVisibility(View.VISIBLE);
                        // Concatenation turns the count into a String. TextView.setText(int) would
                        // treat the number as a string resource id.
                        noticeCount.setText("" + sum);
                    } else {
                        noticeCount.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
            }
        });
    }

    /**
     * Shows or hides the circle-management row. For managers it fetches the badge count. For
     * everyone else it hides the badge, so a count from an earlier response does not stay visible.
     */
    private void isManager(boolean isManager) {
        /**
         * 圈子管理
         */
        circleManagerLayout.setVisibility(isManager ? View.VISIBLE : View.GONE);
        if (isManager) {
            countAllCirclesInfoNumByMemberId();
        } else {
            managersCount.setVisibility(View.GONE);
        }
    }

    /**
     * 获取管理员圈子数量
     */
    private void countAllCirclesInfoNumByMemberId() {
        // Same request and response shape as the invite count, for example sum 2 shows "2" on the
        // managersCount badge.
        String url = Api.countAllCirclesInfoNumByMemberId();
        JSONObject params = new JSONObject();
        params.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null && (jsonObject.getInteger("code") == 0)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    int sum = data.getInteger("sum");
                    if (sum > 0) {
                        managersCount.setVisibility(View.VISIBLE);
                        managersCount.setText("" + sum);
                    } else {
                        managersCount.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
            }
        });
    }

    /**
     * Requests page 1, up to 5 entries, of circles where this member has status "1" and isManager
     * "1". Only whether the result is empty matters, not how many entries come back.
     */
    private void queryIsManager() {
        String circlesByFansId = Api.getCirclesByFansId();
        JSONObject object = new JSONObject();
        object.put("currentPage", 1);
        object.put("pageNum", 5);

        JSONObject conditionParam = new JSONObject();
        conditionParam.put("memberId", IService.getService(IUserData.class).getUserId());
        conditionParam.put("status", "1");
        conditionParam.put("isManager", "1");
        object.put("conditionParam", conditionParam);


        // Logs the request URL and full JSON body under the "http" tag.
        Log.d("http", "url: " + circlesByFansId);
        Log.d("http", "params: " + object.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, circlesByFansId, object.toString(), new DefaultHttpCallback<CircleManagerResult>() {

            @Override
            public void handleResponse(CircleManagerResult result) {
                // A null result, a non-zero code, a missing data or results object, or an empty
                // list all count as not a manager. A failed request only prints the stack trace
                // and leaves the rows unchanged.
                boolean isManager = (result != null && result.getCode() == 0 && result.getData() != null
                        && result.getData().getResults() != null
                        && result.getData().getResults().size() > 0);
                isManager(isManager);
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * When logged in it shows the nickname if CheckUtil accepts it, otherwise the phone number;
     * when logged out it shows the login prompt. The avatar is bound in every case, with
     * default_img as the fallback image.
     */
    public void initData() {
        if (IService.getService(IUserData.class).isLogined()) {
            if (CheckUtil.checkNotNull(IService.getService(IUserData.class).getNickName())) {
                logintxt.setText(IService.getService(IUserData.class).getNickName());
            } else {
                logintxt.setText(IService.getService(IUserData.class).getPhoneNum());
            }
        } else {
            logintxt.setText("请登录");
        }
        ImageBinder.bind(headpic1, IService.getService(IUserData.class).getUserHead(), R.drawable.default_img);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Most rows open their screen only for logged-in users and otherwise launch LoginActivity
        // with 0. The update, settings and location rows skip that check.
        int id = v.getId();
        if (R.id.update_layout == id) {
            onAirUpdateVersion UpdateManager = new onAirUpdateVersion(getActivity());
            // 检查软件更新
            UpdateManager.CheckUpdateVersion(true);
        } else if (R.id.userinfo_layout == id) {
            if (IService.getService(IUserData.class).isLogined()) {
                UserInfoActivity.launch(getActivity());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (R.id.mHistory == id) {
            if (IService.getService(IUserData.class).isLogined()) {
                HistoryActivity.launch(getActivity(), "浏览历史", CollectionApi.TYPE_BROWSE);
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (R.id.mytask_layout == id) {
            if (IService.getService(IUserData.class).isLogined()) {
                Router.launchMyUgcActivity(v.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (R.id.liveLayout == id) {
            if (IService.getService(IUserData.class).isLogined()) {
                // Live needs both camera and audio. When either is missing it requests them with
                // code 1111, and the launch then happens in onPermissionsGranted instead of here.
                String[] per = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                if (EasyPermissions.hasPermissions(getActivity(), per)) {
                    Router.launchStartLiveActivity(v.getContext());
                } else {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 1111, per)
                            .setRationale("没有相关权限，是否允许权限申请？").build());
                }
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (R.id.mycollection_layout == id) {
            if (IService.getService(IUserData.class).isLogined()) {
                CollectionActivity.launch(getActivity(), "我的收藏", CollectionApi.TYPE_NEWS);
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (R.id.myFocus_layout == id) {
            if (IService.getService(IUserData.class).isLogined()) {
                Router.launchMyMediaNumActivity(v.getContext(), new Bundle());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (R.id.settingsLayout == id) {
            // Settings opens whether or not the user is logged in.
            SettingsActivity.launch(v.getContext());
        } else if (R.id.location == id) {
            // Acts only while the label shows the placeholder. Taps during a fetch (loading text)
            // or after a shown address do nothing, so one fetch cannot be stacked on another.
            if (location.getText().equals("点击获取位置")) {
                String[] per = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                if (EasyPermissions.hasPermissions(getActivity(), per)) {
                    getLocationStr();
                } else {
                    // Code 2222 reaches the else branch of onPermissionsGranted, which starts the
                    // fetch.
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 2222, per)
                            .setRationale("没有相关权限，是否允许权限申请？").build());
                }
            }
        } else if (R.id.recommendLayout == id) {
            if (IService.getService(IUserData.class).isLogined()) {
                RecommendActivity.launch(v.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (R.id.inviteCodeLayout == id) {
            if (IService.getService(IUserData.class).isLogined()) {
                BindCodeActivity.launch(v.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (R.id.myFansLayout == id) {
            if (IService.getService(IUserData.class).isLogined()) {
                MyFansActivity.launch(v.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (R.id.circleManagerLayout == id) {
            if (IService.getService(IUserData.class).isLogined()) {
                CircleManagerActivity.launch(v.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (R.id.messageManagerLayout == id) {
            if (IService.getService(IUserData.class).isLogined()) {
                MyNoticesActivity.launch(v.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows the loading text first, then asks the location manager for a fix. Its callbacks either
     * write an address or reset the label to the placeholder, so a later tap can retry.
     */
    public void getLocationStr() {
        if (location != null) {
            location.setText("正在获取位置...");
        }
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation gdLocation) {
                loadingDialog.dismiss();
                if (gdLocation != null && gdLocation.getErrorCode() == 0) {
                    // If province equals city, that name is used once: province "B", city "B",
                    // district "C" gives "BC". Otherwise all three are joined: "A", "B", "C" gives
                    // "ABC".
                    String currentCity = gdLocation.getProvince().equals(gdLocation.getCity()) ? gdLocation.getCity() + gdLocation.getDistrict() :
                            gdLocation.getProvince() + gdLocation.getCity() + gdLocation.getDistrict();
                    if (location != null) {
                        location.setText(currentCity);
                    }
                } else if (gdLocation != null && gdLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                    ToastUtils.show("请先打开位置权限！");
                    location.setText("点击获取位置");
                } else if (location != null) {
                    location.setText("点击获取位置");
                }
            }

            @Override
            public void onLocationFail(int errorCode) {
                // A failure shows a retry toast and restores the placeholder, so tapping the label
                // starts a new fetch.
                loadingDialog.dismiss();
                ToastUtils.show("定位失败，请稍后重试！");
                location.setText("点击获取位置");
            }
        });
    }

    /**
     * An address posted on EventBus overwrites the label with no check on its current text. The
     * guard covers events that arrive before the first onCreateView has found the view.
     */
    @Subscribe
    public void updateLocationAddress(UpdateLocationEvent event) {
        if (location != null) {
            location.setText(event.locationAddress);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted and/or
        // onPermissionsDenied on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The granted list can be partial, so code 1111 re-checks both camera and audio before
        // launching. Any other code, which here means 2222, starts the location fetch.
        if (1111 == requestCode) {
            if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                Router.launchStartLiveActivity(getActivity());
            }
        } else {
            getLocationStr();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The same toast is shown for both request codes, and the location label keeps its
        // placeholder.
        ToastUtils.show("没有相关权限");
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Reports the hide or show change to the SensorsData tracker after the framework handles
        // it.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets SensorsData record this view for its automatic fragment tracking.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports the visibility hint to SensorsData, which tracks pager-style visibility changes.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
