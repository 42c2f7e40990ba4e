/*
 * Shows a heart image that pops, rises and fades wherever the user double-taps, and reports single
 * and double taps to a listener. Every touch event records its time in a two-slot history, and a
 * new event within 300 ms of the previous one counts as a double tap. A double tap cancels any
 * pending single-tap callback, notifies the listener and adds a short-lived animated ImageView.
 * Otherwise a single-tap callback is posted 400 ms later, so a second tap can still cancel it. The
 * public factory methods build the linear ObjectAnimators that make up the heart's animation.
 */
package com.evterio.shortvideo.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.os.SystemClock
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import com.evterio.shortvideo.R

import java.util.concurrent.ThreadLocalRandom

class LoveView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Must be assigned before the first touch reaches this view, because both tap paths call it
     * without a check.
     */
    lateinit var onAddLoveListener: OnAddLoveListener
    /**
     * Candidate tilt angles in degrees for the heart; the repeated zeros make an upright heart the
     * most common pick.
     */
    var num = floatArrayOf(-35f, -25f, 0f, 0f, 0f, 25f, 35f)

    /**
     * Holds the uptime of the previous touch event at index 0 and the current one at index 1.
     */
    private val mHits = LongArray(2)
    var mContext: Context? = context

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Shifts the history left by one, so the previous newest time moves to index 0.
        System.arraycopy(mHits, 1, mHits, 0, mHits!!.size - 1)
        //实现左移，然后最后一个位置更新距离开机的时间
        mHits[mHits!!.size - 1] = SystemClock.uptimeMillis()
        // 300毫秒内点击两次视为双击
        val doubleClick: Boolean = mHits[0] >= SystemClock.uptimeMillis() - 300
        // For UP or CANCEL this is the time since the previous event; for any other action it is 0
        // minus a positive uptime, which is always at most 400.
        val singleClick: Boolean = (event?.let {
            if (it.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                (SystemClock.uptimeMillis())
            } else { // 否则为0L
                (0L)
            }
        } ?: 0L) - (mHits[0]) <= 400
        if (doubleClick) {
            // Cancels the single-tap callback posted by an earlier event so only the double tap is
            // reported.
            handler.removeCallbacks(singleClickRunnable)
            onAddLoveListener.onDoubleClick()
            val image = ImageView(context)
            val layoutParams = LayoutParams(200, 200)
            layoutParams.leftToLeft = LayoutParams.PARENT_ID
            layoutParams.topToTop = LayoutParams.PARENT_ID
            // The offsets shift the 200x200 image up and left of the touch point, relative to the
            // layout's top-left corner.
            layoutParams.leftMargin = (event!!.x - 150).toInt()
            layoutParams.topMargin = (event!!.y - 230).toInt()
            image.setImageDrawable(resources.getDrawable( R.drawable.sv_shortvideo_double_click_icon))
            image.layoutParams = layoutParams
            addView(image)
            val ani1 = AnimatorSet()
            // All parts start together and are timed by their delays: at 0–100 ms the heart
            // shrinks from 2x to 0.9x and fades in, at 150–200 ms it settles to 1x, and from 400
            // ms it grows to 3x, fades out by 700 ms and rises 600 px by 1200 ms.
            ani1.play(scaleAni(image, "scaleX", 2f, 0.9f, 100, 0)) //放大
                    .with(scaleAni(image, "scaleY", 2f, 0.9f, 100, 0))
                    .with(rotation(image, 0, 0, num[(ThreadLocalRandom.current().nextInt(num.size))]))
                    .with(alphaAni(image, 0f, 1f, 100, 0)) //alpha动画
                    .with(scaleAni(image, "scaleX", 0.9f, 1f, 50, 150)) //恢复原位置
                    .with(scaleAni(image, "scaleY", 0.9f, 1f, 50, 150))
                    .with(translationY(image, 0f, -600f, 800, 400)) //往上方移动
                    .with(alphaAni(image, 1f, 0f, 300, 400)) //消失
                    .with(scaleAni(image, "scaleX", 1f, 3f, 700, 400)) //放大
                    .with(scaleAni(image, "scaleY", 1f, 3f, 700, 400))
            ani1.start()
            ani1.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // Removes the heart once the whole set has ended, so hearts do not pile up in
                    // the layout.
                    removeViewInLayout(image)
                }
            })
        } else if (singleClick) {
            // Waits 400 ms before reporting, so a following tap can cancel it in the double-tap
            // branch.
            handler.postDelayed(singleClickRunnable, 400)
        }
        return super.onTouchEvent(event)
    }

    private val singleClickRunnable = Runnable {
        onAddLoveListener.onSingleClick()
    }

    interface OnAddLoveListener {
        fun onSingleClick()

        fun onDoubleClick()
    }

    /**
     * Gives a zero duration and delay from the call above, so the random angle is applied at once.
     */
    fun rotation(view: View, time: Long, delayTime: Long, vararg values: Float): ObjectAnimator {
        val ani = ObjectAnimator.ofFloat(view, "rotation", *values)
        ani.setDuration(time)
        ani.setStartDelay(delayTime)
        ani.interpolator = TimeInterpolator { input -> input }
        return ani
    }

    fun alphaAni(view: View, from: Float, to: Float, time: Long, delayTime: Long): ObjectAnimator {
        val ani = ObjectAnimator.ofFloat(view, "alpha", from, to)
        ani.interpolator = LinearInterpolator()
        ani.duration = time
        ani.startDelay = delayTime
        return ani
    }

    fun translationY(view: View, from: Float, to: Float, time: Long, delayTime: Long): ObjectAnimator {
        val ani = ObjectAnimator.ofFloat(view, "translationY", from, to)
        ani.interpolator = LinearInterpolator()
        ani.startDelay = delayTime
        ani.duration = time
        return ani
    }

    /**
     * Unlike the other factories, the duration comes before the end value here, so callers must
     * pass from, time, to and delay in that order.
     */
    fun translationX(view: View, from: Float, time: Long, to: Float, delayTime: Long): ObjectAnimator {
        val ani = ObjectAnimator.ofFloat(view, "translationX", from, to)
        ani.startDelay = delayTime
        ani.duration = time
        ani.interpolator = LinearInterpolator()
        return ani
    }

    fun scaleAni(view: View, propertyName: String, from: Float, to: Float, time: Long, delayTime: Long): ObjectAnimator {
        val ani = ObjectAnimator.ofFloat(view, propertyName, from, to)
        ani.interpolator = LinearInterpolator()
        ani.startDelay = delayTime
        ani.duration = time
        return ani
    }
}
