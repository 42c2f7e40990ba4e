/*
 * Plays a slide-and-fade animation on a view, either entering from below or leaving downward.
 * Duration, delay, interpolator and listener are set builder-style before playOn. Each playOn
 * cancels the previous run, snaps the view back to an untransformed state and builds a fresh
 * AnimatorSet, so one instance can drive repeated show and hide calls on the same view.
 */
package com.evterio.share.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

public class ShareLeaveAnim {
    private long duration = 250L;

    private long delay;
    private Interpolator interpolator;

    private AnimatorSet animatorSet = new AnimatorSet();

    private AnimatorListener listener;

    /**
     * The direction for the next build, set by playOn; true means the view is leaving.
     */
    private boolean isLeave = false;

    public ShareLeaveAnim() {
         duration =250L;
    }

    public ShareLeaveAnim duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ShareLeaveAnim delay(long delay) {
        this.delay = delay;
        return this;
    }

    public ShareLeaveAnim interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ShareLeaveAnim listener(AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    private void setAnimation(View target) {
        DisplayMetrics metrics = target.getContext().getResources().getDisplayMetrics();
        if (isLeave) {
            // Leaving keeps full alpha for the first two thirds and fades out in the last third,
            // while moving down from 0 to 100 px and then to 250 dp; on a density-3 screen it ends
            // 750 px below its rest position. The middle value of 100 is raw pixels, not scaled by
            // density.
            animatorSet.playTogether(ObjectAnimator.ofFloat(target, "alpha", 1, 1,1,0),
                    ObjectAnimator.ofFloat(target, "translationY",0, 100, 250*metrics.density));
        } else {
            // Entering mirrors the leave path: the view fades in over the first third while rising
            // from 250 dp to its rest position.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 0, 1,1,1),
                    ObjectAnimator.ofFloat(target, "translationY", 250*metrics.density,100,0));
        }
    }

    public void playOn(View view,boolean isLeave) {
        this.isLeave = isLeave;
        start(view);
    }

    private void start(View target) {
        // Cancelling a running set fires the old listener's cancel and end callbacks before the
        // new run starts.
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        // Clearing leftover transforms means every run starts from the same baseline, wherever the
        // previous run stopped.
        reset(target);
        setAnimation(target);
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        // A zero or negative delay leaves the fresh set with no start delay.
        if (delay > 0L) {
            animatorSet.setStartDelay(delay);
        }
        if (listener != null) {
            // The wrapper is added only when a listener is set at start time, and it forwards all
            // four events unchanged.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    listener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(animation);
                }
            });
        }
        animatorSet.start();
    }

    /**
     * Also clears scale and rotation, which this class never animates, so transforms applied to
     * the view elsewhere are lost on each play.
     */
    private static void reset(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
        view.setRotationY(0f);
        view.setRotationX(0f);
    }
    public interface AnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }
}
