/*
 * Backs RippleAdapter with a PageData source: the item count and items are read from it, and an
 * observer turns its load results into RecyclerView notifications. Data appears only after
 * setPageData(PageData) has registered the source. Showing the last card requests the next page,
 * and recycleAllViews detaches the observer and drops the source.
 */
package com.evterio.base.ui.recyclerview;

import android.os.Handler;

import com.evterio.base.model.Model;
import com.evterio.base.ui.page.DataObserver;
import com.evterio.base.ui.page.PageData;
import com.evterio.base.ui.presenter.CardPresenter;

public class PageDataAdapter extends RippleAdapter {
    private PageData pageData;

    /**
     * Load errors are ignored. An ADD at position 0 refreshes everything, an ADD elsewhere
     * notifies the inserted range, REFRESH redraws everything, and REMOVE notifies one item.
     */
    private DataObserver dataObserver = new DataObserver() {
        @Override
        protected void onLoadingError(OpParam param) {
        }

        @Override
        public void onLoadingSuccess(OpParam param) {
            switch (param.op) {
                case ADD:
                    if (param.position == 0) {
                        // 0位置的插入，直接跟新界面
                        notifyDataSetChanged();
                    } else {
                        notifyItemRangeInserted(param.position, param.count);
                    }
                    break;
                case REFRESH:
                    notifyDataSetChanged();
                    break;
                case REMOVE:
                    notifyItemRemoved(param.position);
                    break;
            }
        }
    };

    @Override
    public void onViewAttachedToWindow(RippleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Uses the holder's adapter position against the current count to decide whether the last
        // card has just appeared.
        tryToLoadMore(holder.getAdapterPosition(), getItemCount());
    }

    @Override
    public void recycleAllViews() {
        super.recycleAllViews();
        // The observer is removed before the reference is dropped, so the source no longer calls
        // into this adapter.
        pageData.removeObserver(dataObserver);
        pageData = null;
    }


    @Override
    public int getItemCount() {
        // With no source set, the list is empty and getItem returns null.
        return pageData != null ? pageData.getCount() : 0;
    }

    public Model getItem(int position) {
        return pageData != null ? pageData.getItem(position) : null;
    }

    @Override
    public void setPageData(CardPresenter presenter) {
        // Each presenter built by RippleAdapter is handed this adapter's current source.
        presenter.setPageData(pageData);
    }

    public void setPageData(PageData pageData) {
        this.pageData = pageData;
        this.pageData.addObserver(dataObserver);
    }

    private final Handler handler = new Handler();

    // 每到一个card出现时，判断是否是最后一个，如果是，就尝试着自动加载一页
    private void tryToLoadMore(int position, int itemCount) {
        // With 20 items, only position 19 meets (position + 1) >= 20. The load is posted to the
        // handler of the thread that built this adapter, so it runs after the attach callback, and
        // the null check covers a source cleared in the meantime.
        if ((position + 1) >= itemCount) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (pageData != null) {
                        pageData.loadMore(false, "adapterAutoLoad");
                    }
                }
            });
        }
    }
}
