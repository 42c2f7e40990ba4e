/*
 * Rotates a list of strings through a TextSwitcher, one line at a time. init copies the list,
 * resets the shared index, loads the animations, installs a view factory and shows the first
 * string. A Handler runnable then advances the index every mInterval ms, wraps it to 0, and passes
 * the shown TextView and its position to the listener. Animation setters only take effect on the
 * next init, and the loop runs until removeAllMessage or another non-empty init.
 */
package com.evterio.base.ui.view.rotatingtext;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.evterio.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个滑动的文本轮播，目前支持一行文本，暂不支持按钮或者图标。
 */

public class ADTextView extends TextSwitcher {
    /**
     * 轮播间隔时间
     */
    private int mInterval = 3000;
    /**
     * Bound to the looper of the thread that builds the view, so the rotation runnable runs on
     * that thread.
     */
    private Handler mHandler = new Handler();
    private Context mContext;
    /**
     * 动画进入效果
     */
    private int mAnimationIn = R.anim.anim_in_default;
    /**
     * 动画移除效果
     */
    private int mAnimationOut = R.anim.anim_out_default;
    /**
     * 当前位置,从0开始,注意防止数组串标。
     */
    private int mCurrentIndex = 0;
    /**
     * 数据源
     */
    private List<String> mTexts = new ArrayList<>();
    /**
     * 数据条数
     */
    private int mSizeCount;
    /**
     * 监听器
     */
    private OnAdChangeListener mChangeListener;
    /**
     * 工厂创建的文本控件
     */
    private TextView mDefaultTextView;

    /**
     *
     * xml初始化调用方法
     */
    public ADTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ADTextView(Context context) {
        this(context, null);
    }

    public ADTextView setAnimationIn(int animationIn) {
        mAnimationIn = animationIn;
        return this;
    }

    /**
     * Read each time the runnable reposts itself, so a new value applies from the next switch.
     */
    public ADTextView setInterval(int interval) {
        mInterval = interval;
        return this;
    }

    /**
     * 停止轮播方法，需手动调用。
     */
    public void removeAllMessage() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public ADTextView setAnimationOut(int animationOut) {
        mAnimationOut = animationOut;
        return this;
    }


    /**
     * 设置数据并开始轮播，动画资源为 -1 时不设置对应动画。
     */
    public void init(List<String> texts, OnAdChangeListener listener) {
        // Returns before the handler is cleared, so a rotation that is already running keeps its
        // old texts.
        if (texts == null || texts.size() == 0) return;
        this.mSizeCount = texts.size();
        // setFactory adds two new children and a ViewSwitcher refuses a third, so a repeated init
        // must drop the old children first.
        this.removeAllViews();
        mHandler.removeCallbacksAndMessages(null);
        mCurrentIndex = 0;
        mTexts.clear();
        mTexts.addAll(texts);
        this.mChangeListener = listener;
        if(mAnimationIn != -1) {
            Animation animation_IN = AnimationUtils.loadAnimation(mContext, mAnimationIn);
            this.setInAnimation(animation_IN);
        }
        if(mAnimationOut!= -1) {
            Animation animation_OUT = AnimationUtils.loadAnimation(mContext, mAnimationOut);
            this.setOutAnimation(animation_OUT);
        }

        this.setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                mDefaultTextView = new TextView(mContext);
                mDefaultTextView.setTextSize(14);
                mDefaultTextView.setEllipsize(TextUtils.TruncateAt.END);
                mDefaultTextView.setTextColor(Color.BLACK);
                return mDefaultTextView;
            }
        });
        //初始化进入, 注意，强制View切换文字一次，只限制于第一次进入。
        this.setText(mTexts.get(mCurrentIndex));
        // Called without a null check, so init needs a non-null listener.
        mChangeListener.DiyTextView((TextView) this.getCurrentView(), mCurrentIndex);
        // With three texts and 3000 ms, index 0 shows at once, 1 at 100 ms, 2 at 3100 ms, then 0
        // again at 6100 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentIndex++;
                if(mCurrentIndex >= mSizeCount) mCurrentIndex = 0;
                ADTextView.this.setText(mTexts.get(mCurrentIndex));
                mChangeListener.DiyTextView((TextView) ADTextView.this.getCurrentView(),mCurrentIndex);
                mHandler.postDelayed(this,mInterval);
            }
        },100);
    }
}
