/*
 * Drives a login screen that offers phone-and-password login and third-party logins, and posts
 * either one as a JSON body to a single login endpoint. onCreateView binds the widgets and
 * registers this fragment as the third-party login listener. It also starts a location lookup,
 * asking for location permission first if needed. Clicks and third-party callbacks build the
 * request body and show a progress dialog. login()'s callback dismisses the dialog and branches on
 * the server's message text. loginType and the province, city and district fields are shared
 * state, read when a login succeeds for analytics and an action log.
 */
package com.evterio.usercenter.login.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bind.BindActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.regist.RegistActivity;
import com.evterio.usercenter.regist.RegistFragment;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.utils.userinfo.SaveUserInfoUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Serves as the click listener for every tappable view and as the third-party login listener; the
 * latter is registered in onCreateView and removed in onDestroy.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, IThirdLogin.ILoginListener {

    public static String TAG = "LoginFragment";
    private ImageView back;
    private ImageView wechat;
    private ImageView sina;
    private ImageView qq;

    private TextView regist;
    private TextView findPassword;
    private TextView swithcLoginType;

    private TextView getYzm;
    private TextView login;

    private EditText userName;
    private EditText userPassword;
    private RelativeLayout titleLayout;

    private CustomProgress dialog;
    /**
     * Analytics label for the login method; each login path overwrites it before its request, and
     * login() reads it only on success.
     */
    private String loginType = "手机"; //用于统计登录方式

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments back.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feuc_login_fragment_layout, container, false);
        back = view.findViewById(R.id.back);
        wechat = view.findViewById(R.id.wechat);
        sina = view.findViewById(R.id.sina);
        qq = view.findViewById(R.id.qq);

        regist = view.findViewById(R.id.regist);
        swithcLoginType = view.findViewById(R.id.switch_type);
        findPassword = view.findViewById(R.id.find_password);

        getYzm = view.findViewById(R.id.get_yzm);
        findPassword = view.findViewById(R.id.find_password);
        login = view.findViewById(R.id.login);

        userName = view.findViewById(R.id.user_name);
        userPassword = view.findViewById(R.id.user_password);

        titleLayout = view.findViewById(R.id.titleLayout);
        titleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

        back.setOnClickListener(this);
        regist.setOnClickListener(this);
        login.setOnClickListener(this);
        findPassword.setOnClickListener(this);
        swithcLoginType.setOnClickListener(this);

        wechat.setOnClickListener(this);
        sina.setOnClickListener(this);
        qq.setOnClickListener(this);

        // Type 0 marks the phone field and 1 the password field; both watchers recompute the login
        // button's background from both fields.
        userName.addTextChangedListener(new NewTextWatcher(userName, 0));
        userPassword.addTextChangedListener(new NewTextWatcher(userPassword, 1));

        // This local name shadows the login button field; here it is the third-party login
        // service, which reports back through start, onComplete, error and onCancel.
        IThirdLogin login = IService.getService(IThirdLogin.class);
        login.addLoginListener(this);

        // Location is fetched only when both permissions are already held; otherwise request code
        // 2222 asks for them, and onRequestPermissionsResult retries.
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            getLocationStr();
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 2222, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                            .setRationale("没有相关权限，是否允许权限申请？")
                            .build());
        }

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries only for request 2222 and only once both permissions are granted; a denial
        // leaves province, city and district as empty strings.
        if (requestCode == 2222 && getActivity() != null
                && EasyPermissions.hasPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            getLocationStr();
        }
    }

    /**
     * Location text reported with a successful login; the fields stay empty strings until a lookup
     * returns error code 0.
     */
    private String provice = "";
    private String city = "";
    private String district = "";

    public void getLocationStr() {
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation amapLocation) {
                // A null result or a nonzero error code leaves the three fields unchanged.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        provice = amapLocation.getProvince();
                        city = amapLocation.getCity();
                        district = amapLocation.getDistrict();
                    } else {
                        amapLocation.getErrorCode();
                    }
                }

            }

            @Override
            public void onLocationFail(final int locationType) {

            }
        });
    }

    /**
     * thirdPlatformInfo is the raw third-party profile JSON, used only to open the bind screen;
     * phone login passes an empty string.
     */
    private void login(String params, final String thirdPlatformInfo) {
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, Api.login(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                FocusChangeApi.getInstance().setRefreshItem(true);
                Log.d(TAG, "登录结果");
                // The dialog from onClick or start is dismissed before any branch, so every server
                // reply clears it.
                if (dialog != null)
                    dialog.dismiss();
                UserInfo info = JSON.parseObject(response, new TypeReference<UserInfo>() {
                });
                // The outcome is chosen by exact message text: success, unknown third-party user,
                // or banned user; any other message is shown as a toast and the screen stays open.
                if ("处理成功".equals(info.getMessage())) {
                    IService.getService(ISensors.class).loginType(loginType); //登录方式
                    SaveUserInfoUtils.saveThirdPlatformInfo(response);
                    // Both the raw response and the parsed user are saved before the activity
                    // finishes.
                    SaveUserInfoUtils.saveUserInfo(info);
                    if (getActivity() != null)
                        getActivity().finish();

                    // The action log carries whatever getLocationStr captured, for example three
                    // empty strings if permission was refused.
                    StatisticsInfo statisticsInfo = new StatisticsInfo();
                    statisticsInfo.provice = provice;
                    statisticsInfo.city = city;
                    statisticsInfo.district = district;
                    ILog log = IService.getService(ILog.class);
                    log.addActionLogByLogin(statisticsInfo);
                } else if ("第三方用户不存在".equals(info.getMessage())) {
                    // An unknown third-party account opens the bind screen with the original
                    // profile JSON, and the login screen stays open behind it.
                    if (getActivity() != null)
                        BindActivity.launch(getActivity(), thirdPlatformInfo);
                } else if ("该用户已被禁止登录".equals(info.getMessage())) {
                    ToastUtils.show(info.getMessage());
                    if (getActivity() != null)
                        getActivity().finish();
                } else {
                    ToastUtils.show(info.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A transport or parse failure also clears the dialog and shows a generic failure
                // toast.
                if (dialog != null)
                    dialog.dismiss();
                ToastUtils.show("登录失败！");
            }
        });
    }

    /**
     * Example: itemInfo {"name":"A","iconurl":"u"} yields name A, thumbnail u and no sex key,
     * because optString returns null for a missing key and putOpt skips null values. The whole
     * profile is also nested under thirdPartyPlatform.
     */
    private void loginThirdPlatform(String itemInfo) {
        JSONObject object = new JSONObject();
        try {
            JSONObject thirdObject = new JSONObject(itemInfo);
            object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            object.put("timeStamp", System.currentTimeMillis());
            object.put("type", THIRDPLATFORM);
            object.putOpt("name", thirdObject.optString("name", null));
            object.putOpt("thumbnail", thirdObject.optString("iconurl", null));
            object.putOpt("sex", thirdObject.optString("sex", null));
            object.put("thirdPartyPlatform", thirdObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        login(object.toString(), itemInfo);
    }

    /**
     * Sends the field text as it stands; onClick has already checked the phone format and the
     * password length.
     */
    private void finishCheckYzm() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", PHONELOGIN);
            // The password text goes under mmMd5 exactly as entered; no transformation happens
            // here.
            object.put("phone", userName.getText().toString());
            object.put("mmMd5", userPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loginType = "手机号";
        login(object.toString(), "");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The keyboard is hidden for every click before the branch, and the click is tracked for
        // analytics after it.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        int id = v.getId();
        if (id == R.id.login) {
            String phone = userName.getText().toString();
            if (CheckUtil.checkPhoneNumber(phone)) {
                // More than five means at least six characters, the same threshold NewTextWatcher
                // uses to style the login button.
                if (userPassword.getText().toString().length() > 5) {
                    // The dialog is shown before the request so login()'s callbacks have something
                    // to dismiss.
                    dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                    finishCheckYzm();
                } else {
                    ToastUtils.show("密码格式不正确");
                }
            } else {
                ToastUtils.show("手机号码格式不正确");
            }

        } else if (id == R.id.wechat) {
            // Each third-party button sets the analytics label and hands off to the login service;
            // the result comes back through the listener methods below.
            loginType = "微信";
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.WECHAT);
        } else if (id == R.id.sina) {
            loginType = "微博";
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.SINA);
        } else if (id == R.id.qq) {
            loginType = "qq";
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.QQ);

        } else if (id == R.id.back) {
            // Back simply closes the hosting activity.
            getActivity().finish();
        } else if (id == R.id.switch_type) {
            // The switch button opens the registration screen in find-password mode, not a
            // different login form.
            RegistActivity.launch(getActivity(), RegistFragment.FINDPASSWORDTYPE);
        } else if (id == R.id.regist) {
            RegistActivity.launch(getActivity(), RegistFragment.REGISTTYPE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Values of the body's type field; both login kinds hit the same endpoint and differ in this
     * and the other keys.
     */
    public static String PHONELOGIN = "phoneLogin";
    public static String THIRDPLATFORM = "thirdPartyPlatformLogin";

    @Override
    public void start() {
        // Called when third-party authorization begins; the dialog is later dismissed by login's
        // callbacks, error or onCancel.
        dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
    }

    @Override
    public void onComplete(String itemInfo) {
        // Passes the platform's profile JSON on to be wrapped into a login request.
        loginThirdPlatform(itemInfo);
    }


    @Override
    public void error(String errorInfo) {
        // Shows the service's error text as is and clears any dialog shown by start.
        ToastUtils.show(errorInfo);
        if (dialog != null)
            dialog.dismiss();

    }

    @Override
    public void onCancel() {
        ToastUtils.show("用户取消");
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Only restyles buttons as the user types; it never enables or disables them, so validation
     * still happens in onClick.
     */
    class NewTextWatcher implements TextWatcher {

        private final int TYPE_PHONE = 0;
        private final int TYPE_PASSWORD = 1;
        private final int TYPE_YZM = 2;
        private EditText editText;
        private int type;

        public NewTextWatcher(EditText editText, int type) {
            super();
            this.editText = editText;
            this.type = type;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Reads the bound field's full text rather than the changed segment.
            String newStr = editText.getText().toString();

            switch (type) {
                case TYPE_PHONE:
                    // Eleven or more phone characters give the code and find-password buttons the
                    // active background.
                    if (newStr.length() >= 11) {
                        getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button);
                        findPassword.setBackgroundResource(R.drawable.feuc_bg_login_button);
                    } else {
                        getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                        findPassword.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                    }
                    break;
                case TYPE_PASSWORD:
                    break;
            }

            // Example: phone length 11 with password length 5 keeps the disabled look, and 6
            // switches it to active. The phone must be exactly 11 here, while the check above
            // accepts 11 or more.
            if (userName.getText().length() == 11) {
                if (userPassword.getText().length() >= 6) {
                    login.setBackgroundResource(R.drawable.feuc_bg_login_button);
                } else {
                    login.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                }
            } else {
                login.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IThirdLogin login = IService.getService(IThirdLogin.class);
        // Undoes the listener registration made in onCreateView.
        login.removeLoginListener();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of these lifecycle overrides calls super first, then reports the event to the
        // analytics helper.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Resume is reported after the framework's own handling.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The created view is handed to the analytics helper together with the fragment.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes are forwarded so analytics can tell when this page is shown to the
        // user.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
