/*
 * Centered, clickable panel with one gray caption for a network failure state; the caller attaches
 * the click handler, and setMessage swaps the default text.
 */
package com.evterio.base.mvp.baseui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 网络异常视图，点击事件由使用方设置（一般为重新加载）
 */
public class ErrorNoNetworkView extends LinearLayout {

    private TextView tvMessage;

    public ErrorNoNetworkView(Context context) {
        this(context, null);
    }

    public ErrorNoNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorNoNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Clickable makes the whole padded panel consume taps, not just the text, so a listener
        // set by the caller fires anywhere on it and touches do not reach views underneath.
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (40 * density);
        setPadding(0, pad, 0, pad);
        // Fill-parent params apply only when none are set yet, so the panel fills a container it
        // is added to without explicit params.
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        tvMessage = new TextView(context);
        tvMessage.setText("网络不给力，点击重新加载");
        tvMessage.setTextColor(Color.parseColor("#999999"));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMessage.setGravity(Gravity.CENTER);
        addView(tvMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置提示文案
     */
    public void setMessage(String message) {
        tvMessage.setText(message);
    }
}
