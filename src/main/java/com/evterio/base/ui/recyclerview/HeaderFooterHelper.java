/*
 * Wraps an existing RecyclerView adapter so that an optional header view sits at position 0 and an
 * optional footer view at the last position, with every base item shifted down by one while a
 * header is set. The helper owns the two views, and the inner WrapperAdapter reads them through
 * the enclosing instance, so each setter or remover refreshes the wrapper with a full
 * notifyDataSetChanged. Position-based calls from RecyclerView are answered for header and footer
 * slots here, and all other positions are translated and passed to the base adapter. Changes
 * reported by the base adapter come back through an observer that applies the same header offset
 * before re-notifying. Grid and staggered-grid layouts are adjusted so that header and footer fill
 * a whole row.
 */
package com.evterio.base.ui.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HeaderFooterHelper<T extends RecyclerView.ViewHolder> {
    private View headerView;
    private View footerView;
    private WrapperAdapter wrapperAdapter;

    /**
     * A null header is ignored rather than treated as removal, so removeHeader is the only way to
     * drop one. Replacing an existing header keeps the item count the same but still refreshes
     * everything.
     */
    public void setHeader(View header) {
        if (header == null) {
            return;
        }
        headerView = header;
        wrapperAdapter.notifyDataSetChanged();
    }

    public void setFooter(View footer) {
        if (footer == null) {
            return;
        }
        footerView = footer;
        wrapperAdapter.notifyDataSetChanged();
    }

    public void removeFooter() {
        footerView = null;
        wrapperAdapter.notifyDataSetChanged();
    }

    public void removeHeader() {
        headerView = null;
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * The wrapper must hand RecyclerView holders of the same type T as the base adapter, so the
     * caller supplies this factory to wrap the header or footer view into such a holder.
     */
    public interface HeaderFooterHolderCreator<T> {
        T generateHolder(View headOrFooter);
    }

    /**
     * The wrapper is created once here, so every setter can notify it without a null check.
     */
    public HeaderFooterHelper(RecyclerView.Adapter<T> baseAdapter, HeaderFooterHolderCreator<T> creator) {
        wrapperAdapter = new WrapperAdapter(baseAdapter, creator);
    }

    public WrapperAdapter getWrapperAdapter() {
        return wrapperAdapter;
    }

    /**
     * A non-static inner class, so every position check sees the helper's current headerView and
     * footerView.
     */
    public class WrapperAdapter extends RecyclerView.Adapter<T> {

        private final RecyclerView.Adapter<T> baseAdapter;
        private final HeaderFooterHolderCreator<T> creator;
        /**
         * These values are tested in onCreateViewHolder before the base adapter is consulted, so a
         * base view type of 1 or 2 would be given a header or footer holder instead.
         */
        private static final int VIEW_TYPE_HEADER = 1;
        private static final int VIEW_TYPE_FOOTER = 2;
        private static final int VIEW_TYPE_BASIC_OFFSET = 3;
        /**
         * Translates base-adapter notifications into wrapper positions by adding one while a
         * header exists. For example, base items inserted at 3 with a header set are reported as
         * inserted at 4.
         */
        private final RecyclerView.AdapterDataObserver baseObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(headerView != null ? positionStart + 1 : positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(headerView != null ? positionStart + 1 : positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(headerView != null ? positionStart + 1 : positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Both ends of a move get the same offset, so a base move from 2 to 5 with a
                // header becomes 3 to 6.
                int offset = headerView != null ? 1 : 0;
                notifyItemMoved(fromPosition + offset, toPosition + offset);
            }
        };

        private WrapperAdapter(RecyclerView.Adapter<T> baseAdapter, HeaderFooterHolderCreator<T> creator) {
            this.creator = creator;
            this.baseAdapter = baseAdapter;
        }


        private boolean isHeader(int index) {
            return headerView != null && index == 0 ;
        }

        /**
         * Because this depends on getItemCount, the footer is always the last slot. For example, 5
         * base items with a header and a footer give a count of 7, so the footer is at 6.
         */
        private boolean isFooter(int index) {
            return footerView != null && index == getItemCount() - 1;
        }

        @Override
        public void onBindViewHolder(T holder, int position, List<Object> payloads) {
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            // Positions after the header are shifted back by one before reaching the base adapter,
            // so wrapper position 1 binds base item 0.
            baseAdapter.onBindViewHolder(holder, headerView != null ? position - 1 : position, payloads);
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return VIEW_TYPE_HEADER;
            }
            if (isFooter(position)) {
                return VIEW_TYPE_FOOTER;
            }
            // Base items keep their own view types unchanged, only re-indexed past the header.
            return baseAdapter.getItemViewType(headerView != null ? position - 1 : position);
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            baseAdapter.setHasStableIds(hasStableIds);
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position)) {
                // Header and footer have no base item, so they report NO_ID.
                return RecyclerView.NO_ID;
            }
            return baseAdapter.getItemId(headerView != null ? position - 1 : position);
        }

        @Override
        public void onViewRecycled(T holder) {
            baseAdapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(T holder) {
            return baseAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(T holder) {
            baseAdapter.onViewAttachedToWindow(holder);
            // The layout position is read when the view is attached, so the header and footer
            // check uses where the holder sits now.
            handleLayoutIfStaggeredGridLayout(holder, holder.getLayoutPosition());
        }

        /**
         * 处理LayoutParam把该View设置满屏
         *
         * @param holder
         * @param position
         */
        private void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int position) {
            // Only header and footer views whose params belong to a StaggeredGridLayoutManager are
            // made full span; views in other layouts are left untouched.
            if (isHeader(position) || isFooter(position)) {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams p =
                            (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    if (p != null) {
                        p.setFullSpan(true);
                    }
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(T holder) {
            baseAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            // The wrapper subscribes to the base adapter only when its first observer arrives. The
            // check runs before super, so hasObservers still reflects the state before the new
            // observer is added.
            if (!hasObservers()) {
                baseAdapter.registerAdapterDataObserver(baseObserver);
            }
            super.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            // This runs after super has removed the observer, so the base subscription is dropped
            // only once the last wrapper observer is gone.
            if (!hasObservers()) {
                baseAdapter.unregisterAdapterDataObserver(baseObserver);
            }
        }

        /**
         * Grid的情况下需要处理spanCount
         *
         * @param recyclerView
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            baseAdapter.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The span lookup set here replaces any lookup already on the GridLayoutManager. With
            // a span count of 3, the header and footer each take 3 spans and every base item takes
            // 1.
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (isHeader(position) || isFooter(position))
                                ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            baseAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public T onCreateViewHolder(ViewGroup parent, int viewType) {

            // The header and footer holders come from the creator and never use parent. Every
            // other view type is created by the base adapter.
            if (viewType == VIEW_TYPE_HEADER) {
                return creator.generateHolder(headerView);
            } else if (viewType == VIEW_TYPE_FOOTER) {
                return creator.generateHolder(footerView);
            } else {
                return baseAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(T holder, int position) {
            // Header and footer views are supplied ready-made, so there is nothing to bind.
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            baseAdapter.onBindViewHolder(holder, headerView != null ? position - 1 : position);
        }


        @Override
        public int getItemCount() {
            // For example, 10 base items with only a header set give a count of 11.
            int count = baseAdapter.getItemCount();
            if (headerView != null) {
                count = count + 1;
            }

            if (footerView != null) {
                count = count + 1;
            }
            return count;
        }


    }
}
