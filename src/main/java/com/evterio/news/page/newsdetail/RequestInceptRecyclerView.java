/*
 * Lets a RecyclerView inside a scrolling parent keep drags by default, and hands downward pulls
 * made at the list top to the parent. On DOWN it normally asks ancestors not to intercept. A
 * downward MOVE while item 0 is visible sets canIntercept, replays the event as DOWN through this
 * view, and allows the parent to intercept. isFirst lets that handover reset only once per
 * gesture. The layout manager must be a LinearLayoutManager, or the cast in MOVE fails.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RequestInceptRecyclerView extends RecyclerView {

    /**
     * Set by a downward drag at the list top, and cleared by the next DOWN taken while isFirst is
     * true.
     */
    private boolean canIntercept = false;   // 是否交给自己滑动
    private boolean isFirst = true;
    /**
     * Y of the last DOWN; a MOVE compares against it to tell a downward drag from an upward one.
     */
    float downY = 0;

    public RequestInceptRecyclerView(Context context) {
        super(context);
    }

    public RequestInceptRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestInceptRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // RecyclerView handles every event first, so scrolling works as usual; the switch only
        // adjusts interception and the return value.
        super.onTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                if (!canIntercept) {
                    // 不让自己的父控件拦截
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    if (isFirst) {
                        // 子控件属于自己的滑动范围和父类的冲突则必须置为false
                        requestDisallowInterceptTouchEvent(false);
                        canIntercept = false;
                        isFirst = false;
                    } else
                        return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if ((e.getY() - downY) > 0 && ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                    canIntercept = true;
                    // The rewritten DOWN re-enters this method twice, through onTouchEvent and
                    // then dispatchTouchEvent, and passes through the DOWN branch each time. The
                    // two calls after those re-entries leave this view and its parent free to
                    // intercept.
                    e.setAction(MotionEvent.ACTION_DOWN);//应该下发一个downtouch事件  还原事件状态
                    onTouchEvent(e);
                    dispatchTouchEvent(e);
                    // 子控件属于自己的滑动范围则拦截
                    requestDisallowInterceptTouchEvent(false);
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                else{
                    // An upward drag, or any drag with item 0 not visible, keeps the gesture here
                    // and re-arms isFirst.
                    requestDisallowInterceptTouchEvent(true);
                    // 子控件属于自己的滑动范围则拦截
                    isFirst = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The end of a gesture re-arms isFirst, while canIntercept keeps its value.
                isFirst = true;
                return true;
            default:
                return true;
        }
        return false;
    }

}
