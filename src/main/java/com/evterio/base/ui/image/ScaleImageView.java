/*
 * Sizes its height from its own width times a ratio read from the scale XML attribute, so the
 * image keeps a fixed aspect ratio whatever height the parent offers.
 */
package com.evterio.base.ui.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.evterio.base.R;

public class ScaleImageView extends AppCompatImageView {
    private float scale = 1;
    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleImageView, 0, 0);
        // The field's starting value of 1 is the fallback, so a view without the attribute is
        // square.
        scale = typedArray.getFloat(R.styleable.ScaleImageView_scale,scale);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // heightMeasureSpec is ignored; e.g. width 400 with scale 0.75 gives height 300, and a
        // fractional product is truncated by the int cast.
        int height = (int) (width * scale);
        setMeasuredDimension(width,height);
    }
}
