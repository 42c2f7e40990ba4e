/*
 * Drives load-more paging for a RecyclerView. A footer view is added through HFRecyclerControl,
 * and a scroll listener checks, each time the list comes to rest, whether the last item is
 * visible; if so it calls Listener.requestNextPageData with the next page number. Both
 * setupWithRecyclerView and linkHFRecycler must run before any scrolling or page result, because
 * the callbacks use recyclerView and nextPageView. hasMore and isRequestNexting gate requests: a
 * request sets isRequestNexting, and parsePageData, parsePageDataHome or requestNextPageFinished
 * clears it. The two parse methods also record the current page number and decide whether more
 * pages exist.
 */
package com.evterio.base.ui.recyclerextension;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.evterio.base.ui.DefaultLoadingMore;
import com.evterio.base.utils.DPUtils;

/**
 * 实现加载更多的帮助类
 */

public class NextPageControl {
    /**
     * Default full page size; a page with fewer items than this ends paging in parsePageData.
     */
    public final static int PAGE_COUNT = 10;
    private DefaultLoadingMore nextPageView;
    private HFRecyclerControl hfRecyclerControl;

    private RecyclerView recyclerView;

    private boolean hasMore;
    private boolean isRequestNexting;
    private int pageNo;

    private Listener listener;

    /**
     * Hides the footer; it is posted with a 500 ms delay after a first page or an empty result.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            nextPageView.hide();
        }
    };

    public void setupWithRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // hasMore starts false, so nothing is requested until a parse call or setHasMore
                // turns it on; a pending request also blocks further ones.
                if (!hasMore || isRequestNexting) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    nextPageView.setChangeLoadingLayout();
                    parseNextPage(isSlidingToLast);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 大于0表示，正在向下滚动
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }

    private void parseNextPage(boolean isSlidingToLast) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastVisibleItem = 0;
        int totalItem = 0;

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            lastVisibleItem = linearManager.findLastVisibleItemPosition();
            totalItem = linearManager.getItemCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                    (StaggeredGridLayoutManager) layoutManager;
            int[] lastVisibleItems =
                    staggeredGridLayoutManager.findLastVisibleItemPositions(null);

            // Takes the largest last-visible position across spans; for example, spans reporting
            // [18, 19] give 19.
            for (int lastVisibleItem1 : lastVisibleItems) {
                if (lastVisibleItem1 > lastVisibleItem) {
                    lastVisibleItem = lastVisibleItem1;
                }
            }
            totalItem = staggeredGridLayoutManager.getItemCount();
        }

        // Fires only when the final item is visible; for example, 21 items with last visible
        // position 20 triggers a request.
        if (lastVisibleItem == totalItem - 1) {
            //满足请求下一页条件
            if (listener != null) {
                // The flag is set before the callback so that later idle scroll events do not
                // start a second request; the pre-increment turns page 1 into a request for page
                // 2.
                isRequestNexting = true;
                nextPageView.setShowEnd(true);
                listener.requestNextPageData(++pageNo);
            }
        }
    }

    public void parsePageDataHome(int totalCount, int pageNo) {
        this.pageNo = pageNo;
        // A zero count shows the end footer and hides it 500 ms later; a negative count stops
        // paging but leaves the footer unchanged.
        hasMore = (totalCount > 0);
        if (!hasMore) {
            isRequestNexting = false;
            //没有更多数据了
            if (totalCount == 0) {
                nextPageView.setChangeEndLoadingLayout();
                recyclerView.postDelayed(runnable, 500);
            }
        } else {
            isRequestNexting = false;
            if (pageNo == 1) {
                recyclerView.postDelayed(runnable, 500);
            } else {
                nextPageView.setChangeLoadingLayout();
            }
        }
    }

    public void parsePageData(int totalCount, int pageNo) {
        parsePageData(totalCount, PAGE_COUNT, pageNo);
    }

    public void parsePageData(int totalCount, int pageCount, int pageNo) {
        this.pageNo = pageNo;
        // With the default size of 10: 10 items keeps paging on; 4 items on page 3 shows the end
        // layout; 0 items on page 1 hides the footer after 500 ms; 0 items on page 2 shows the end
        // layout.
        hasMore = (totalCount >= pageCount);
        if (!hasMore) {
            isRequestNexting = false;
            if ((pageNo == 1) && (totalCount == 0)) {
                recyclerView.postDelayed(runnable, 500);
            } else {
                nextPageView.setChangeEndLoadingLayout();
            }
        } else {
            isRequestNexting = false;
            // A first page hides the footer after 500 ms; any later page resets the footer to its
            // loading layout.
            if (pageNo == 1) {
                recyclerView.postDelayed(runnable, 500);
            } else {
                nextPageView.setChangeLoadingLayout();
            }
        }
    }

    /**
     * Clears the pending flag without changing hasMore or pageNo.
     */
    public void requestNextPageFinished() {
        isRequestNexting = false;
    }

    public void hideEndLayout() {
        nextPageView.setHiddlenLoadingEndLayout();
    }

    public void showEndLayout() {
        nextPageView.setShownLoadingEndLayout();
    }


    public void linkHFRecycler(HFRecyclerControl control) {
        hfRecyclerControl = control;
        // The footer spans the full width and is 65dp tall.
        nextPageView = new DefaultLoadingMore(control.getRecyclerView().getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DPUtils.dp2px(65));

        nextPageView.setLayoutParams(layoutParams);
        control.addFooterView(nextPageView);
    }


    public void hideLayout() {
        nextPageView.hide();
    }

    public int getPageNo() {
        return pageNo;
    }


    public interface Listener {
        void requestNextPageData(int page);
    }

    public void error() {
        nextPageView.setChangeLoadingRefreshFailLayout();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Switches paging on or off without touching pageNo or the pending-request flag.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
