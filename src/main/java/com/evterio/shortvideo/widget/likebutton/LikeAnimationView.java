/*
 * start sets the liked drawable, then jumps the scale to 1.4 and animates it back to 1 over 300
 * ms. onlyShowLiked sets the same drawable without any scaling.
 */
package com.evterio.shortvideo.widget.likebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evterio.shortvideo.R;

/**
 * 点赞图标：start() 显示已赞并放大回弹，onlyShowLiked() 只显示已赞
 */
public class LikeAnimationView extends ImageView {

    public LikeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        onlyShowLiked();
        setScaleX(1.4f);
        setScaleY(1.4f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    public void onlyShowLiked() {
        setImageResource(R.drawable.sv_shortvideo_liked_icon);
    }
}
