/*
 * Phone registration and password recovery form, hosted by RegistActivity. The type argument picks
 * the mode: REGISTTYPE registers a new account, FINDPASSWORDTYPE resets the password of an
 * existing one. Both modes take a phone number, an SMS code (requested with the signed getYzm call,
 * whose response supplies codeKey; the button then counts down 60 s) and a password of at least 6
 * characters. Registering also needs the agreement box ticked; on "处理成功" the returned user is
 * saved as the logged-in user. Resetting posts to modifyPassword and asks the user to log in again.
 * The views are built in code, so no layout is needed.
 */
package com.evterio.usercenter.regist;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.arouter.Router;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.http.retrofit.defaultimp.HeaderUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.login.fragment.LoginFragment;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.utils.userinfo.SaveUserInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One OnClickListener serves the back, getYzm and submit views. onClick tells them apart by
 * comparing the clicked view with the stored fields, while the two agreement links get their own
 * listeners.
 */
public class RegistFragment extends Fragment implements View.OnClickListener {

    /**
     * 注册
     */
    public static String REGISTTYPE = "regist";
    /**
     * 找回密码
     */
    public static String FINDPASSWORDTYPE = "findPassword";

    /**
     * Argument key under which newInstance stores the mode and onCreateView reads it back.
     */
    private static final String TYPE = "type";
    /**
     * Length of the resend countdown in seconds; tick runs once a second, so this is also the
     * number of runs.
     */
    private static final int COUNT_DOWN = 60;

