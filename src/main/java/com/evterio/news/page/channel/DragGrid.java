/*
 * Grid for subscribed channels that measures to its full content height and lets the user reorder
 * channels by long-pressing and dragging. A long press records dragPosition and asks DragAdapter
 * to hide that slot. While a drag is active, touch events are consumed here: each move over
 * another editable cell calls exchange, and lifting or cancelling clears the drag. Outside a drag,
 * touches go to the normal GridView handling.
 */
package com.evterio.news.page.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evterio.base.business.model.ChannelItem;

/**
 * 已订阅频道的GridView：按全部内容高度测量，编辑模式下长按频道可拖动排序
 */
public class DragGrid extends GridView {

    /** 正在拖动的位置，-1 表示未拖动 */
    private int dragPosition = -1;

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press.
                return startDrag(position);
            }
        });
    }

    /**
     * 开始拖动：只有编辑（排序删除）模式下的频道可以拖动
     */
    private boolean startDrag(int position) {
        // Needs a DragAdapter for typed items and hold tracking; with any other adapter the long
        // press is not handled.
        if (!(getAdapter() instanceof DragAdapter)) {
            return false;
        }
        DragAdapter adapter = (DragAdapter) getAdapter();
        ChannelItem item = adapter.getItem(position);
        // Only items in delete mode can be dragged.
        if (item == null || !DragAdapter.MODE_DELETE.equals(item.getMode())) {
            return false;
        }
        dragPosition = position;
        adapter.setHoldPosition(position);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling takes over only after a successful long press; otherwise events fall
        // through to normal GridView scrolling and clicks.
        if (dragPosition != -1 && getAdapter() instanceof DragAdapter) {
            DragAdapter adapter = (DragAdapter) getAdapter();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // 手指移到其他格子上时交换位置
                    int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // Moves over empty space or over the same cell do nothing.
                    if (target != INVALID_POSITION && target != dragPosition) {
                        ChannelItem targetItem = adapter.getItem(target);
                        // Targets not in delete mode are skipped, so a drag only lands on cells
                        // that are themselves editable.
                        if (targetItem != null && DragAdapter.MODE_DELETE.equals(targetItem.getMode())) {
                            adapter.exchange(dragPosition, target);
                            // Tracks the item's new index so the next move exchanges from where it
                            // now sits. For example, dragging from 1 over 3 moves it to 3, and
                            // later moves start from 3.
                            dragPosition = target;
                        }
                    }
                    // Moves are consumed during a drag so the grid does not scroll.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Clearing both the local position and the hold slot ends the drag and shows
                    // the cell again.
                    dragPosition = -1;
                    adapter.setHoldPosition(-1);
                    return true;
                default:
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 重写该方法，使GridView按全部内容的高度进行测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec can carry, passed with AT_MOST, lets the grid report its
        // full content height instead of scrolling itself.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
