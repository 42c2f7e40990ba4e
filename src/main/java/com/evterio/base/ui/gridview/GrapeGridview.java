/*
 * A GridView that swallows every move event before the list sees it, so dragging never scrolls it
 * while taps and other events pass through as usual.
 */
package com.evterio.base.ui.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GrapeGridview extends GridView {
    public GrapeGridview(Context context) {
        super(context);
    }

    public GrapeGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrapeGridview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == ev.ACTION_MOVE) {
            return true;//会重写拦截操作
        }
        return super.dispatchTouchEvent(ev);
    }
}
