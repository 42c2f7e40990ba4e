/*
 * A dimmed loading dialog that plays a frame animation in a spinner image and can show a message.
 * The animation is loaded once at construction, started in show and stopped in dismiss, so it runs
 * only while the dialog is up.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.R;

public class CommonLoadingDialog extends Dialog {
    private TextView message;

    private ImageView spinnerImageView;
    private AnimationDrawable animationDrawable;

    public CommonLoadingDialog(@NonNull Context context) {
        this(context, R.style.CommonDialog);
    }

    public CommonLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mc_common_loading_dialog);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        initView();
        // Must follow initView, because it sets the background on spinnerImageView, which initView
        // looks up.
        setXmlFrameAnim(context);
    }

    private void setXmlFrameAnim(Context context) {
        // The spinner drawable has to be an animation list. Any other drawable type makes this
        // cast throw.
        animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.spinner);
        spinnerImageView.setBackground(animationDrawable);
    }

    @Override
    public void show() {
        // Starts the frames before the window appears. An animation that is already running is
        // left as it is.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        super.dismiss();
    }

    private void initView() {
        message = findViewById(R.id.message);
        spinnerImageView = findViewById(R.id.spinnerImageView);
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }

}
