/*
 * A pull-to-refresh header for SmartRefreshLayout that shows a loader while pulling and, when the
 * refresh stops, can pop up a result message before closing. onInitialized captures the host
 * layout, and onPulling shows the loader. setRefreshStopAndShowResult either finishes at once or
 * swaps the loader for a scaled-up message and finishes when that animation ends. onFinish then
 * resets both views shortly afterwards, so the loader and message panel are state these calls pass
 * between them.
 */
package com.evterio.base.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.ui.firsteyerefresh.FirsteyeHeadLoading;
import com.evterio.base.ui.firsteyerefresh.ILoading;
import com.evterio.base.utils.DPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class RefreshView extends FrameLayout implements RefreshHeader {

    /**
     * Starts as the inflated loader and can be replaced through addLoadingView; onPulling,
     * onFinish and setRefreshStopAndShowResult all act on the current one.
     */
    private ILoading loadingView;

    private RelativeLayout resultMessageLinearLayout;

    private TextView resultTextview;
    private boolean noResultMessage;

    /**
     * Comes from the first constructor or onInitialized and is needed before
     * setRefreshStopAndShowResult, which reads it.
     */
    private SmartRefreshLayout refreshLayout;

    public RefreshView(@NonNull Context context,
                       SmartRefreshLayout refreshLayout) {
        super(context);
        this.refreshLayout = refreshLayout;
        initView(context);
    }

    public RefreshView(@NonNull Context context,
                       @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshView(@NonNull Context context,
                       @Nullable AttributeSet attrs,
          @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The panel starts hidden at 0.6 scale, the start value of the pop-up animation.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.febase_refresh_header_water_fall, this, true);
        FirsteyeHeadLoading ycLoadingView = view.findViewById(R.id.ycLoadingView);
        resultTextview = view.findViewById(R.id.result_textview);
        resultMessageLinearLayout = view.findViewById(R.id.resultMessageLinearLayout);
        resultMessageLinearLayout.setScaleX(0.6f);
        resultMessageLinearLayout.setScaleY(0.6f);
        resultMessageLinearLayout.setVisibility(GONE);
        addLoadingView(ycLoadingView);
    }


    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        // Replaces any constructor-supplied layout with the one actually hosting this header.
        refreshLayout = (SmartRefreshLayout) kernel.getRefreshLayout();
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {

    }



    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * Returns 100 ms to the library for the finishing step. The reset posted for 200 ms hides the
     * loader and message and restores the 0.6 scale, so the next refresh starts from the same
     * state.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibilityCustom(ILoading.Visible.Gone);
                resultMessageLinearLayout.setVisibility(GONE);
                resultMessageLinearLayout.setScaleX(0.6f);
                resultMessageLinearLayout.setScaleY(0.6f);
            }
        }, 200);

        return 100;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    public void addLoadingView(ILoading loadingView) {
        this.loadingView = loadingView;
    }

    public void setNoResultMessage(boolean noResultMessage) {
        this.noResultMessage = noResultMessage;
    }

    /**
     * Acts only while refreshing. With noResultMessage it finishes immediately. Otherwise it shows
     * the message in place of the loader and scales the panel from 0.6 to 1.0 over 320 ms with an
     * overshoot. The refresh finishes on animation end or on cancel.
     */
    public void setRefreshStopAndShowResult(String message) {
        if (refreshLayout.isRefreshing()) {
            if (noResultMessage) {
                refreshLayout.finishRefresh();
            } else {
                resultTextview.setText(message);
                loadingView.setVisibilityCustom(ILoading.Visible.Gone);
                resultMessageLinearLayout.setVisibility(View.VISIBLE);
                ObjectAnimator showoa = ObjectAnimator.ofFloat(resultMessageLinearLayout, "scaleX", 0.6f, 1.0f);
                ObjectAnimator showoa2 = ObjectAnimator.ofFloat(resultMessageLinearLayout, "scaleY", 0.6f, 1.0f);
                AnimatorSet bouncer = new AnimatorSet();
                bouncer.setDuration(320);
                bouncer.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                bouncer.setInterpolator(new OvershootInterpolator());
                bouncer.playTogether(showoa, showoa2);
                bouncer.start();
            }
        }

    }

    public ILoading getLoadingView() {
        return loadingView;
    }

    public void setTopMargin(int margin) {
        // The layout params must already be SmartRefreshLayout.LayoutParams, so the header must be
        // attached first; margin is in dp, converted to pixels.
        SmartRefreshLayout.LayoutParams lay=(SmartRefreshLayout.LayoutParams)getLayoutParams();
        lay.topMargin= DPUtils.dp2px(margin);
        setLayoutParams(lay);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
        // Runs on each pull step, re-showing a loader that onFinish or a result message hid.
        loadingView.setVisibilityCustom(ILoading.Visible.Visible);
    }
}
