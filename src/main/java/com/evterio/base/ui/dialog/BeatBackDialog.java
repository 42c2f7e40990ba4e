/*
 * A dimmed dialog with no title, an input field and two buttons whose click handlers come from the
 * caller, who reads the typed text with getMsg. The buttons do not close the dialog by themselves,
 * so a handler that should close it must call dismiss.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evterio.base.R;

public class BeatBackDialog extends Dialog {
    private TextView dialogTitle;
    private EditText feedbackMsg;
    private TextView leftButton;
    private TextView rightButton;

    private View.OnClickListener leftButtonClickListener;
    private View.OnClickListener rightButtonClickListener;

    public BeatBackDialog(@NonNull Context context) {
        this(context, R.style.CommonDialog);
    }

    public BeatBackDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mcclue_beatback_dialog_layout);

        // Dims the screen behind to 70 percent. The dim amount only takes effect together with
        // FLAG_DIM_BEHIND, which is added next.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Runs after setContentView so that findViewById can find the inflated views.
        initView();
    }

    private void initView() {
        dialogTitle = findViewById(R.id.dialogTitle);
        feedbackMsg = findViewById(R.id.feedbackMsg);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
    }

    public String getMsg() {
        // Surrounding whitespace is trimmed, so an input of only spaces gives an empty string.
        return feedbackMsg.getText().toString().trim();
    }

    public void setLeftButtonClickListener(View.OnClickListener leftButtonClickListener) {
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
