/*
 * Adapter for the subscribed channel grid. It reuses OtherAdapter's list, view creation and hiding
 * rules, and adds a delete mark plus drag reordering. DragGrid calls setHoldPosition when a drag
 * starts, exchange on each move over another cell, and setHoldPosition(-1) when the finger lifts.
 * The held slot renders invisible, so the moving channel appears as a gap. ChannelCell builds each
 * grid cell in code and is reused by both adapters.
 */
package com.evterio.news.page.channel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已订阅频道（可拖拽排序、删除）的适配器
 */
public class DragAdapter extends OtherAdapter {

    /** 编辑（排序删除）模式 */
    static final String MODE_DELETE = "delete";

    /** 拖拽中隐藏的位置 */
    private int holdPosition = -1;

    public DragAdapter(Context context, ArrayList<ChannelItem> channelList) {
        super(context, channelList);
    }

    @Override
    protected boolean showDeleteMark(ChannelItem item) {
        // The mark follows each item's own mode, so only items whose mode is exactly delete show
        // it. A null item or a null mode shows none.
        return item != null && MODE_DELETE.equals(item.getMode());
    }

    @Override
    protected boolean isHidden(int position) {
        // Adds the drag slot to the parent's hiding rules. A cell is invisible when it is the
        // pending add, the pending removal or the one being dragged.
        return super.isHidden(position) || position == holdPosition;
    }

    /**
     * 获取频道列表
     */
    public List<ChannelItem> getChannnelLst() {
        // Returns the live list, not a copy. It reflects reorders and removals, and changes made
        // through it affect the grid too.
        return channelList;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 拖拽排序：把 dragPosition 的频道移动到 dropPosition
     */
    public void exchange(int dragPosition, int dropPosition) {
        // Out-of-range or identical positions are ignored, leaving the list and the hold slot
        // unchanged.
        if (dragPosition < 0 || dropPosition < 0 || dragPosition >= channelList.size()
                || dropPosition >= channelList.size() || dragPosition == dropPosition) {
            return;
        }
        // Remove-then-insert shifts the items in between rather than swapping two items. For the
        // list A B C D, exchange(0, 2) gives B C A D.
        ChannelItem dragItem = channelList.remove(dragPosition);
        channelList.add(dropPosition, dragItem);
        // The dragged item now sits at dropPosition, so the hidden slot moves with it.
        holdPosition = dropPosition;
        notifyDataSetChanged();
    }

    /**
     * 设置拖拽中隐藏的位置，-1 为不隐藏
     */
    public void setHoldPosition(int position) {
        // Redraws immediately so the newly held cell hides, or reappears when -1 is passed.
        holdPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 频道格子：频道名 + 编辑模式下右上角的删除标记
     */
    static class ChannelCell extends FrameLayout {
        private final TextView textItem;
        private final TextView deleteMark;

        ChannelCell(Context context) {
            super(context);
            // Density converts the dp sizes below to pixels; for example, 36 dp becomes 108 px at
            // density 3.
            float density = context.getResources().getDisplayMetrics().density;
            // Uses AbsListView layout params because the cell is returned to an adapter-backed
            // grid.
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) (4 * density);
            setPadding(pad, pad, pad, pad);

            textItem = new TextView(context);
            textItem.setId(R.id.text_item);
            textItem.setGravity(Gravity.CENTER);
            textItem.setSingleLine(true);
            textItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textItem.setTextColor(Color.parseColor("#333333"));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#F5F5F5"));
            bg.setCornerRadius(4 * density);
            textItem.setBackground(bg);
            addView(textItem, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (36 * density)));

            deleteMark = new TextView(context);
            deleteMark.setText("×");
            deleteMark.setGravity(Gravity.CENTER);
            deleteMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            deleteMark.setTextColor(Color.WHITE);
            GradientDrawable markBg = new GradientDrawable();
            markBg.setShape(GradientDrawable.OVAL);
            markBg.setColor(Color.parseColor("#999999"));
            deleteMark.setBackground(markBg);
            int size = (int) (16 * density);
            // The 16 dp mark sits in the top end corner, overlapping the name box.
            addView(deleteMark, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }

        /**
         * Called from every getView, so it must set both the text and the mark visibility to undo
         * state left on a reused cell.
         */
        void bind(String name, boolean deleteMode) {
            textItem.setText(name);
            deleteMark.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        }
    }
}
