/*
 * Stand-in for SlideUp (com.mancj.slideup): a small working replacement written for this app; not
 * the library's code. Slides a view in from one edge and out again, animating its translation, and
 * lets the user drag it back out.
 */
package com.mancj.slideup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlideUp implements View.OnTouchListener, View.OnLayoutChangeListener {
    private static final String TAG = "SlideUp";

    /** Where the view is. */
    public enum State {
        HIDDEN, SHOWED
    }

    /** Marker for the listeners handed to SlideUpBuilder.withListeners. */
    public interface Listener {
        /** Slide progress: 100 fully hidden, 0 fully shown. */
        interface Slide extends Listener {
            void onSlide(float percent);
        }

        /** View.VISIBLE when the view starts to show, View.GONE once it is hidden. */
        interface Visibility extends Listener {
            void onVisibilityChanged(int visibility);
        }

        interface Events extends Slide, Visibility {
        }
    }

    private final View mView;
    private final List<Listener> mListeners;
    private final float mTouchableArea;
    private final int mGravity;
    private final boolean mDebug;
    private final boolean mGesturesEnabled;
    private final long mDuration;
    private final int mTouchSlop;

    private State mCurrentState;
    private ValueAnimator mAnimator;
    private boolean mDragging;
    /** show() came before the view had a size: slide in after the next layout. */
    private boolean mPendingShow;
    private boolean mTrackingTouch;
    private float mDownRaw;
    private float mStartTranslation;
    private VelocityTracker mVelocityTracker;

    SlideUp(SlideUpBuilder builder) {
        mView = builder.mView;
        mListeners = new ArrayList<>(builder.mListeners);
        mTouchableArea = builder.mTouchableArea;
        mGravity = Gravity.getAbsoluteGravity(builder.mStartGravity, mView.getLayoutDirection());
        mDebug = builder.mDebug;
        mGesturesEnabled = builder.mGesturesEnabled;
        mDuration = builder.mAutoSlideDuration;
        mTouchSlop = ViewConfiguration.get(mView.getContext()).getScaledTouchSlop();
        mCurrentState = builder.mStartState;
        mView.setOnTouchListener(this);
        mView.addOnLayoutChangeListener(this);
        if (mCurrentState == State.HIDDEN) {
            mView.setVisibility(View.GONE);
            setTranslation(hiddenTranslation());
        } else {
            mView.setVisibility(View.VISIBLE);
            setTranslation(0);
        }
    }

    // ------------------------------------------------------------------ public API

    /** Slides the view in. */
    public void show() {
        show(false);
    }

    /** Slides the view out; it ends GONE. */
    public void hide() {
        hide(false);
    }

    /** True while the view is on screen (or sliding). */
    public boolean isVisible() {
        return mView.getVisibility() == View.VISIBLE;
    }

    // ------------------------------------------------------------------ movement

    private void show(boolean immediately) {
        mCurrentState = State.SHOWED;
        if (mView.getVisibility() != View.VISIBLE) {
            if (hiddenTranslation() == 0 && !immediately) {
                // Never laid out (it was GONE): slide in once it has a size.
                mPendingShow = true;
                mView.setVisibility(View.VISIBLE);
                notifyVisibility(View.VISIBLE);
                return;
            }
            if (getTranslation() == 0) {
                setTranslation(hiddenTranslation());
            }
            mView.setVisibility(View.VISIBLE);
            notifyVisibility(View.VISIBLE);
        }
        animateTo(0, immediately);
    }

    private void hide(boolean immediately) {
        mCurrentState = State.HIDDEN;
        mPendingShow = false;
        if (mView.getVisibility() != View.VISIBLE) {
            cancelAnimation();
            setTranslation(hiddenTranslation());
            if (mView.getVisibility() != View.GONE) {
                mView.setVisibility(View.GONE);
                notifyVisibility(View.GONE);
            }
            return;
        }
        animateTo(hiddenTranslation(), immediately);
    }

    private void animateTo(final float target, boolean immediately) {
        cancelAnimation();
        float from = getTranslation();
        if (immediately || from == target || mDuration <= 0) {
            setTranslation(target);
            onSettled();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, target);
        long duration = mDuration;
        float distance = Math.abs(hiddenTranslation());
        if (distance > 0) {
            duration = (long) (mDuration * Math.min(1f, Math.abs(target - from) / distance));
        }
        animator.setDuration(Math.max(1, duration));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslation((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animation) {
                    mAnimator = null;
                }
                if (!cancelled) {
                    onSettled();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            ValueAnimator a = mAnimator;
            mAnimator = null;
            a.cancel();
        }
    }

    /** The slide ended: a hidden view becomes GONE. */
    private void onSettled() {
        if (mCurrentState == State.HIDDEN && mView.getVisibility() != View.GONE) {
            mView.setVisibility(View.GONE);
            notifyVisibility(View.GONE);
        }
        log("settled " + mCurrentState);
    }

    private boolean vertical() {
        int g = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        return g == Gravity.TOP || g == Gravity.BOTTOM || (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0;
    }

    /** Translation that puts the view just outside its edge. */
    private float hiddenTranslation() {
        if (vertical()) {
            int h = mView.getHeight();
            return (mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? -h : h;
        }
        int w = mView.getWidth();
        return (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? -w : w;
    }

    private float getTranslation() {
        return vertical() ? mView.getTranslationY() : mView.getTranslationX();
    }

    private void setTranslation(float value) {
        if (vertical()) {
            mView.setTranslationY(value);
        } else {
            mView.setTranslationX(value);
        }
        float hidden = hiddenTranslation();
        float percent = hidden == 0 ? (mCurrentState == State.HIDDEN ? 100f : 0f) : 100f * value / hidden;
        notifySlide(Math.max(0f, Math.min(100f, percent)));
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The size is only known after layout: keep a hidden view outside its edge, or start the
        // slide-in that show() could not start yet.
        if (mPendingShow && mCurrentState == State.SHOWED && hiddenTranslation() != 0) {
            mPendingShow = false;
            setTranslation(hiddenTranslation());
            animateTo(0, false);
            return;
        }
        if (mAnimator == null && !mDragging && mCurrentState == State.HIDDEN) {
            float hidden = hiddenTranslation();
            if (getTranslation() != hidden) {
                if (vertical()) {
                    mView.setTranslationY(hidden);
                } else {
                    mView.setTranslationX(hidden);
                }
            }
        }
    }

    // ------------------------------------------------------------------ dragging

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!mGesturesEnabled || mCurrentState != State.SHOWED && !mDragging) {
            return false;
        }
        boolean vertical = vertical();
        float raw = vertical ? event.getRawY() : event.getRawX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float local = vertical ? event.getY() : event.getX();
                float edgeDistance = distanceFromInnerEdge(local);
                if (edgeDistance > mTouchableArea) {
                    return false;
                }
                mTrackingTouch = true;
                mDragging = false;
                mDownRaw = raw;
                mStartTranslation = getTranslation();
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                }
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(event);
                // A clickable view keeps its clicks: it takes the DOWN, and this listener still
                // sees the following events and takes them over once they become a drag.
                return !v.isClickable();
            }
            case MotionEvent.ACTION_MOVE: {
                if (!mTrackingTouch) {
                    return false;
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                }
                float delta = raw - mDownRaw;
                if (!mDragging && Math.abs(delta) > mTouchSlop) {
                    mDragging = true;
                    cancelAnimation();
                    // The view may have taken the DOWN (clickable): end its press.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    float hidden = hiddenTranslation();
                    float t = mStartTranslation + delta;
                    t = hidden >= 0 ? Math.max(0, Math.min(hidden, t)) : Math.min(0, Math.max(hidden, t));
                    setTranslation(t);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!mTrackingTouch) {
                    return false;
                }
                mTrackingTouch = false;
                float velocity = 0;
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    velocity = vertical ? mVelocityTracker.getYVelocity() : mVelocityTracker.getXVelocity();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                float hidden = hiddenTranslation();
                float moved = hidden == 0 ? 0 : getTranslation() / hidden;
                boolean towardsHidden = hidden != 0 && Math.signum(velocity) == Math.signum(hidden);
                float flingVelocity = ViewConfiguration.get(mView.getContext()).getScaledMinimumFlingVelocity() * 4;
                if (moved > 0.2f && (towardsHidden || Math.abs(velocity) < flingVelocity) || moved > 0.5f) {
                    hide();
                } else {
                    show();
                }
                return true;
            }
            default:
                return mDragging;
        }
    }

    /** Distance of a touch (in view coordinates) from the edge that leads the view in. */
    private float distanceFromInnerEdge(float local) {
        if (vertical()) {
            return (mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? mView.getHeight() - local : local;
        }
        return (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? mView.getWidth() - local : local;
    }

    // ------------------------------------------------------------------ listeners

    private void notifySlide(float percent) {
        for (Listener l : Collections.unmodifiableList(new ArrayList<>(mListeners))) {
            if (l instanceof Listener.Slide) {
                ((Listener.Slide) l).onSlide(percent);
            }
        }
    }

    private void notifyVisibility(int visibility) {
        for (Listener l : new ArrayList<>(mListeners)) {
            if (l instanceof Listener.Visibility) {
                ((Listener.Visibility) l).onVisibilityChanged(visibility);
            }
        }
        log("visibility " + (visibility == View.VISIBLE ? "VISIBLE" : "GONE"));
    }

    private void log(String message) {
        if (mDebug) {
            Log.d(TAG, message);
        }
    }
}
