/*
 * Adds header and footer Views around an existing RecyclerView adapter by installing a wrapping
 * adapter. Positions run as headers, then the inner adapter's items, then footers. The wrapper
 * reads the shared header and footer lists on every call, so any change to them is announced
 * through the wrapper's notify methods. Inner adapter changes arrive through a registered observer
 * and are shifted by the header count. On grid layouts the wrapper installs a span lookup that
 * gives headers and footers a full row, and restores the old lookup on detach.
 */
package com.evterio.base.ui.recyclerextension;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 头部/尾部控制：用包装 Adapter 在原数据前后追加头部、尾部 View
 * 原 Adapter 的数据变化会按头部数量偏移后转发给 RecyclerView
 */
public class HFRecyclerControl {

    /**
     * A header's view type is TYPE_HEADER_BASE plus its index, and a footer's is TYPE_FOOTER_BASE
     * plus its index. onCreateViewHolder tells them apart by these ranges and passes any other
     * type to the inner adapter.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private RecyclerView recyclerView;
    private WrapperAdapter wrapperAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    public HFRecyclerControl() {
    }

    /**
     * 设置数据 Adapter，RecyclerView 使用包装后的 Adapter
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // The header and footer lists are kept across calls and only the adapter is replaced. The
        // previous wrapper stops observing its inner adapter, so that adapter's changes are no
        // longer forwarded.
        this.recyclerView = recyclerView;
        if (wrapperAdapter != null) {
            wrapperAdapter.release();
        }
        wrapperAdapter = new WrapperAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter getAdapter() {
        return wrapperAdapter;
    }

    public void addHeaderView(View view) {
        if (view == null || headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        if (wrapperAdapter != null) {
            // The new header is the last one, so its position is the new header count minus one.
            wrapperAdapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    public void removeHeaderView(View view) {
        int index = headerViews.indexOf(view);
        if (index < 0) {
            return;
        }
        headerViews.remove(index);
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyItemRemoved(index);
        }
    }

    public void addFooterView(View view) {
        if (view == null || footerViews.contains(view)) {
            return;
        }
        footerViews.add(view);
        if (wrapperAdapter != null) {
            // The count already includes the new footer, so the last position is where it was
            // inserted.
            wrapperAdapter.notifyItemInserted(wrapperAdapter.getItemCount() - 1);
        }
    }

    public void removeFooterView(View view) {
        int index = footerViews.indexOf(view);
        if (index < 0) {
            return;
        }
        // The position is computed before the footer leaves the list: header count, plus inner
        // items, plus the footer's index. With 2 headers, 5 items and footer index 0, this gives
        // 7.
        int position = headerViews.size() + (wrapperAdapter != null ? wrapperAdapter.innerCount() : 0) + index;
        footerViews.remove(index);
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyItemRemoved(position);
        }
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    private static class HFViewHolder extends RecyclerView.ViewHolder {
        HFViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Maps each wrapper position to a header, an inner item or a footer. Inner items are forwarded
     * to the wrapped adapter with the header count subtracted, while header and footer holders are
     * handled here and never reach the inner adapter.
     */
    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
        /**
         * These hold the span lookup found on the grid before this wrapper installed its own, and
         * the one it installed. onDetachedFromRecyclerView uses both to put the old lookup back.
         */
        private GridLayoutManager.SpanSizeLookup previousLookup;
        private GridLayoutManager.SpanSizeLookup installedLookup;
        /**
         * Each range event is shifted by the current header count before it is announced, so inner
         * position 0 with 2 headers becomes wrapper position 2.
         */
        private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is announced as a full data set change rather than as a shifted move.
                notifyDataSetChanged();
            }
        };

        WrapperAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> inner) {
            this.inner = inner;
            // The observer is registered once here and removed only by release(), which setAdapter
            // calls for the replaced wrapper.
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        int innerCount() {
            return inner.getItemCount();
        }

        private boolean isHeader(int position) {
            return position < headerViews.size();
        }

        private boolean isFooter(int position) {
            // Any position at or past headers plus inner items counts as a footer.
            return position >= headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                // With 2 headers, 5 inner items and 1 footer, position 1 gives TYPE_HEADER_BASE +
                // 1, position 7 gives TYPE_FOOTER_BASE + 0, and position 3 returns the inner type
                // of item 1. Types follow position, not the View, so removing an earlier header
                // changes the types of the headers after it.
                return TYPE_HEADER_BASE + position;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER_BASE + (position - headerViews.size() - inner.getItemCount());
            }
            return inner.getItemViewType(position - headerViews.size());
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position)) {
                return RecyclerView.NO_ID;
            }
            return inner.getItemId(position - headerViews.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                return new HFViewHolder(wrap(headerViews.get(viewType - TYPE_HEADER_BASE)));
            }
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
                return new HFViewHolder(wrap(footerViews.get(viewType - TYPE_FOOTER_BASE)));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        /**
         * 头尾 View 若已有父布局先移除；保证宽度撑满
         */
        private View wrap(View view) {
            // A View can have only one parent, so it is detached from any earlier container before
            // it goes into a new one.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The header's own height is kept, while its width is forced to match the container.
            // Without layout params it wraps its content.
            int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            FrameLayout container = new FrameLayout(view.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return container;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header and footer content arrives as ready-made Views, so there is nothing to bind.
            if (holder instanceof HFViewHolder) {
                return;
            }
            inner.onBindViewHolder(holder, position - headerViews.size());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (holder instanceof HFViewHolder) {
                return;
            }
            inner.onBindViewHolder(holder, position - headerViews.size(), payloads);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (holder instanceof HFViewHolder) {
                // On a staggered grid, a header or footer is set to span all columns when it
                // attaches.
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                return;
            }
            inner.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof HFViewHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof HFViewHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            if (holder instanceof HFViewHolder) {
                // Header and footer holders report false, so RecyclerView does not reuse them
                // after a failed recycle.
                return false;
            }
            return inner.onFailedToRecycleView(holder);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView rv) {
            // The inner adapter is told about attachment first, so a span lookup it sets on the
            // grid at that point is the one captured as old and then used for inner items.
            inner.onAttachedToRecyclerView(rv);
            RecyclerView.LayoutManager manager = rv.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (isHeader(position) || isFooter(position)) {
                            // Headers and footers take the whole row. Inner items get the old
                            // lookup's size at their inner position, or 1 if there was no old
                            // lookup.
                            return grid.getSpanCount();
                        }
                        return old != null ? old.getSpanSize(position - headerViews.size()) : 1;
                    }
                });
                previousLookup = old;
                installedLookup = grid.getSpanSizeLookup();
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView rv) {
            inner.onDetachedFromRecyclerView(rv);
            RecyclerView.LayoutManager manager = rv.getLayoutManager();
            // The old lookup is restored only while the grid still holds the lookup installed
            // here, so a lookup set later by other code is left in place.
            if (manager instanceof GridLayoutManager && installedLookup != null
                    && ((GridLayoutManager) manager).getSpanSizeLookup() == installedLookup) {
                ((GridLayoutManager) manager).setSpanSizeLookup(previousLookup);
                installedLookup = null;
            }
        }
    }
}
