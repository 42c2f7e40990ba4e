/*
 * A privacy-policy consent dialog that neither the back key nor an outside tap can close, so the
 * caller's two button handlers decide what happens next. The body text, built around the app name,
 * and a second line both carry tappable red links on 《用户协议》 and 《隐私政策》. These links open the user
 * agreement screen with page 1 or page 2. The two ClickableSpan fields are attached to both texts.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.RippleApi;
import com.evterio.base.arouter.Router;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UserPrivacyPolicyDialog extends Dialog {

    private TextView policyContent;
    private TextView jumpText;
    private TextView leftButton;
    private TextView rightButton;

    private View.OnClickListener leftButtonClickListener;
    private View.OnClickListener rightButtonClickListener;

    public UserPrivacyPolicyDialog(@NonNull Context context) {
        this(context, R.style.CommonDialog);
    }

    public UserPrivacyPolicyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_beatback_dialog_layout);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.3f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //返回键和外部点击无响应
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // The span fields are instance initializers, which Java runs right after the super
        // constructor and before this call, so they are not null inside initView.
        initView(context);
    }

    private void initView(Context context) {
        policyContent = findViewById(R.id.policyContent);
        jumpText = findViewById(R.id.jumpText);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
        // The app name comes from the context held by RippleApi, not from the context passed in,
        // and it fills both %s slots.
        String appName = RippleApi.getInstance().getContext().getString(R.string.app_name);
        String policy = String.format("本《隐私政策》将向您说明：\n\n 1、%s在您未登录账户时提供浏览、搜索等基本服务，可能会收集和使用您的相关信息。\n\n 2、%s在您登录账户后，为给您提供系统性服务，可能会收集您的相关敏感信息。 \n\n 3、请您认真阅读《用户协议》和《隐私政策》。点击“同意”，将视为您接受其的完整内容。", appName, appName);
        SpannableString spannableString = new SpannableString(policy);
        //《用户协议》和《隐私政策》在文末的位置
        spannableString.setSpan(
                new BackgroundColorSpan(Color.parseColor("#ffffff")),
                policy.length() - 34,
                policy.length() - 28,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offsets count back from the end, so the length of the app name does not move them. After
        // 《隐私政策》 come 21 fixed characters (。点击“同意”，将视为您接受其的完整内容。). So length-27 to length-21
        // covers that six-character title, 和 sits at length-28, and length-34 to length-28 covers
        // 《用户协议》. Changing that closing text shifts every range.
        spannableString.setSpan(userClickableSpan, policy.length() - 34, policy.length() - 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This override colours the link text #ea5358 and turns underlining off, so the link shows
        // as coloured text with no line under it.
        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, policy.length() - 34, policy.length() - 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same ranges for 《隐私政策》 now get the privacy-policy link.
        spannableString.setSpan(secretClickableSpan, policy.length() - 27, policy.length() - 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new BackgroundColorSpan(Color.parseColor("#ffffff")),
                policy.length() - 27,
                policy.length() - 21,
                Spanned.SPAN_INTERMEDIATE);
        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, policy.length() - 27, policy.length() - 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyContent.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the ClickableSpans. Without it, the links
        // would not respond.
        policyContent.setMovementMethod(LinkMovementMethod.getInstance());
        getBuilder();
    }

    private void getBuilder() {
        // Here the ranges come from the lengths of the literal substrings rather than from fixed
        // counts. In this 17-character string, 《用户协议》 runs from index 4 to 10 (17-13 to 17-7), and
        // 《隐私政策》 runs from 11 to 17 (17-6 to the end).
        String jumpString = "前往查看《用户协议》和《隐私政策》";
        SpannableString jumpBuilder = new SpannableString(jumpString);

        jumpBuilder.setSpan(
                new BackgroundColorSpan(Color.parseColor("#ffffff")),
                jumpString.length() - "《用户协议》和《隐私政策》".length(),
                jumpString.length() - "和《隐私政策》".length(),
                Spanned.SPAN_INTERMEDIATE);
        jumpBuilder.setSpan(userClickableSpan, jumpString.length() - "《用户协议》和《隐私政策》".length(), jumpString.length() - "和《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        jumpBuilder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, jumpString.length() - "《用户协议》和《隐私政策》".length(), jumpString.length() - "和《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        jumpBuilder.setSpan(
                new BackgroundColorSpan(Color.parseColor("#ffffff")),
                jumpString.length() - "《隐私政策》".length(),
                jumpString.length(),
                Spanned.SPAN_INTERMEDIATE);
        jumpBuilder.setSpan(secretClickableSpan,
                jumpString.length() - "《隐私政策》".length(),
                jumpString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        jumpBuilder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, jumpString.length() - "《隐私政策》".length(), jumpString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        jumpText.setText(jumpBuilder);
        // Needed here as well, so that the same spans receive taps on this line.
        jumpText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //用户协议跳转
    private ClickableSpan userClickableSpan = new ClickableSpan() {
        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            Bundle bundle = new Bundle();
            bundle.putInt("page", 1);
            Router.startActivity("/usercenter/UserAgreementActivity", bundle);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

    };
    //隐私政策跳转
    private ClickableSpan secretClickableSpan = new ClickableSpan() {
        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            Bundle bundle = new Bundle();
            bundle.putInt("page", 2);
            Router.startActivity("/usercenter/UserAgreementActivity", bundle);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

    };

    /**
     * 设置左边按钮点击事件
     *
     * @param leftButtonClickListener
     */
    public void setLeftButtonClickListener(View.OnClickListener leftButtonClickListener) {
        // With cancelling turned off, nothing in this class closes the dialog. The button handlers
        // must call dismiss if it should close.
        this.leftButtonClickListener = leftButtonClickListener;
        leftButton.setOnClickListener(this.leftButtonClickListener);
    }

    /**
     * 设置右边按钮点击事件
     *
     * @param rightButtonClickListener
     */
    public void setRightButtonClickListener(View.OnClickListener rightButtonClickListener) {
        this.rightButtonClickListener = rightButtonClickListener;
        rightButton.setOnClickListener(this.rightButtonClickListener);
    }

}
