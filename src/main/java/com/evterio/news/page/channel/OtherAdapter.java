/*
 * Adapter for channels that can be added, backed by a list shared with the caller and extended by
 * DragAdapter. getView draws each item in a ChannelCell. A cell is made invisible, not gone, when
 * it is the last item during an add or the position marked for removal, so the grid keeps its
 * space. Removal takes two steps: setRemove marks a slot and remove drops it.
 */
package com.evterio.news.page.channel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evterio.base.business.model.ChannelItem;

import java.util.ArrayList;

/**
 * 可添加（未订阅）频道的适配器
 */
public class OtherAdapter extends BaseAdapter {

    private final Context context;
    /** 频道列表，与调用方共用同一个对象 */
    protected final ArrayList<ChannelItem> channelList;
    /** 最后一项是否显示（添加动画进行中时隐藏） */
    protected boolean isVisible = true;
    /** 待删除的位置 */
    private int removePosition = -1;

    public OtherAdapter(Context context, ArrayList<ChannelItem> channelList) {
        this.context = context;
        // A null list is replaced by an empty one, so later calls never meet null. That empty list
        // is not shared with the caller.
        this.channelList = channelList == null ? new ArrayList<ChannelItem>() : channelList;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        // Out-of-range positions give null instead of throwing; getView and the drag code check
        // for it.
        if (position >= 0 && position < channelList.size()) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only if it is already a ChannelCell; otherwise it builds a new
        // one.
        DragAdapter.ChannelCell cell = convertView instanceof DragAdapter.ChannelCell
                ? (DragAdapter.ChannelCell) convertView : new DragAdapter.ChannelCell(context);
        ChannelItem item = getItem(position);
        cell.bind(item == null ? "" : item.getName(), showDeleteMark(item));
        // INVISIBLE keeps the cell's space, so neighbouring cells do not shift while it is hidden.
        cell.setVisibility(isHidden(position) ? View.INVISIBLE : View.VISIBLE);
        return cell;
    }

    /**
     * 候选频道不显示删除标记
     */
    protected boolean showDeleteMark(ChannelItem item) {
        return false;
    }

    /**
     * 添加动画中的最后一项和待删除的一项不显示
     */
    protected boolean isHidden(int position) {
        // getView positions are never negative, so the -1 defaults hide nothing. With isVisible
        // false, for a list of 5 only position 4 is hidden.
        return (!isVisible && position == channelList.size() - 1) || position == removePosition;
    }

    /**
     * 添加频道到列表末尾
     */
    public void addItem(ChannelItem channel) {
        // The new item lands last, which is the slot hidden while isVisible is false.
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /**
     * 设置最后一项是否显示
     */
    public void setVisible(boolean visible) {
        // Does not call notifyDataSetChanged, so the change shows on the next redraw.
        isVisible = visible;
    }

    /**
     * 设置待删除的位置
     */
    public void setRemove(int position) {
        // Redraws at once so the marked cell disappears before remove drops it.
        removePosition = position;
        notifyDataSetChanged();
    }

    /**
     * 删除 setRemove 标记的频道
     */
    public void remove() {
        if (removePosition >= 0 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
        }
        // The mark is reset even when it was out of range, so a stale mark never hides a later
        // item.
        removePosition = -1;
        notifyDataSetChanged();
    }
}
