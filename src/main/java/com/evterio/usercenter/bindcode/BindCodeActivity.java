/*
 * A screen for entering an invitation code and showing it once it is bound. initData asks the
 * presenter for the user's current binding, and controlResult then shows either the entry layout
 * or the bound layout. Tapping confirm trims the input, shows a loading dialog that cannot be
 * cancelled, and sends the code. bindCodeResult dismisses that dialog and either shows the entered
 * code as bound or toasts the server's message. Both result callbacks use the view fields assigned
 * in initViews, so those fields must be set before any reply arrives.
 */
package com.evterio.usercenter.bindcode;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseActivity;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 绑定邀请码
 */
public class BindCodeActivity extends BaseActivity<BindCodePresenterImpl> implements BindCodeContract.BindCodeView{

    /**
     * Starts the screen with a plain intent that carries no extras; the screen loads everything it
     * shows from the server.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, BindCodeActivity.class);
        context.startActivity(intent);
    }

    private LinearLayout toBindLayout;
    private LinearLayout bindedLayout;
    private EditText codeContent;
    private TextView makeSure;
    private TextView bindedCode;

    /**
     * Shown only while a bind request is in flight and dismissed in bindCodeResult, which the
     * presenter also calls with null on a network error so the dialog never stays up.
     */
    private CommonLoadingDialog loadingDialog;

    @Override
    protected BindCodePresenterImpl createPresenter() {
        return new BindCodePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.uc_acitivity_bindcode_layout;
    }

    @Override
    protected void initView() {
        initViews();
    }

    @Override
    protected void initData() {
        queryFansByid();
    }

    /**
     * The reply comes back asynchronously through controlResult.
     */
    private void queryFansByid() {
        mPresenter.queryFansByid();
    }

    private void initViews() {
        RelativeLayout titleLayout = findViewById(R.id.commonTitle);
        titleLayout.setFitsSystemWindows(true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        TextView title = findViewById(R.id.title);
        title.setText("邀请码");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        toBindLayout = findViewById(R.id.toBindLayout);
        bindedLayout = findViewById(R.id.bindedLayout);
        codeContent = findViewById(R.id.codeContent);
        makeSure = findViewById(R.id.makeSure);
        bindedCode = findViewById(R.id.bindedCode);
        makeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                bindCode();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Built once and reused, so each bind attempt shows and dismisses the same dialog
        // instance.
        loadingDialog = new CommonLoadingDialog(this);
        loadingDialog.setMessage("处理中...");
        loadingDialog.setCancelable(false);
    }

    /**
     * 去绑定邀请码
     */
    public void bindCode() {
        // Trimming means whitespace-only input counts as empty: for example "  " becomes "", a
        // toast asks for a code, and no request is sent.
        String code = codeContent.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入邀请码");
            return;
        }
        // The dialog is shown before the request and cannot be cancelled, so the button is covered
        // until bindCodeResult runs.
        loadingDialog.show();
        mPresenter.bindCode(code);
    }

    @Override
    public void controlResult(String result) {
        // Only a reply whose code is 0 and that has a "data" key changes the layouts; any other
        // reply leaves them as they are.
        JSONObject jsonObject = JSON.parseObject(result);
        if (jsonObject != null && jsonObject.getInteger("code") == 0) {
            if (jsonObject.containsKey("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data != null && data.containsKey("inviteCode")) {
                    String code = data.getString("inviteCode");
                    // A missing or empty inviteCode both mean the user is not yet bound, so the
                    // entry form is shown.
                    if (TextUtils.isEmpty(code)) {
                        // 未绑定
                        toBindLayout.setVisibility(View.VISIBLE);
                        bindedLayout.setVisibility(View.GONE);
                    } else {
                        toBindLayout.setVisibility(View.GONE);
                        bindedLayout.setVisibility(View.VISIBLE);
                        bindedCode.setText(code);
                    }
                } else {
                    // 未绑定
                    toBindLayout.setVisibility(View.VISIBLE);
                    bindedLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void bindCodeResult(String result) {
        // Dismissed before parsing, so the dialog closes on every path, including the null result
        // sent after a network error.
        loadingDialog.dismiss();
        // fastjson returns null when given null, so a failed request falls through to the generic
        // failure toast below.
        JSONObject jsonObject = JSON.parseObject(result);
        if (jsonObject != null) {
            if (jsonObject.containsKey("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                // Nothing is shown unless data carries a "message" key; that key is checked even
                // on success, where its text is not used.
                if (data != null && data.containsKey("message")) {
                    String message = data.getString("message");
                    if (jsonObject.getInteger("code") == 0) {
                        toBindLayout.setVisibility(View.GONE);
                        bindedLayout.setVisibility(View.VISIBLE);
                        // The bound code shown is re-read from the input field and trimmed the
                        // same way as when it was sent, not taken from the reply.
                        String code = codeContent.getText().toString().trim();
                        bindedCode.setText(code);
                    } else {
                        ToastUtils.show(message);
                    }
                }
            }
        } else {
            ToastUtils.show("绑定失败");
        }
    }

    /**
     * Used by the presenter to show network-error text.
     */
    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }
}
