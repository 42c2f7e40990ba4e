/*
 * Stand-in for SlideUp (com.mancj.slideup): a small working replacement written for this app; not
 * the library's code.
 */
package com.mancj.slideup;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Settings of a SlideUp; build() attaches it to the view. */
public class SlideUpBuilder {
    final View mView;
    final List<SlideUp.Listener> mListeners = new ArrayList<>();
    SlideUp.State mStartState = SlideUp.State.HIDDEN;
    int mStartGravity = Gravity.BOTTOM;
    float mTouchableArea;
    boolean mDebug;
    boolean mGesturesEnabled = true;
    long mAutoSlideDuration = 300;

    public SlideUpBuilder(View sliderView) {
        mView = sliderView;
        mTouchableArea = 300 * sliderView.getResources().getDisplayMetrics().density;
    }

    public SlideUpBuilder withListeners(SlideUp.Listener... listeners) {
        if (listeners != null) {
            mListeners.addAll(Arrays.asList(listeners));
        }
        return this;
    }

    /** How far from the leading edge (px) a drag may start. */
    public SlideUpBuilder withTouchableAreaPx(float area) {
        mTouchableArea = area;
        return this;
    }

    /** The edge the view slides in from: Gravity.BOTTOM, TOP, START/LEFT or END/RIGHT. */
    public SlideUpBuilder withStartGravity(int gravity) {
        mStartGravity = gravity;
        return this;
    }

    public SlideUpBuilder withLoggingEnabled(boolean enabled) {
        mDebug = enabled;
        return this;
    }

    /** Whether the user can drag the view out. */
    public SlideUpBuilder withGesturesEnabled(boolean enabled) {
        mGesturesEnabled = enabled;
        return this;
    }

    public SlideUpBuilder withStartState(SlideUp.State startState) {
        mStartState = startState;
        return this;
    }

    public SlideUp build() {
        return new SlideUp(this);
    }
}