    private String type;
    private EditText phoneEdit, codeEdit, passwordEdit;
    private TextView getYzm, submit, back;
    private CheckBox agree;
    private CustomProgress dialog;
    /**
     * 验证码请求返回的 codeKey，提交时带上
     */
    private String codeKey = "";
    /**
     * Seconds left on the resend countdown. It is reset to COUNT_DOWN by each getYzm click and
     * again when the countdown ends.
     */
    private int cur = COUNT_DOWN;
    /**
     * Bound to the main looper, so tick runs on the UI thread and can change the button text
     * directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run takes one second off cur and either re-posts itself for one second later or ends
     * the countdown. Trace: a click shows "60s后重发", the first run 1 s later shows 59, and the 60th
     * run, about 60 s after the click, brings cur to 0, restores the label and enables the button.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            cur--;
            // getYzm is cleared in onDestroyView; returning here without re-posting ends the loop
            // for a run that was already under way.
            if (getYzm == null) {
                return;
            }
            // Resetting cur here lets the next click start again from COUNT_DOWN.
            if (cur <= 0) {
                cur = COUNT_DOWN;
                getYzm.setText("获取验证码");
                getYzm.setEnabled(true);
            } else {
                getYzm.setText(cur + "s后重发");
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * The mode travels in the arguments bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static Fragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        RegistFragment fragment = new RegistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only FINDPASSWORDTYPE selects reset mode; REGISTTYPE, null or any other string means
     * registration.
     */
    private boolean isRegist() {
        return !FINDPASSWORDTYPE.equals(type);
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel: 15 dp at density 2.0 is 30 + 0.5,
     * truncated to 30; at density 1.5 it is 22.5 + 0.5 = 23.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the form falls back to registration. type must be set here, before
        // isRegist is used below.
        type = getArguments() != null ? getArguments().getString(TYPE) : REGISTTYPE;
        int mainColor = MainColorUtils.getMainColor(getContext());

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setBackgroundColor(Color.WHITE);
        // fillViewport stretches the content column to at least the screen height even when the
        // form is short.
        scrollView.setFillViewport(true);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 标题栏
        LinearLayout titleBar = new LinearLayout(getContext());
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        back = new TextView(getContext());
        back.setText("返回");
        back.setTextSize(15);
        back.setTextColor(Color.parseColor("#333333"));
        back.setPadding(dp(15), dp(12), dp(15), dp(12));
        back.setOnClickListener(this);
        TextView title = new TextView(getContext());
        title.setText(isRegist() ? "注册" : "找回密码");
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        View placeholder = new View(getContext());
        titleBar.addView(back, new LinearLayout.LayoutParams(dp(70), ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // An empty view as wide as the back button balances the bar, so the weighted title sits in
        // the horizontal centre.
        titleBar.addView(placeholder, new LinearLayout.LayoutParams(dp(70), 1));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout form = new LinearLayout(getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(dp(25), dp(30), dp(25), dp(30));
        root.addView(form, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Capped at 11 characters by the length filter from newEdit; the number's format is only
        // checked on click.
        phoneEdit = newEdit("请输入手机号", InputType.TYPE_CLASS_PHONE, 11);
        form.addView(phoneEdit, rowParams());

        LinearLayout codeRow = new LinearLayout(getContext());
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        // The code field takes at most 8 characters, and before sending only its emptiness is
        // checked.
        codeEdit = newEdit("请输入验证码", InputType.TYPE_CLASS_NUMBER, 8);
        getYzm = new TextView(getContext());
        getYzm.setText("获取验证码");
        getYzm.setTextSize(14);
        getYzm.setTextColor(Color.WHITE);
        getYzm.setGravity(Gravity.CENTER);
        getYzm.setPadding(dp(10), dp(8), dp(10), dp(8));
        getYzm.setBackground(roundBg(mainColor));
        getYzm.setOnClickListener(this);
        codeRow.addView(codeEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // getYzm has a fixed 110 dp width, and the code field (width 0, weight 1) takes whatever
        // is left of the row.
        codeRow.addView(getYzm, new LinearLayout.LayoutParams(dp(110), ViewGroup.LayoutParams.WRAP_CONTENT));
        form.addView(codeRow, rowParams());

        // At most 20 characters and masked; the 6-character minimum is enforced in onClick.
        passwordEdit = newEdit(isRegist() ? "请设置密码（不少于6位）" : "请输入新密码（不少于6位）",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);
        form.addView(passwordEdit, rowParams());

        // The agreement row exists only in register mode, which leaves agree null in reset mode;
        // onClick guards for that.
        if (isRegist()) {
            LinearLayout agreeRow = new LinearLayout(getContext());
            agreeRow.setGravity(Gravity.CENTER_VERTICAL);
            agree = new CheckBox(getContext());
            // The box starts from the stored USER_AGREEMENT_KEY flag, false when absent; this
            // fragment reads the flag but never writes it.
            agree.setChecked(SpManager.getInstance().get("USER_AGREEMENT_KEY", false));
            TextView agreeText = new TextView(getContext());
            agreeText.setText("我已阅读并同意");
            agreeText.setTextSize(13);
            agreeText.setTextColor(Color.parseColor("#666666"));
            agreeRow.addView(agree);
            agreeRow.addView(agreeText);
            agreeRow.addView(newLink("《用户协议》", 1, mainColor));
            agreeRow.addView(newLink("《隐私政策》", 2, mainColor));
            form.addView(agreeRow, rowParams());
        }

        submit = new TextView(getContext());
        submit.setText(isRegist() ? "注册" : "确定");
        submit.setTextSize(17);
        submit.setTextColor(Color.WHITE);
        submit.setGravity(Gravity.CENTER);
        submit.setPadding(0, dp(12), 0, dp(12));
        submit.setBackground(roundBg(mainColor));
        submit.setOnClickListener(this);
        // Same row params but with a 30 dp top margin instead of 12 dp.
        LinearLayout.LayoutParams submitParams = rowParams();
        submitParams.topMargin = dp(30);
        form.addView(submit, submitParams);
        return scrollView;
    }

    /**
     * Returns a new params object on each call because each view needs its own, and submit changes
     * the margin of its copy.
     */
    private LinearLayout.LayoutParams rowParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(12);
        return params;
    }

    /**
     * Builds a new drawable on each call, so getYzm and submit never share one background
     * instance.
     */
    private GradientDrawable roundBg(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(4));
        return drawable;
    }

    /**
     * setFilters replaces the whole filter array, so the LengthFilter is the only input filter on
     * these fields.
     */
    private EditText newEdit(String hint, int inputType, int maxLength) {
        EditText editText = new EditText(getContext());
        editText.setHint(hint);
        editText.setTextSize(15);
        editText.setSingleLine(true);
        editText.setInputType(inputType);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return editText;
    }

    /**
     * 协议链接：page 1 用户协议，2 隐私政策
     */
    private TextView newLink(String text, final int page, int color) {
        TextView link = new TextView(getContext());
        link.setText(text);
        link.setTextSize(13);
        link.setTextColor(color);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("page", page);
                Router.startActivity("/usercenter/UserAgreementActivity", bundle);
            }
        });
        return link;
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            getActivity().finish();
        } else if (v == getYzm) {
            // The number is trimmed and validated before anything changes; an invalid number
            // leaves the button enabled and sends no request.
            String phone = phoneEdit.getText().toString().trim();
            if (!CheckUtil.checkPhoneNumber(phone)) {
                ToastUtils.show("手机号码格式不正确");
                return;
            }
            // The countdown starts at once, before the request answers, and a failed request does
            // not stop it, so the button stays disabled for the full 60 s either way.
            getYzm.setEnabled(false);
            cur = COUNT_DOWN;
            getYzm.setText(cur + "s后重发");
            // The first run comes after one second, so the label shows 60 during the first second.
            handler.postDelayed(tick, 1000);
            requestYzm(phone);
        } else if (v == submit) {
            String phone = phoneEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            // The password is not trimmed, so leading or trailing spaces count toward its length
            // and are sent.
            String password = passwordEdit.getText().toString();
            // The checks run in this order and only the first failing one shows a toast; nothing
            // is sent unless all of them pass.
            if (!CheckUtil.checkPhoneNumber(phone)) {
                ToastUtils.show("手机号码格式不正确");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.show("请输入验证码");
            } else if (password.length() <= 5) {
                ToastUtils.show("密码格式不正确");
            } else if (isRegist() && agree != null && !agree.isChecked()) {
                ToastUtils.show("尚未同意《用户协议》和《隐私政策》");
            } else {
                // The progress dialog is kept in a field so that every success, error and
                // body-building failure path can close it through dismissDialog.
                dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                if (isRegist()) {
                    regist(phone, code, password);
                } else {
                    modifyPassword(phone, code, password);
                }
            }
        }
    }

    /**
     * 获取短信验证码，带签名请求头，返回的 codeKey 在提交时带上
     */
    private void requestYzm(String phone) {
        // The token is the MD5 of the app secret joined with the time in whole seconds, while
        // timeStamp carries milliseconds: for time 12345678 ms the token is built from 12345 and
        // the body sends 12345678.
        long time = System.currentTimeMillis();
        String token = MD5.Md5(OnAirConsts.APP_SECRECT + (time / 1000));
        // The body and the signature map carry the same three values; the map holds them as
        // strings for the signed header.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", token);
            jsonObject.put("timeStamp", time);
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", token);
        map.put("timeStamp", time + "");
        map.put("phone", phone);
        // If building the signed header throws, header stays null and the request is still posted.
        Map<String, String> header = null;
        try {
            header = HeaderUtils.buildSignHeader(map, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(header, Api.getYzm(), jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    // data is read as text and parsed again as an object; if it has no codeKey,
                    // the previous value is kept.
                    if (result.has("data")) {
                        JSONObject data = new JSONObject(result.getString("data"));
                        codeKey = data.optString("codeKey", codeKey);
                    } else if (result.has("message")) {
                        ToastUtils.show(result.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A transport error shows a toast but leaves the countdown running.
                ToastUtils.show("获取验证码失败");
            }
        });
    }

    /**
     * Both modes use this body. accessToken here is the constant OnAirConsts.ACCESS_TOKEN, not the
     * per-request MD5 token of requestYzm. codeKey is whatever the last code request stored, empty
     * if none did, and the password goes under mmMd5 exactly as passed in.
     */
    private JSONObject buildBody(String phone, String code, String password) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("phone", phone);
        jsonObject.put("code", code);
        jsonObject.put("codeKey", codeKey);
        jsonObject.put("mmMd5", password);
        return jsonObject;
    }

    /**
     * dialog is only created after validation passes, so it may still be null here.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 手机号注册，成功后保存用户信息（即登录）并关闭页面
     */
    private void regist(String phone, String code, String password) {
        try {
            JSONObject body = buildBody(phone, code, password);
            // Only registration adds type, set to LoginFragment.PHONELOGIN; the reset body carries
            // no type.
            body.put("type", LoginFragment.PHONELOGIN);
            DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, Api.regist(), body.toString(), new DefaultHttpCallback<String>() {
                @Override
                public void handleResponse(String response) {
                    dismissDialog();
                    UserInfo userInfo = null;
                    try {
                        // A parse failure leaves userInfo null, which is reported as a failed
                        // registration.
                        userInfo = JSON.parseObject(response, UserInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (userInfo == null) {
                        ToastUtils.show("注册失败！");
                    } else if ("处理成功".equals(userInfo.getMessage())) {
                        // Saving the user is what logs them in, and it happens before the activity
                        // closes.
                        SaveUserInfoUtils.saveUserInfo(userInfo);
                        ToastUtils.show("注册成功");
                        // The fragment may be detached when the response arrives; getActivity is
                        // then null and nothing is closed.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        ToastUtils.show(userInfo.getMessage());
                    }
                }

                @Override
                public void onResponseError(Throwable e) {
                    dismissDialog();
                    ToastUtils.show("注册失败！");
                }
            });
        } catch (JSONException e) {
            dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 通过手机验证码重置密码，成功后回到登录页
     */
    private void modifyPassword(String phone, String code, String password) {
        try {
            JSONObject body = buildBody(phone, code, password);
            DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, Api.modifyPassword(), body.toString(), new DefaultHttpCallback<String>() {
                @Override
                public void handleResponse(String response) {
                    dismissDialog();
                    try {
                        JSONObject result = new JSONObject(response);
                        String message = result.optString("message");
                        // Either signal counts as success, and a missing code reads as -1 so the
                        // message decides. Examples: {"code":0} succeeds, {"message":"处理成功"}
                        // succeeds, and {"code":1,"message":"x"} shows x.
                        if (result.optInt("code", -1) == 0 || "处理成功".equals(message)) {
                            ToastUtils.show("密码修改成功，请登录");
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            // An empty or missing message falls back to the generic failure text.
                            ToastUtils.show(TextUtils.isEmpty(message) ? "修改失败" : message);
                        }
                    } catch (Exception e) {
                        ToastUtils.show("修改失败");
                    }
                }

                @Override
                public void onResponseError(Throwable e) {
                    dismissDialog();
                    ToastUtils.show("修改失败");
                }
            });
        } catch (JSONException e) {
            // Building the body failed after the dialog was shown, so it is closed here; no toast
            // is shown.
            dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a pending tick; together with clearing getYzm, this ends the countdown when the
        // view goes away. cur keeps its value, but the next getYzm click resets it.
        handler.removeCallbacks(tick);
        getYzm = null;
    }
}
