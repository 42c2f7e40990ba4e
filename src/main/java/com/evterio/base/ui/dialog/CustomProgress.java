/*
 * A progress dialog that the static show method builds and displays in one step. It loads the
 * progress_custom layout, hides or fills the message line, and applies the cancel behaviour,
 * centring and a light dim. The spinner animation starts whenever window focus changes, and
 * setMessage can change the text later.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.R;

public class CustomProgress extends Dialog{

    public CustomProgress(Context context) {
        super(context);
    }

    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Relies on the layout set in show, and the image's background must be an
        // AnimationDrawable. Starting the animation here, once the window has focus, makes it run
        // on a view that is attached.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }

    public void setMessage(CharSequence message) {
        // This only ever makes the message visible. A null or empty message leaves the current
        // text and visibility unchanged.
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }
    public static CustomProgress show(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
       CustomProgress dialog = new CustomProgress(context, R.style.Custom_Progress);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progress_custom);
        //设置进度条和其他提示信息
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // Gravity is written onto the same attributes object fetched below, so setAttributes
        // applies it together with the 0.2 dim.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        return dialog;
    }
}
