/*
 * Lets a user enter a phone number and an SMS verification code, then register them together with
 * a JSON user-info string taken from the fragment arguments. Tapping the code button checks the
 * number, disables the button and starts a 60-second countdown driven by mHandler. Meanwhile
 * getYzm posts a signed request whose response supplies codeKey. Tapping login checks the phone,
 * the agreement checkbox and the code, shows a progress dialog and calls regist. regist sends
 * codeKey, the typed code and fields of info; on success it stores the user and opens
 * LoginActivity. NewTextWatcher only swaps button backgrounds as the fields change.
 */
package com.evterio.usercenter.bind;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.login.fragment.LoginFragment;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.utils.userinfo.SaveUserInfoUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneFragment extends Fragment implements View.OnClickListener {

  private ImageView back;
  private RelativeLayout titleLayout;
  private TextView getYzm;
  private TextView login;
  private EditText userName;
  private EditText userPassword;
  private TextView agreement, secret;
  private CheckBox agree;
  private LinearLayout agreeLayout;
  private String TAG = "BindPhoneFragment";
  /**
   * Argument key under which newInstance stores the user-info string and onCreateView reads it
   * back.
   */
  private static String USERINFO = "userInfo";
  /**
   * TIMECLOCK is the only message code the handler acts on. cur holds the seconds left and goes
   * back to 60 when a countdown ends.
   */
  final int TIMECLOCK = 0;
  int cur = 60;


  // Counts down once per second until the verification code may be requested again
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case TIMECLOCK:
          // Each tick decrements first, so from 60 the button shows 59s, then 58s, and so on. When
          // cur reaches 0 the text and enabled state are restored and no further message is
          // queued, which ends the loop.
          cur--;
          if (cur == 0) {
            cur = 60;
            getYzm.setText("获取验证码");
            getYzm.setEnabled(true);
          } else {
            getYzm.setText(cur + "s后重发");
            mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1 * 1000);
          }
          break;
      }
    }
  };
  /**
   * Shown by the login click and dismissed in both regist callbacks; null until the first submit.
   */
  private CustomProgress dialog;
  /**
   * Filled from the verification-code response and sent by regist. It stays empty if no code was
   * requested or the response had no data.
   */
  private String codeKey = "";
  /**
   * JSON text from the arguments; regist reads name, iconurl and sex from it and embeds the whole
   * object.
   */
  private String info;
  private EditText tuijianren;

  /**
   * Keeping info in the arguments lets it survive fragment recreation, because the framework
   * restores the arguments bundle.
   */
  public static BindPhoneFragment newInstance(String info) {
    Bundle args = new Bundle();
    args.putString(USERINFO, info);
    BindPhoneFragment fragment = new BindPhoneFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.feuc_fragment_bind_phone, container, false);
    info = getArguments().getString(USERINFO);
    back = (ImageView) view.findViewById(R.id.back);
    getYzm = (TextView) view.findViewById(R.id.get_yzm);
    login = (TextView) view.findViewById(R.id.login);
    userName = (EditText) view.findViewById(R.id.user_name);
    userPassword = (EditText) view.findViewById(R.id.user_password);
    tuijianren = (EditText) view.findViewById(R.id.tuijianren);
    titleLayout = (RelativeLayout) view.findViewById(R.id.titleLayout);
    titleLayout.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
    agreement = (TextView) view.findViewById(R.id.agreement);
    secret = (TextView) view.findViewById(R.id.secret);
    agree = (CheckBox) view.findViewById(R.id.agree);
    agreeLayout = (LinearLayout) view.findViewById(R.id.agreeLayout);
    // The checkbox starts from the stored agreement flag, or false when none was saved.
    boolean agreeBool = SpManager.getInstance().get("USER_AGREEMENT_KEY", false);
    agree.setChecked(agreeBool);

    back.setOnClickListener(this);
    login.setOnClickListener(this);
    getYzm.setOnClickListener(this);
    agreeLayout.setOnClickListener(this);
    agreement.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Both links use the same route; only the page value differs, 1 here and 2 for the privacy
        // link.
        bundle.putInt("page", 1);
        Router.startActivity("/usercenter/UserAgreementActivity", bundle);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    secret.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("page", 2);
        Router.startActivity("/usercenter/UserAgreementActivity", bundle);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    back.setOnClickListener(this);
    login.setOnClickListener(this);
    getYzm.setOnClickListener(this);

    // Type 0 marks the phone field, which also drives the code button's background; type 1 only
    // updates the login button.
    userName.addTextChangedListener(new NewTextWatcher(userName, 0));
    userPassword.addTextChangedListener(new NewTextWatcher(userPassword, 1));
    return view;
  }

  private void getYzm(String phone) {
    // The JSON body and the map below carry the same accessToken, timeStamp and phone. The body is
    // what gets sent; the map, with timeStamp as a string, only feeds the signed header.
    JSONObject jsonObject = new JSONObject();
    long time = System.currentTimeMillis();
    try {
      // accessToken hashes the app secret plus the time in whole seconds, while timeStamp carries
      // milliseconds. For example, time 12345 gives the suffix 12 and a timeStamp of 12345.
      String token = OnAirConsts.APP_SECRECT + (time / 1000);
      jsonObject.put("accessToken", MD5.Md5(token));
      jsonObject.put("timeStamp", time);
      jsonObject.put("phone", phone);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    Map<String, String> map = new HashMap<>();
    String token = OnAirConsts.APP_SECRECT + (time / 1000);
    map.put("accessToken", MD5.Md5(token));
    map.put("timeStamp", time + "");
    map.put("phone", phone);
    Map<String, String> header = null;
    try {
      // The same time value is passed, so the header and the token come from one instant.
      header = HeaderUtils.buildSignHeader(map, time);
    } catch (Exception e) {
      e.printStackTrace();
    }
    DefaultHttpManager.getInstance().postJsonStringForDataByHeader(header,
        Api.getYzm(), jsonObject.toString(), new DefaultHttpCallback<String>() {
      @Override
      public void handleResponse(String response) {
        Log.e(TAG, "获取验证码结果" + response);
        try {
          JSONObject jsonObject = new JSONObject(response);
          // data is parsed again from its string form. Any failure, or a missing data field,
          // leaves the previous codeKey in place.
          if (jsonObject.has("data")) {
            JSONObject data = new JSONObject(jsonObject.getString("data"));
            codeKey = data.getString("codeKey");
          }
        } catch (Exception e) {

        }
      }

      @Override
      public void onResponseError(Throwable e) {
        mHandler.removeMessages(TIMECLOCK);
        cur = 60;
        getYzm.setText("获取验证码");
        getYzm.setEnabled(true);
        ToastUtils.show("获取验证码失败");
      }
    });
  }


  private void regist() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
      jsonObject.put("timeStamp", System.currentTimeMillis());
      jsonObject.put("type", LoginFragment.THIRDPLATFORM);
      // info must be JSON; a name, iconurl or sex that it lacks is left out of the request.
      JSONObject object = new JSONObject(info);
      jsonObject.put("phone", userName.getText().toString());
      jsonObject.putOpt("name", object.optString("name", null));
      jsonObject.putOpt("thumbnail", object.optString("iconurl", null));
      jsonObject.putOpt("sex", object.optString("sex", null));
      jsonObject.put("thirdPartyPlatform", object);
      jsonObject.put("code", userPassword.getText().toString());
      // codeKey links the typed code to the earlier code request.
      jsonObject.put("codeKey", codeKey);

      DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,
          Api.regist(), jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
              Log.e(TAG, "注册结果" + response);
              if (dialog != null) {
                dialog.dismiss();
              }
              UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
              // Success is recognised only by an exact match on the message text; any other
              // message, including error text, is shown as a toast.
              if ("处理成功".equals(userInfo.getMessage())) {
                // The raw response is stored along with the parsed UserInfo before LoginActivity
                // opens.
                SaveUserInfoUtils.saveThirdPlatformInfo(response);
                SaveUserInfoUtils.saveUserInfo(userInfo);
                LoginActivity.launch(getActivity(), Intent.FLAG_ACTIVITY_NO_ANIMATION);
              } else {
                ToastUtils.show(userInfo.getMessage());
              }
            }

            @Override
            public void onResponseError(Throwable e) {
              if (dialog != null) {
                dialog.dismiss();
              }
              ToastUtils.show("注册失败！");
            }
          });
    } catch (Exception e) {

    }
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // The keyboard is hidden on every click, before any branch runs.
    KeyboardUtils.hideSoftKeyboard(getActivity());
    int id = v.getId();
    if (id == R.id.back) {
      getActivity().finish();
    } else if (id == R.id.login) {
      // Checks run in order: phone format, then agreement, then a nonempty code. The first failure
      // shows its toast and stops the submit.
      if (CheckUtil.checkPhoneNumber(userName.getText().toString())) {
        if (!agree.isChecked()) {
          ToastUtils.show("尚未同意《用户协议》和《隐私政策》");
          // Tracked here because the return skips the tracking call at the end of the method.
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          return;
        }
        if (userPassword.getText().toString().length() > 0) {
          dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
          regist();
        } else {
          ToastUtils.show("密码格式不正确");
        }
      } else {
        ToastUtils.show("手机号码格式不正确");
      }
    } else if (id == R.id.get_yzm) {
      if (CheckUtil.checkPhoneNumber(userName.getText().toString())) {
        // The first tick is queued one second ahead and the button is disabled before the request
        // goes out, so repeat taps are blocked while the countdown runs.
        mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
        getYzm.setEnabled(false);
        getYzm(userName.getText().toString());
      } else {
        ToastUtils.show("手机号码格式不正确");
      }
    } else if (id == R.id.agreeLayout) {
      // Tapping anywhere on the row toggles the checkbox.
      boolean isAgree = agree.isChecked();
      agree.setChecked(!isAgree);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * These lifecycle overrides only call the framework method and then forward the event to the
   * analytics helper.
   */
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
  public void onDestroyView() {
    mHandler.removeMessages(TIMECLOCK);
    cur = 60;
    super.onDestroyView();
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

  /**
   * Only changes button backgrounds. It never enables or disables clicks, which onClick checks for
   * itself.
   */
  class NewTextWatcher implements TextWatcher {

    private EditText editText;
    private int type;

    private final int TYPE_PHONE = 0;

    public NewTextWatcher(EditText editText, int type) {
      this.editText = editText;
      this.type = type;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

      String phone = editText.getText().toString();
      if (type == TYPE_PHONE) {
        // Eleven or more characters in the phone field give the code button its active background.
        if (phone.length() >= 11) {
          getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button);
        } else {
          getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
        }
      }
      // The login button gets the active background only when the phone field holds exactly 11
      // characters.
      if (userName.getText().length() == 11 && userPassword.getText().length() >= 0) {
        login.setBackgroundResource(R.drawable.feuc_bg_login_button);
      } else {
        login.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  }
}
