/*
 * Measures an image view so that when only the width is exact the height becomes width times
 * ratio, and when only the height is exact the width becomes height divided by ratio; otherwise,
 * or with a zero ratio, normal ImageView measuring runs.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {

    private float ratio = 0.5629f;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0.0f) {
            //高度根据使用比例自适应
            heightMode = MeasureSpec.EXACTLY;
            // Adding 0.5 before the cast rounds: an exact width of 1000 gives 562.9 + 0.5, cast to
            // 563.
            height = (int) (width * ratio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY & ratio != 0.0f) {
            //宽度根据使用比例自适应
            widthMode = MeasureSpec.EXACTLY;
            // Reverse case: an exact height of 563 gives 563 / 0.5629 ≈ 1000.2, plus 0.5, cast to
            // 1000.
            width = (int) (height / ratio + 0.5f);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Only onMeasure reads it, and this does not request a layout.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
