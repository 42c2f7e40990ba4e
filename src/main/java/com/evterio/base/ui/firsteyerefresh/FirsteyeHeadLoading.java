/*
 * Maps ILoading's two-state visibility onto LoadingView's animation, so a refresh header can show
 * or hide the spinner through one call.
 */
package com.evterio.base.ui.firsteyerefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新头中的加载动画
 */
public class FirsteyeHeadLoading extends LoadingView implements ILoading {

    public FirsteyeHeadLoading(Context context) {
        super(context);
    }

    public FirsteyeHeadLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirsteyeHeadLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibilityCustom(Visible visible) {
        // Only Visible starts the spin, which also makes the view visible; Gone or null stops it
        // and removes the view from layout.
        if (visible == Visible.Visible) {
            startLoading();
        } else {
            stopLoading();
            setVisibility(GONE);
        }
    }
}
