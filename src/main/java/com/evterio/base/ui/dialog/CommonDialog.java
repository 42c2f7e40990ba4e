/*
 * A dimmed confirmation dialog with no title, showing a message and two buttons whose texts and
 * click handlers the caller sets after construction. Each setter writes straight into its view, so
 * it may be called before or after show. The buttons do not dismiss the dialog unless the caller's
 * handler does.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.base.R;

public class CommonDialog extends Dialog {
    private TextView dialogTitle;
    private TextView tipMessage;
    private TextView leftButton;
    private TextView rightButton;

    private View.OnClickListener leftButtonClickListener;
    private View.OnClickListener rightButtonClickListener;

    public CommonDialog(@NonNull Context context) {
        this(context, R.style.CommonDialog);
    }

    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Requested before setContentView, since the window accepts features only before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.febase_common_dialog_layout);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND makes the 0.7 dim amount set above apply to the screen behind the
        // dialog.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        initView();
    }

    private void initView() {
        dialogTitle = findViewById(R.id.rightButton);
        tipMessage = findViewById(R.id.tipMessage);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
    }

    public void setLeftButtonText(String value) {
        leftButton.setText(value);
    }

    /**
     * The int overloads take a string resource id, not a value to display. A plain number that is
     * not a resource id makes setText throw.
     */
    public void setLeftButtonText(int id) {
        leftButton.setText(id);
    }

    public void setRightButtonText(String value) {
        rightButton.setText(value);
    }

    public void setRightButtonText(int id) {
        rightButton.setText(id);
    }

    /**
     * Same rule: msg is a string resource id.
     */
    public void setMessage(int msg) {
        tipMessage.setText(msg);
    }

    public void setMessage(String msg) {
        tipMessage.setText(msg);
    }

    public void setLeftButtonClickListener(View.OnClickListener leftButtonClickListener) {
        this.leftButtonClickListener = leftButtonClickListener;
        leftButton.setOnClickListener(this.leftButtonClickListener);
    }

    public void setRightButtonClickListener(View.OnClickListener rightButtonClickListener) {
        this.rightButtonClickListener = rightButtonClickListener;
        rightButton.setOnClickListener(this.rightButtonClickListener);
    }

}
