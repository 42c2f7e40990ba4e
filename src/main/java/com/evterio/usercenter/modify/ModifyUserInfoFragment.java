/*
 * Edits one profile field or third-party binding for the current user, with the mode taken from
 * the TYPE argument that newInstance stores and onCreateView reads. initLayout shows only the rows
 * that mode needs and pre-fills them from preValue or the user data service; onClick then checks
 * the input when the ok button is pressed. Nickname and description edits go back to the host
 * activity as an Intent result, while sex, phone, email and birthday are posted through
 * modifyUserInfo and saved locally on success. In binding mode a tap either starts a third-party
 * login, whose onComplete callback posts the bind request, or posts an unbind request with the
 * stored login info; both paths refresh the bind labels.
 */
package com.evterio.usercenter.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.userinfo.SaveUserInfoUtils;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;
import com.evterio.usercenter.widget.timeselector.TimeSelector;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserInfoFragment extends Fragment implements View.OnClickListener, IThirdLogin.ILoginListener {

    /**
     * Log tag used by the HTTP callbacks when they print server responses.
     */
    private String TAG = ModifyUserInfoFragment.class.getSimpleName();

    private ImageView back;
    /**
     * Argument keys shared by newInstance and onCreateView; the Bundle written under these keys is
     * the only source of type and preValue.
     */
    private static final String TYPE = "TYPE";
    private static final String PREVALUE = "PREVALUE";
    private LinearLayout modifyLayout, nanLayout, nvLayout, birLayout;
    private LinearLayout sinaLayout, wechatLayout, qqLayout;
    private ImageView nanIcon, nvIcon;
    /**
     * This default is replaced in onCreateView by the TYPE argument, so type becomes null if the
     * caller supplied none, and the equals calls on it would then throw.
     */
    private String type = ModifyType.MODIFYNICKNAME;
    /**
     * Current value of the field being edited; it is shown as editable text in the text modes and
     * only as a hint in birthday mode.
     */
    private String preValue = "";
    private TextView birthday;
    private TextView ok;
    private TextView mPageTitle;
    private EditText mEditContent;
    private ImageView mDelete;
    /**
     * Date picker built lazily the first time birthday mode needs it, then reused for each later
     * tap on the birthday text.
     */
    private TimeSelector timeSelector;
    private TextView sina, wechat, qq;

    /**
     * Packs the edit mode and the current value into the arguments Bundle; onCreateView reads
     * getArguments() without a null check, so the fragment must be created this way or given the
     * same arguments.
     */
    public static ModifyUserInfoFragment newInstance(String type, String preValue) {
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        args.putString(PREVALUE, preValue);
        ModifyUserInfoFragment fragment = new ModifyUserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_modify_userinfo, container, false);
        LinearLayout mLeftBtn = (LinearLayout) view.findViewById(R.id.titleLayout);
        // The status bar is switched to dark mode and immersive mode, and the title row is passed
        // to setPaddingSmart so the header is adjusted for the status bar.
        StatusBarUtil.darkMode(getActivity(), true);
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.setPaddingSmart(getActivity(), mLeftBtn);

        // Arguments must be read before initLayout runs, because it branches on type and pre-fills
        // from preValue.
        type = getArguments().getString(TYPE);
        preValue = getArguments().getString(PREVALUE);
        back = (ImageView) view.findViewById(R.id.back);
        mDelete = (ImageView) view.findViewById(R.id.delete);
        nanIcon = (ImageView) view.findViewById(R.id.nan_icon);
        nvIcon = (ImageView) view.findViewById(R.id.nv_icon);
        ok = (TextView) view.findViewById(R.id.ok);
        mPageTitle = (TextView) view.findViewById(R.id.page_title);
        birthday = (TextView) view.findViewById(R.id.modify_birthday);
        mEditContent = (EditText) view.findViewById(R.id.modify);
        modifyLayout = (LinearLayout) view.findViewById(R.id.modify_layout);
        nanLayout = (LinearLayout) view.findViewById(R.id.nan_layout);
        nvLayout = (LinearLayout) view.findViewById(R.id.nv_layout);
        sinaLayout = (LinearLayout) view.findViewById(R.id.sina_layout);
        wechatLayout = (LinearLayout) view.findViewById(R.id.wx_layout);
        qqLayout = (LinearLayout) view.findViewById(R.id.qq_layout);
        birLayout = (LinearLayout) view.findViewById(R.id.birthday_layout);
        sina = (TextView) view.findViewById(R.id.bind_sina);
        wechat = (TextView) view.findViewById(R.id.bind_wx);
        qq = (TextView) view.findViewById(R.id.bind_qq);
        // initLayout runs only after every view lookup because it touches most of these fields; it
        // also sets the ok label and the sex tags that onClick later relies on.
        initLayout();
        // This fragment is the single click listener for every clickable view, and onClick tells
        // them apart by view id; the birthday text gets its listener inside initLayout, and only
        // in birthday mode.
        back.setOnClickListener(this);
        sina.setOnClickListener(this);
        qq.setOnClickListener(this);
        wechat.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        nanLayout.setOnClickListener(this);
        nvLayout.setOnClickListener(this);
        birLayout.setOnClickListener(this);
        ok.setOnClickListener(this);
        // Registers for third-party login results, which arrive in onComplete, error and onCancel;
        // onDestroy removes the listener.
        IService.getService(IThirdLogin.class).addLoginListener(this);
        return view;
    }

    /**
     * Each branch sets the visibility of all seven row containers, so exactly the rows for that
     * mode appear, then fills hints and text; the page title is set last. A type that matches no
     * branch leaves the containers as the layout defines them and sets an empty title.
     */
    private void initLayout() {
        String pageName = "";
        if (type.equals(ModifyType.USER_DESC)) {
            pageName = "更改简介";
            //初始化界面
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.VISIBLE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            // With a previous value the edit box starts filled so the user edits it in place;
            // otherwise only a hint giving the allowed length is shown.
            if (!TextUtils.isEmpty(preValue)) {
                mEditContent.setHint("更改简介");
                mEditContent.setText(preValue);
            } else {
                mEditContent.setHint("5~15个字范围之内");
            }
            ok.setText("完成");

        } else if (type.equals(ModifyType.MODIFYNICKNAME)) {
            pageName = "更改昵称";
            //初始化界面
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.VISIBLE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(preValue)) {
                mEditContent.setHint("更改昵称");
                mEditContent.setText(preValue);
            } else {
                mEditContent.setHint("更改昵称");
            }
            ok.setText("完成");

        } else if (type.equals(ModifyType.MODIFYSEX)) {
            pageName = "更改性别";
            //初始化界面
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.GONE);
            nanLayout.setVisibility(View.VISIBLE);
            nvLayout.setVisibility(View.VISIBLE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            // The stored sex decides the initial selection: any value other than the male value,
            // including null or empty, selects the female row.
            String sex = IService.getService(IUserData.class).getSexy();
            if ("男".equals(sex)) {
                // The tags also hold the selection state: on ok, onClick reads nanLayout's tag to
                // pick the value to send, so both tags must be set here before any tap.
                nanLayout.setTag("select");
                nvLayout.setTag("unselect");
                nanIcon.setBackgroundResource(R.drawable.uc_icon_select);
                nvIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
            } else {
                nvLayout.setTag("select");
                nanLayout.setTag("unselect");
                nanIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
                nvIcon.setBackgroundResource(R.drawable.uc_icon_select);
            }
            mEditContent.setHint("更改性别");

        } else if (type.equals(ModifyType.MODIFYPHONE)) {
            pageName = "更改手机号";
            //初始化界面
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.VISIBLE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(preValue)) {
                mEditContent.setHint("更改手机号");
                mEditContent.setText(preValue);
            } else {
                mEditContent.setHint("更改手机号");
            }

        } else if (type.equals(ModifyType.MODIFYEMAIL)) {
            pageName = "更改邮箱";
            //初始化界面
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.VISIBLE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(preValue)) {
                mEditContent.setHint("更改邮箱");
                mEditContent.setText(preValue);
            } else {
                mEditContent.setHint("更改邮箱");
            }

        } else if (type.equals(ModifyType.MODIFYLOGINNAME)) {
            pageName = "绑定设置";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.GONE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.VISIBLE);
            qqLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.VISIBLE);
            // Binding mode has no submit step, because each bind row acts on its own tap, so ok is
            // hidden.
            ok.setVisibility(View.GONE);
            // Labels each platform row from the stored login info before the page is shown.
            updateUI();
            mEditContent.setHint("绑定设置");

        } else if (type.equals(ModifyType.MODIFYBIRTHDAY)) {
            pageName = "更改生日";
            //初始化界面
            birLayout.setVisibility(View.VISIBLE);
            modifyLayout.setVisibility(View.GONE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            birthday.setOnClickListener(this);
            // The picker is built only once, and it opens at once so the user can choose a date on
            // entering the page.
            if (timeSelector == null) {
                //设置日期的选取范围
                timeSelector = new TimeSelector(getContext(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // Drops a trailing zero time, so "1990-05-01 00:00" becomes "1990-05-01";
                        // this text is what onClick later sends as the birthday.
                        String text = time.replace(" 00:00", "");
                        birthday.setText(text);
                    }
                }, "1950-01-01", "2018-12-31");
                timeSelector.setMode(TimeSelector.MODE.YMD);
            }
            timeSelector.show();
            mEditContent.setHint("更改生日");
            // preValue is only a hint here, so the birthday text stays empty until a date is
            // picked, and pressing ok without picking hits the empty check in onClick.
            if (!TextUtils.isEmpty(preValue)) {
                mEditContent.setHint("更改生日");
                birthday.setHint(preValue);
            } else {
                birthday.setHint("更改生日");
            }
        }
        mPageTitle.setText(pageName);
    }


    /**
     * Sets each bind label from the matching stored login info: empty means not bound, so the
     * label offers binding; any other value makes it offer unbinding. Called from initLayout and
     * again after a bind request returns.
     */
    private void updateUI() {
        String sinaLoginInfo = IService.getService(IUserData.class).getSinaLoginInfo();
        if (TextUtils.isEmpty(sinaLoginInfo)) {
            sina.setText("+绑定");
        } else {
            sina.setText("解绑");
        }

        String wxLoginInfo = IService.getService(IUserData.class).getWXLoginInfo();
        if (TextUtils.isEmpty(wxLoginInfo)) {
            wechat.setText("+绑定");
        } else {
            wechat.setText("解绑");
        }

        String qqLoginInfo = IService.getService(IUserData.class).getQQLoginInfo();
        if (TextUtils.isEmpty(qqLoginInfo)) {
            qq.setText("+绑定");
        } else {
            qq.setText("解绑");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Dispatches on view id; every path ends in trackViewOnClick for analytics, so each early
        // return below calls it itself before returning.
        int id = view.getId();
        if (id == R.id.modify_birthday) {
            // Normally the selector already exists from initLayout, since this view only gets a
            // listener in birthday mode; if it does not, one is built here.
            if (timeSelector == null) {
                timeSelector = new TimeSelector(getContext(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        String text = time.replace(" 00:00", "");
                        birthday.setText(text);
                    }
                }, "1975-01-01 00:00", "2018-12-31 00:00");
                timeSelector.setMode(TimeSelector.MODE.YMD);
            }
            timeSelector.show();

        } else if (id == R.id.back) {
            // Back closes the host activity without saving anything.
            getActivity().finish();

        } else if (id == R.id.bind_sina) {
            // The stored login info decides the action: empty starts a login for that platform,
            // whose result comes back through onComplete; otherwise the stored JSON string is
            // passed to unbindThirdPlatform.
            String loginInfo = IService.getService(IUserData.class).getSinaLoginInfo();
            if (TextUtils.isEmpty(loginInfo)) {
                IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.SINA);
            } else {
                unbindThirdPlatform("sina", loginInfo);
            }

        } else if (id == R.id.bind_wx) {
            String loginInfo = IService.getService(IUserData.class).getWXLoginInfo();
            if (TextUtils.isEmpty(loginInfo)) {
                IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.WECHAT);
            } else {
                unbindThirdPlatform("wx", loginInfo);
            }

        } else if (id == R.id.bind_qq) {
            String loginInfo = IService.getService(IUserData.class).getQQLoginInfo();
            if (TextUtils.isEmpty(loginInfo)) {
                IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.QQ);
            } else {
                unbindThirdPlatform("qq", loginInfo);
            }

        } else if (id == R.id.nan_layout) {
            // Tags and icons are changed together so the visible mark matches the value that ok
            // will send.
            nanLayout.setTag("select");
            nvLayout.setTag("unselect");
            nanIcon.setBackgroundResource(R.drawable.uc_icon_select);
            nvIcon.setBackgroundResource(R.drawable.uc_icon_unselect);

        } else if (id == R.id.nv_layout) {
            nanLayout.setTag("unselect");
            nvLayout.setTag("select");
            nanIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
            nvIcon.setBackgroundResource(R.drawable.uc_icon_select);

        } else if (id == R.id.delete) {
            mEditContent.setText("");

        } else if (id == R.id.ok) {
            // ok is disabled at once so a second tap cannot send a second request; every
            // validation or server failure below enables it again, while success closes the
            // activity.
            ok.setEnabled(false);
            String modifyContent = mEditContent.getText().toString();
            // The nickname is not posted from here: once it passes the length checks it goes back
            // to the calling activity under modifyName, with refresh false.
            if (type.equals(ModifyType.MODIFYNICKNAME)) {
                if (TextUtils.isEmpty(modifyContent)) {
                    ok.setEnabled(true);
                    ToastUtils.show("输入内容不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // length() counts UTF-16 units, so "a" (1) is rejected, a 12-character name is
                // rejected, and any length from 2 to 11 passes.
                if (modifyContent.length() < 2) {
                    ok.setEnabled(true);
                    ToastUtils.show("输入昵称不能小于2个字符");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (modifyContent.length() > 11) {
                    ok.setEnabled(true);
                    ToastUtils.show("输入昵称不能超过11个字符");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("refresh", false);
                intent.putExtra("modifyName", modifyContent);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

            } else if (type.equals(ModifyType.MODIFYSEX)) {
                // The tag was set in initLayout and may have been changed by a row tap, so it is
                // non-null here.
                if ("select".equals(nanLayout.getTag().toString())) {
                    modifyUserInfo("sex", "男");
                } else {
                    modifyUserInfo("sex", "女");
                }

            } else if (type.equals(ModifyType.MODIFYPHONE)) {
                if (TextUtils.isEmpty(modifyContent)) {
                    ok.setEnabled(true);
                    ToastUtils.show("输入内容不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                modifyUserInfo("phone", modifyContent);

            } else if (type.equals(ModifyType.MODIFYEMAIL)) {
                if (TextUtils.isEmpty(modifyContent)) {
                    ok.setEnabled(true);
                    ToastUtils.show("输入内容不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                modifyUserInfo("email", modifyContent);

            } else if (type.equals(ModifyType.MODIFYBIRTHDAY)) {
                // Reads the picked date from the birthday text rather than the edit box, which is
                // hidden in this mode.
                String birthDay = birthday.getText().toString();
                if (TextUtils.isEmpty(birthDay)) {
                    ok.setEnabled(true);
                    ToastUtils.show("输入内容不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                modifyUserInfo("birthday", birthDay);

            } else if (type.equals(ModifyType.USER_DESC)) {
                if (TextUtils.isEmpty(modifyContent)) {
                    ok.setEnabled(true);
                    ToastUtils.show("未输入的简介");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // A description must be 5 to 15 characters long: "abcd" (4) fails, as does any
                // 16-character text; a valid one is returned under modifyDesc in the same way as
                // the nickname.
                if (modifyContent.length() < 5) {
                    ok.setEnabled(true);
                    ToastUtils.show("输入的简介不能小于五个字符");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (modifyContent.length() > 15) {
                    ok.setEnabled(true);
                    ToastUtils.show("输入的简介不能大于十五个字符");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("refresh", false);
                intent.putExtra("modifyDesc", modifyContent);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
        // Analytics call for every path that did not return early.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 修改用户信息
     */
    private void modifyUserInfo(final String type, final String msg) {
        // Posts one field to the server; type is the field key sent by onClick ("sex", "phone",
        // "email" or "birthday") and msg is its new value, and the callback captures both.
        ModifyApi.modifyUserInfo(type, msg, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                Log.e(TAG, "修改结果" + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // Defaults apply when the response lacks a key: with no code the value stays
                    // -1, which falls through to the failure branch and shows the default message.
                    int code = -1;
                    String message = "修改失败";
                    if (jsonObject != null) {
                        if (jsonObject.has("code")) {
                            code = jsonObject.getInt("code");
                        }
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        Log.e(ModifyUserInfoFragment.class.getSimpleName(), "修改信息 code：" + code + "， msg：" + message);
                    }
                    // Only code 0 counts as success; the new value is then written locally through
                    // UserInfoManager for each key that has a branch here, before the page closes.
                    if (code == 0) {
                        if (type.equals("name")) {
                            UserInfoManager.saveNickName(msg);

                        } else if (type.equals("name")) {
                            UserInfoManager.saveNickName(msg);

                        } else if (type.equals("sex")) {
                            UserInfoManager.saveSex(msg);

                        } else if (type.equals("email")) {
                            UserInfoManager.saveEmail(msg);

                        } else if (type.equals("birthday")) {
                            UserInfoManager.saveBirthday(msg);

                        } else if (type.equals("userDesc")) {
                            UserInfoManager.saveDesc(msg);
                        }
                        // Closing waits 500 ms, and the fragment may be detached by then, so
                        // getActivity() is checked for null; the result carries refresh true so
                        // the caller can reload user data.
                        HandlerUtils.postDelay(new Runnable() {
                            @Override
                            public void run() {
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.putExtra("refresh", true);
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            }
                        }, 500);

                    } else if (code == 1 || code == 10103) {
                        // Code 1, code 10103 and any other non-zero code all show the server
                        // message and enable ok again for another try.
                        ToastUtils.ShowCenterToast(getActivity(), message);
                        ok.setEnabled(true);

                    } else {
                        ok.setEnabled(true);
                        ToastUtils.ShowCenterToast(getActivity(), message);
                    }

                } catch (JSONException e) {
                    // A response that is not valid JSON is treated as a failed change.
                    e.printStackTrace();
                    ok.setEnabled(true);
                    ToastUtils.show("修改失败");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // On a network or HTTP failure ok is enabled again so the user can retry.
                ok.setEnabled(true);
                ToastUtils.show("修改失败");
            }
        });
    }

    //解绑
    private void unbindThirdPlatform(final String platform, String userInfo) {
        // Unbind body: the access token, the current time in milliseconds, the user id, and the
        // stored login info parsed back into a JSON object. An exception in any put or parse ends
        // the try early, and the body is posted with the keys added so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("id", IService.getService(IUserData.class).getUserId());
            JSONObject obj = new JSONObject(userInfo);
            jsonObject.put("thirdPartyPlatform", obj);
        } catch (Exception e) {
        }
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, Api.unbindThirdPlatform(), jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e(TAG, "解除结果" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Only code 0 counts as success; the platform key chooses which stored login
                    // info to clear and which label to reset to the bind text.
                    if (json != null && json.has("code") && json.getInt("code") == 0) {
                        if (platform.equals("qq")) {
                            UserInfoManager.saveQQLoginInfo("");
                            qq.setText("+绑定");

                        } else if (platform.equals("sina")) {
                            UserInfoManager.saveSinaLoginInfo("");
                            sina.setText("+绑定");

                        } else if (platform.equals("wx")) {
                            UserInfoManager.saveWXLoginInfo("");
                            wechat.setText("+绑定");

                        }
                        ToastUtils.show("解绑成功");

                    } else {
                        ToastUtils.show("解绑失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show("解绑失败");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("解绑失败");
            }
        });
    }

    //绑定
    private void bindThirdPlatforInfo(String userInfo) {
        // Bind body: the same token, time and id as unbind, plus name, iconurl (sent as thumbnail)
        // and sex copied from the login result. putOpt skips a key whose value is null, so a field
        // missing from the result is left out instead of being sent as null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("id", IService.getService(IUserData.class).getUserId());
            JSONObject obj = new JSONObject(userInfo);
            jsonObject.putOpt("name", obj.optString("name", null));
            jsonObject.putOpt("thumbnail", obj.optString("iconurl", null));
            jsonObject.putOpt("sex", obj.optString("sex", null));
            jsonObject.put("thirdPartyPlatform", obj);
        } catch (Exception e) {
        }
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, Api.bindThirdPlatform(), jsonObject.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                Log.e(TAG, "绑定结果" + response);
                // The response is parsed with fastjson into UserInfo and also stored raw as
                // third-party info; updateUI then relabels the rows from the stored login info.
                UserInfo user = JSON.parseObject(response, new TypeReference<UserInfo>() {
                });
                SaveUserInfoUtils.saveThirdPlatformInfo(response);
                SaveUserInfoUtils.saveUserInfo(user);
                updateUI();
                ToastUtils.show("绑定成功");
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("绑定失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the login listener added in onCreateView.
        IService.getService(IThirdLogin.class).removeLoginListener();
    }

    @Override
    public void onComplete(String userInfo) {
        // Receives the third-party login result as a JSON string; bindThirdPlatforInfo turns it
        // into the bind request body.
        bindThirdPlatforInfo(userInfo);
    }

    @Override
    public void error(String msg) {
        // Login errors are shown to the user exactly as the login service reports them.
        ToastUtils.show(msg);
    }

    @Override
    public void onCancel() {
        ToastUtils.show("用户取消");
    }

    /**
     * No feedback is given when a login begins.
     */
    @Override
    public void start() {

    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // This override and the lifecycle overrides below call super first, then report the event
        // to the analytics helper.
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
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
