/*
 * Decides for each touch sequence whether the parent may intercept: it claims the gesture by
 * default, but hands it to the parent when the user drags downward while the first item is
 * visible. The canIntercept and isFirst flags carry that decision from a MOVE into the next DOWN.
 */
package com.evterio.base.ui.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RequestInceptRecyclerView extends RecyclerView {

    private boolean canIntercept = false;
    private boolean isFirst = true;
    float downY = 0;

    public RequestInceptRecyclerView(Context context) {
        super(context);

    }

    public RequestInceptRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public RequestInceptRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scrolling is handled by the superclass before any hand-over logic runs.
        super.onTouchEvent(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A downward drag means the current Y is greater than the Y recorded at DOWN, and
                // a first visible position of 0 means the list is at its top.
                if (event.getY() - downY > 0 && ((LinearLayoutManager)getLayoutManager()).findFirstVisibleItemPosition() == 0){
                    canIntercept = true;
                    // The event is rewritten as a DOWN and fed back through onTouchEvent and
                    // dispatchTouchEvent, which passes the DOWN branch with canIntercept set. The
                    // disallow flag is then released on this view and its parent, and false is
                    // returned so the parent can take over.
                    event.setAction(MotionEvent.ACTION_DOWN);
                    onTouchEvent(event);
                    dispatchTouchEvent(event);
                    requestDisallowInterceptTouchEvent(false);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                } else {
                    requestDisallowInterceptTouchEvent(true);
                    isFirst = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // The end of a gesture re-arms the hand-over for the next DOWN.
            case MotionEvent.ACTION_UP:
                isFirst = true;
                break;
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // With no pending hand-over, the DOWN claims the gesture. With one pending, the
                // first DOWN releases the flag, clears both flags and returns false.
                if (!canIntercept)
                    requestDisallowInterceptTouchEvent(true);
                else if (isFirst){
                    requestDisallowInterceptTouchEvent(false);
                    canIntercept = false;
                    isFirst = false;
                    return false;
                }
                break;
        }
        return true;
    }
}
