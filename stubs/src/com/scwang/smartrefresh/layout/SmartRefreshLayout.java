/*
 * Stand-in for SmartRefreshLayout 1.x: a small working replacement written for this app;
 * not the library's code.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A layout around one content view with a header above it and a footer below it.
 * <ul>
 * <li>Dragging down while the content is at its top pulls the header in; released past the header
 * height it refreshes (state Refreshing, OnRefreshListener.onRefresh) until finishRefresh.</li>
 * <li>With load-more enabled, dragging up while the content is at its bottom pulls the footer in;
 * released past the footer height it loads (state Loading, OnLoadMoreListener.onLoadMore) until
 * finishLoadMore. With auto load-more (default) scrolling a RecyclerView to its end starts
 * loading by itself.</li>
 * <li>autoRefresh/autoLoadMore start the same from code (posted on the main looper).</li>
 * </ul>
 * Children from XML: a RefreshHeader child becomes the header, a RefreshFooter child the footer,
 * the first other child the content; with three plain children the first and last are taken as
 * header and footer views. Without a header/footer, ClassicsHeader/ClassicsFooter are used.
 * Layout attributes in XML are ignored.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_HEADER = 1;
    private static final int DRAG_FOOTER = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float density;

    private View contentView;
    private RefreshInternal header;
    private RefreshInternal footer;

    private RefreshState state = RefreshState.None;
    private int spinner;

    private int headerHeight;
    private int footerHeight;
    private boolean headerHeightFixed;
    private boolean footerHeightFixed;
    private float headerMaxDragRate = 2.5f;
    private float footerMaxDragRate = 2.5f;
    private float dragRate = 0.5f;
    private boolean headerInitialized;
    private boolean footerInitialized;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollBounce = true;
    private boolean enableOverScrollDrag = false;
    private boolean enableScrollContentWhenLoaded = true;
    private boolean disableContentWhenRefresh = false;
    private boolean disableContentWhenLoading = false;
    private boolean footerNoMoreData = false;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    private ValueAnimator animator;

    // touch tracking
    private int dragMode = DRAG_NONE;
    private int activePointerId = -1;
    private float downX;
    private float downY;
    private float lastY;
    private float dragTotal;
    private int dragStartSpinner;
    private View scrollTarget;

    // auto load-more watching
    private RecyclerView watchedRecycler;
    private View watchedScrollable;
    private boolean watchedCouldScrollDown;

    /**
     * The kernel given to headers and footers offers only getRefreshLayout, setState and
     * animSpinner here; the library's RefreshKernel has many more calls, such as moveSpinner and
     * startTwoLevel, none of which exist in this stub.
     */
    private final RefreshKernel kernel = new RefreshKernel() {
        @NonNull
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel setState(@NonNull RefreshState newState) {
            switch (newState) {
                case Refreshing:
                    if (state != RefreshState.Refreshing) {
                        setStateRefreshing();
                    }
                    break;
                case Loading:
                    if (state != RefreshState.Loading) {
                        setStateLoading();
                    }
                    break;
                case None:
                    SmartRefreshLayout.this.animSpinner(0, new Runnable() {
                        @Override
                        public void run() {
                            notifyStateChanged(RefreshState.None);
                        }
                    });
                    break;
                default:
                    notifyStateChanged(newState);
            }
            return this;
        }

        @Override
        public RefreshKernel animSpinner(int endSpinner) {
            SmartRefreshLayout.this.animSpinner(endSpinner, null);
            return this;
        }
    };

    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                autoLoadFromScroll();
            }
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener treeScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View target = watchedScrollable;
            if (target == null) {
                return;
            }
            boolean canScrollDown = target.canScrollVertically(1);
            if (watchedCouldScrollDown && !canScrollDown) {
                autoLoadFromScroll();
            }
            watchedCouldScrollDown = canScrollDown;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(100);
        footerHeight = dp(60);
        setClipToPadding(false);
    }

    private int dp(float value) {
        return (int) (value * density + 0.5f);
    }

    // =====================================================================================
    // children
    // =====================================================================================

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupChildren();
    }

    /** Sorts the children into header, content and footer and adds the default header/footer. */
    private void setupChildren() {
        int count = getChildCount();
        if (contentView != null && contentView.getParent() != this) {
            contentView = null;
        }
        if (contentView == null) {
            View plainHeader = null;
            View plainFooter = null;
            java.util.List<View> plain = new java.util.ArrayList<>();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (header == null && child instanceof RefreshHeader) {
                    header = (RefreshHeader) child;
                } else if (footer == null && child instanceof RefreshFooter) {
                    footer = (RefreshFooter) child;
                    if (!manualLoadMore) {
                        enableLoadMore = true;
                    }
                } else if (child != (header == null ? null : header.getView())
                        && child != (footer == null ? null : footer.getView())) {
                    plain.add(child);
                }
            }
            if (plain.size() >= 3 && header == null && footer == null) {
                plainHeader = plain.remove(0);
                plainFooter = plain.remove(plain.size() - 1);
            }
            if (!plain.isEmpty()) {
                contentView = plain.get(0);
            }
            if (plainHeader != null) {
                header = new ViewHeader(plainHeader);
            }
            if (plainFooter != null) {
                footer = new ViewFooter(plainFooter);
                if (!manualLoadMore) {
                    enableLoadMore = true;
                }
            }
        }
        if (header == null) {
            header = new ClassicsHeader(getContext());
        }
        if (footer == null) {
            footer = new ClassicsFooter(getContext());
        }
        attachInternal(header, true);
        attachInternal(footer, false);
        if (footer instanceof RefreshFooter) {
            ((RefreshFooter) footer).setNoMoreData(footerNoMoreData);
        }
        watchContent();
    }

    private void attachInternal(RefreshInternal internal, boolean isHeader) {
        View view = internal.getView();
        if (view.getParent() == this) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams given = view.getLayoutParams();
        LayoutParams lp = given == null
                ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : generateLayoutParams(given);
        boolean front = internal.getSpinnerStyle() == SpinnerStyle.FixedFront;
        addViewInLayout(view, front ? -1 : 0, lp, true);
        view.setTranslationY(0);
        if (isHeader) {
            headerInitialized = false;
        } else {
            footerInitialized = false;
        }
    }

    private void watchContent() {
        if (watchedRecycler != null) {
            watchedRecycler.removeOnScrollListener(recyclerScrollListener);
            watchedRecycler = null;
        }
        watchedScrollable = null;
        if (contentView == null) {
            return;
        }
        View scrollable = findFirstScrollable(contentView);
        if (scrollable instanceof RecyclerView) {
            watchedRecycler = (RecyclerView) scrollable;
            watchedRecycler.addOnScrollListener(recyclerScrollListener);
        } else {
            watchedScrollable = scrollable;
            watchedCouldScrollDown = scrollable != null && scrollable.canScrollVertically(1);
        }
    }

    private static boolean isScrollingView(View view) {
        return view instanceof AbsListView || view instanceof ScrollView || view instanceof RecyclerView
                || view instanceof NestedScrollingChild || view instanceof WebView;
    }

    private static View findFirstScrollable(View root) {
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (isScrollingView(view)) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return null;
    }

    /** The innermost scrolling view under (x, y) inside the content, or the content itself. */
    private View findScrollTarget(float x, float y) {
        View content = contentView;
        if (content == null) {
            return null;
        }
        View found = null;
        View view = content;
        float localX = x - content.getLeft() - content.getTranslationX();
        float localY = y - content.getTop() - content.getTranslationY();
        while (true) {
            if (isScrollingView(view)) {
                found = view;
            }
            if (!(view instanceof ViewGroup)) {
                break;
            }
            ViewGroup group = (ViewGroup) view;
            View hit = null;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = localX + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = localY + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    hit = child;
                    localX = cx;
                    localY = cy;
                    break;
                }
            }
            if (hit == null) {
                break;
            }
            view = hit;
        }
        if (found == null) {
            found = findFirstScrollable(content);
        }
        return found != null ? found : content;
    }

    // =====================================================================================
    // measure / layout
    // =====================================================================================

    private int maxHeaderDrag() {
        return (int) (headerHeight * Math.max(1f, headerMaxDragRate));
    }

    private int maxFooterDrag() {
        return (int) (footerHeight * Math.max(1f, footerMaxDragRate));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (header == null || footer == null || contentView == null || contentView.getParent() != this) {
            setupChildren();
        }
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int contentW = 0;
        int contentH = 0;
        View headerView = header.getView();
        View footerView = footer.getView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView || child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == contentView) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                contentH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        int oldHeader = headerHeight;
        headerHeight = measureInternal(headerView, widthMeasureSpec, headerHeight, headerHeightFixed, headerMaxDragRate);
        if (!headerInitialized || oldHeader != headerHeight) {
            headerInitialized = true;
            header.onInitialized(kernel, headerHeight, maxHeaderDrag());
        }
        int oldFooter = footerHeight;
        footerHeight = measureInternal(footerView, widthMeasureSpec, footerHeight, footerHeightFixed, footerMaxDragRate);
        if (!footerInitialized || oldFooter != footerHeight) {
            footerInitialized = true;
            footer.onInitialized(kernel, footerHeight, maxFooterDrag());
        }
        setMeasuredDimension(resolveSize(contentW + padH, widthMeasureSpec),
                resolveSize(contentH + padV, heightMeasureSpec));
    }

    /** Measures a header/footer view and returns its spinner height. */
    private int measureInternal(View view, int widthMeasureSpec, int height, boolean fixed, float maxRate) {
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        int widthSpec = getChildMeasureSpec(widthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        int margins = lp.topMargin + lp.bottomMargin;
        if (lp.height > 0) {
            view.measure(widthSpec, MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            return fixed ? height : lp.height + margins;
        }
        if (lp.height == LayoutParams.MATCH_PARENT) {
            view.measure(widthSpec, MeasureSpec.makeMeasureSpec(Math.max(0, height - margins), MeasureSpec.EXACTLY));
            return height;
        }
        int limit = (int) (height * Math.max(1f, maxRate));
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(Math.max(limit, height), MeasureSpec.AT_MOST));
        int measured = view.getMeasuredHeight();
        if (!fixed && measured > 0) {
            return measured + margins;
        }
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (header == null || footer == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        View headerView = header.getView();
        View footerView = footer.getView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = left + lp.leftMargin;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == headerView) {
                int ct;
                if (isSliding(header.getSpinnerStyle())) {
                    ct = top + lp.topMargin - headerHeight;
                } else {
                    ct = top + lp.topMargin;
                }
                child.layout(cl, ct, cl + w, ct + h);
            } else if (child == footerView) {
                int ct;
                if (isSliding(footer.getSpinnerStyle())) {
                    ct = bottom + lp.topMargin;
                } else {
                    ct = bottom - footerHeight + lp.topMargin;
                }
                child.layout(cl, ct, cl + w, ct + h);
            } else {
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + w, ct + h);
            }
        }
        applySpinner();
    }

    /** Translate and FixedFront slide in; the other styles stay fixed behind the content. */
    private static boolean isSliding(SpinnerStyle style) {
        return style == SpinnerStyle.Translate || style == SpinnerStyle.FixedFront;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (header == null || footer == null) {
            setupChildren();
        }
        getViewTreeObserver().addOnScrollChangedListener(treeScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(treeScrollListener);
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    // =====================================================================================
    // LayoutParams
    // =====================================================================================

    /** Layout params of the children (margins are honoured). */
    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Only width, height and margins are read from XML in this stub; the library's
         * LayoutParams also read the layout_srlSpinnerStyle and layout_srlBackgroundColor
         * attributes, which are ignored here.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    // =====================================================================================
    // touch
    // =====================================================================================

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Pulls are detected only by watching raw touch events here; the library's layout also
        // implements the nested-scrolling parent and child interfaces, which this stub does not.
        if (!isEnabled() || contentView == null || header == null || footer == null) {
            return super.dispatchTouchEvent(e);
        }
        int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = e.getPointerId(0);
                downX = e.getX();
                downY = e.getY();
                lastY = downY;
                dragMode = DRAG_NONE;
                scrollTarget = findScrollTarget(downX, downY);
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = e.getActionIndex();
                activePointerId = e.getPointerId(index);
                lastY = e.getY(index);
                if (dragMode == DRAG_NONE) {
                    downX = e.getX(index);
                    downY = lastY;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = e.getActionIndex();
                if (e.getPointerId(index) == activePointerId) {
                    int other = index == 0 ? 1 : 0;
                    activePointerId = e.getPointerId(other);
                    lastY = e.getY(other);
                    if (dragMode == DRAG_NONE) {
                        downX = e.getX(other);
                        downY = lastY;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = e.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = e.getX(index);
                float y = e.getY(index);
                if (dragMode == DRAG_NONE) {
                    float dy = y - downY;
                    float dx = x - downX;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        int mode = decideDrag(dy);
                        if (mode != DRAG_NONE) {
                            dragMode = mode;
                            dragStartSpinner = spinner;
                            dragTotal = 0;
                            lastY = y;
                            cancelAnimator();
                            MotionEvent cancel = MotionEvent.obtain(e);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                            return true;
                        }
                    }
                    lastY = y;
                } else {
                    dragTotal += y - lastY;
                    lastY = y;
                    onDrag();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode != DRAG_NONE) {
                    int mode = dragMode;
                    dragMode = DRAG_NONE;
                    onDragReleased(mode);
                    return true;
                }
                break;
            default:
                break;
        }
        if ((state == RefreshState.Refreshing && disableContentWhenRefresh)
                || (state == RefreshState.Loading && disableContentWhenLoading)) {
            // the content is locked while refreshing/loading
            return true;
        }
        return super.dispatchTouchEvent(e);
    }

    private int decideDrag(float dy) {
        View target = scrollTarget != null ? scrollTarget : contentView;
        if (state == RefreshState.Refreshing && spinner > 0) {
            return DRAG_HEADER;
        }
        if (state == RefreshState.Loading && spinner < 0) {
            return DRAG_FOOTER;
        }
        if (dy > 0) {
            boolean allowed = (enableRefresh && (state == RefreshState.None || state == RefreshState.Refreshing))
                    || (enableOverScrollDrag && (state == RefreshState.None || state == RefreshState.Loading));
            if (allowed && !target.canScrollVertically(-1)) {
                return DRAG_HEADER;
            }
        } else {
            boolean allowed = (enableLoadMore && (state == RefreshState.None || state == RefreshState.Loading))
                    || (enableOverScrollDrag && (state == RefreshState.None || state == RefreshState.Refreshing));
            if (allowed && !target.canScrollVertically(1)) {
                return DRAG_FOOTER;
            }
        }
        return DRAG_NONE;
    }

    /** Spinner for a raw finger offset past the given height: damped up to the max drag. */
    private static int damp(float raw, int height, int max) {
        if (raw <= height) {
            return (int) raw;
        }
        float range = Math.max(1, max - height);
        float extra = raw - height;
        return (int) (height + range * (1 - Math.exp(-extra / range)));
    }

    private void onDrag() {
        float raw = dragStartSpinner + dragTotal * dragRate;
        if (dragMode == DRAG_HEADER) {
            boolean refreshing = state == RefreshState.Refreshing;
            boolean canRefresh = enableRefresh && (state == RefreshState.None
                    || state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh);
            int target;
            if (raw <= 0) {
                target = 0;
            } else if (canRefresh || refreshing) {
                target = damp(raw, headerHeight, maxHeaderDrag());
            } else {
                target = damp(raw, 0, maxHeaderDrag());
            }
            moveSpinner(target, true);
            if (canRefresh) {
                notifyStateChanged(target >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            }
        } else if (dragMode == DRAG_FOOTER) {
            boolean loading = state == RefreshState.Loading;
            boolean canLoad = enableLoadMore && !footerNoMoreData && (state == RefreshState.None
                    || state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad);
            int target;
            if (raw >= 0) {
                target = 0;
            } else if (canLoad || loading) {
                target = -damp(-raw, footerHeight, maxFooterDrag());
            } else {
                target = -damp(-raw, 0, maxFooterDrag());
            }
            moveSpinner(target, true);
            if (canLoad) {
                notifyStateChanged(-target >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
    }

    private void onDragReleased(int mode) {
        if (mode == DRAG_HEADER) {
            switch (state) {
                case ReleaseToRefresh:
                    notifyStateChanged(RefreshState.RefreshReleased);
                    header.onReleased(this, headerHeight, maxHeaderDrag());
                    if (multiPurposeListener != null && header instanceof RefreshHeader) {
                        multiPurposeListener.onHeaderReleased((RefreshHeader) header, headerHeight, maxHeaderDrag());
                    }
                    animSpinner(headerHeight, new Runnable() {
                        @Override
                        public void run() {
                            if (state == RefreshState.RefreshReleased) {
                                setStateRefreshing();
                            }
                        }
                    });
                    return;
                case PullDownToRefresh:
                    notifyStateChanged(RefreshState.PullDownCanceled);
                    animSpinner(0, resetToNone(RefreshState.PullDownCanceled));
                    return;
                case Refreshing:
                    animSpinner(spinner > 0 ? headerHeight : 0, null);
                    return;
                case Loading:
                    animSpinner(-footerHeight, null);
                    return;
                default:
                    animSpinner(0, null);
            }
        } else if (mode == DRAG_FOOTER) {
            switch (state) {
                case ReleaseToLoad:
                    notifyStateChanged(RefreshState.LoadReleased);
                    footer.onReleased(this, footerHeight, maxFooterDrag());
                    if (multiPurposeListener != null && footer instanceof RefreshFooter) {
                        multiPurposeListener.onFooterReleased((RefreshFooter) footer, footerHeight, maxFooterDrag());
                    }
                    animSpinner(-footerHeight, new Runnable() {
                        @Override
                        public void run() {
                            if (state == RefreshState.LoadReleased) {
                                setStateLoading();
                            }
                        }
                    });
                    return;
                case PullUpToLoad:
                    notifyStateChanged(RefreshState.PullUpCanceled);
                    animSpinner(0, resetToNone(RefreshState.PullUpCanceled));
                    return;
                case Loading:
                    animSpinner(spinner < 0 ? -footerHeight : 0, null);
                    return;
                case Refreshing:
                    animSpinner(headerHeight, null);
                    return;
                default:
                    animSpinner(0, null);
            }
        }
    }

    private Runnable resetToNone(final RefreshState expected) {
        return new Runnable() {
            @Override
            public void run() {
                if (state == expected) {
                    notifyStateChanged(RefreshState.None);
                }
            }
        };
    }

    // =====================================================================================
    // spinner
    // =====================================================================================

    /** Moves header/footer/content to a spinner offset (>0 header open, <0 footer open). */
    private void moveSpinner(int newSpinner, boolean dragging) {
        int old = spinner;
        spinner = newSpinner;
        applySpinner();
        if (header != null && (newSpinner > 0 || old > 0)) {
            int offset = Math.max(newSpinner, 0);
            float percent = headerHeight == 0 ? 0 : offset * 1f / headerHeight;
            int max = maxHeaderDrag();
            if (dragging) {
                header.onPulling(percent, offset, headerHeight, max);
            } else {
                header.onReleasing(percent, offset, headerHeight, max);
            }
            if (multiPurposeListener != null && header instanceof RefreshHeader) {
                if (dragging) {
                    multiPurposeListener.onHeaderPulling((RefreshHeader) header, percent, offset, headerHeight, max);
                } else {
                    multiPurposeListener.onHeaderReleasing((RefreshHeader) header, percent, offset, headerHeight, max);
                }
            }
        }
        if (footer != null && (newSpinner < 0 || old < 0)) {
            int offset = Math.max(-newSpinner, 0);
            float percent = footerHeight == 0 ? 0 : offset * 1f / footerHeight;
            int max = maxFooterDrag();
            if (dragging) {
                footer.onPulling(percent, offset, footerHeight, max);
            } else {
                footer.onReleasing(percent, offset, footerHeight, max);
            }
            if (multiPurposeListener != null && footer instanceof RefreshFooter) {
                if (dragging) {
                    multiPurposeListener.onFooterPulling((RefreshFooter) footer, percent, offset, footerHeight, max);
                } else {
                    multiPurposeListener.onFooterReleasing((RefreshFooter) footer, percent, offset, footerHeight, max);
                }
            }
        }
    }

    private void applySpinner() {
        if (header == null || footer == null) {
            return;
        }
        SpinnerStyle headerStyle = header.getSpinnerStyle();
        SpinnerStyle footerStyle = footer.getSpinnerStyle();
        View headerView = header.getView();
        View footerView = footer.getView();
        int contentOffset;
        if (spinner > 0) {
            contentOffset = headerStyle == SpinnerStyle.FixedFront ? 0 : spinner;
        } else if (spinner < 0) {
            contentOffset = footerStyle == SpinnerStyle.FixedFront ? 0 : spinner;
        } else {
            contentOffset = 0;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                child.setTranslationY(contentOffset);
            }
        }
        if (isSliding(headerStyle)) {
            headerView.setTranslationY(Math.max(spinner, 0));
        } else {
            headerView.setTranslationY(0);
            headerView.setVisibility(spinner > 0 ? VISIBLE : INVISIBLE);
        }
        if (isSliding(footerStyle)) {
            footerView.setTranslationY(Math.min(spinner, 0));
        } else {
            footerView.setTranslationY(0);
            footerView.setVisibility(spinner < 0 ? VISIBLE : INVISIBLE);
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    /** Animates the spinner to end, then runs onEnd (unless another move replaced it). */
    private void animSpinner(int end, final Runnable onEnd) {
        cancelAnimator();
        if (spinner == end) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        final ValueAnimator anim = ValueAnimator.ofInt(spinner, end);
        anim.setDuration(250);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animator == anim) {
                    moveSpinner((Integer) animation.getAnimatedValue(), false);
                }
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled || animator != anim) {
                    return;
                }
                animator = null;
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator = anim;
        anim.start();
    }

    // =====================================================================================
    // states
    // =====================================================================================

    private void notifyStateChanged(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, old, newState);
        }
    }

    private void setStateRefreshing() {
        notifyStateChanged(RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, headerHeight, maxHeaderDrag());
            if (multiPurposeListener != null && header instanceof RefreshHeader) {
                multiPurposeListener.onHeaderStartAnimator((RefreshHeader) header, headerHeight, maxHeaderDrag());
            }
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else if (multiPurposeListener == null) {
            // nobody will finish it
            finishRefresh(3000);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
    }

    private void setStateLoading() {
        notifyStateChanged(RefreshState.Loading);
        if (footer != null) {
            footer.onStartAnimator(this, footerHeight, maxFooterDrag());
            if (multiPurposeListener != null && footer instanceof RefreshFooter) {
                multiPurposeListener.onFooterStartAnimator((RefreshFooter) footer, footerHeight, maxFooterDrag());
            }
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else if (multiPurposeListener == null) {
            finishLoadMore(2000);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onLoadMore(this);
        }
    }

    private void autoLoadFromScroll() {
        if (enableAutoLoadMore && enableLoadMore && !footerNoMoreData && state == RefreshState.None
                && dragMode == DRAG_NONE) {
            startLoading();
        }
    }

    private void startLoading() {
        notifyStateChanged(RefreshState.LoadReleased);
        if (footer != null) {
            footer.onReleased(this, footerHeight, maxFooterDrag());
            if (multiPurposeListener != null && footer instanceof RefreshFooter) {
                multiPurposeListener.onFooterReleased((RefreshFooter) footer, footerHeight, maxFooterDrag());
            }
        }
        animSpinner(-footerHeight, null);
        setStateLoading();
    }

    private void runOnMain(Runnable runnable, int delayed) {
        if (delayed <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.postDelayed(runnable, Math.max(0, delayed));
        }
    }

    // =====================================================================================
    // RefreshLayout API
    // =====================================================================================

    @Override
    public SmartRefreshLayout setHeaderHeight(float dp) {
        headerHeight = dp(dp);
        headerHeightFixed = true;
        headerInitialized = false;
        requestLayout();
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
        headerInitialized = false;
        requestLayout();
        return this;
    }

    @Override
    public SmartRefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** Stored only: flings that hit an edge do not bounce here. */
    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    /** Lets the content be dragged past its ends (elastic) even where refresh/load is off. */
    @Override
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        enableScrollContentWhenLoaded = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public SmartRefreshLayout setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader newHeader) {
        if (header != null && header.getView() != newHeader.getView()) {
            removeView(header.getView());
        }
        header = newHeader;
        attachInternal(newHeader, true);
        requestLayout();
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter newFooter) {
        if (footer != null && footer.getView() != newFooter.getView()) {
            removeView(footer.getView());
        }
        footer = newFooter;
        if (!manualLoadMore) {
            enableLoadMore = true;
        }
        attachInternal(newFooter, false);
        newFooter.setNoMoreData(footerNoMoreData);
        requestLayout();
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore && listener != null) {
            enableLoadMore = true;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // This finishes after no delay in this stub; the library's no-argument finishRefresh first
        // waits out a short minimum time counted from when the header opened.
        return finishRefresh(0, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    /** Ends refreshing after delayed ms: header.onFinish, state RefreshFinish, close, state None. */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Refreshing && state != RefreshState.RefreshReleased) {
                    return;
                }
                cancelAnimator();
                notifyStateChanged(RefreshState.RefreshFinish);
                int closeDelay = header == null ? 0 : header.onFinish(SmartRefreshLayout.this, success);
                if (multiPurposeListener != null && header instanceof RefreshHeader) {
                    multiPurposeListener.onHeaderFinish((RefreshHeader) header, success);
                }
                if (closeDelay == Integer.MAX_VALUE) {
                    return;
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (state == RefreshState.RefreshFinish) {
                            animSpinner(0, resetToNone(RefreshState.RefreshFinish));
                        }
                    }
                }, closeDelay);
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        // This finishes after no delay in this stub; the library's no-argument finishLoadMore
        // first waits out a short minimum time counted from when the footer opened.
        return finishLoadMore(0, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    /** Ends loading after delayed ms: footer.onFinish, state LoadFinish, close, state None. */
    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Loading && state != RefreshState.LoadReleased) {
                    if (noMoreData) {
                        setNoMoreData(true);
                    }
                    return;
                }
                cancelAnimator();
                notifyStateChanged(RefreshState.LoadFinish);
                int closeDelay = footer == null ? 0 : footer.onFinish(SmartRefreshLayout.this, success);
                if (multiPurposeListener != null && footer instanceof RefreshFooter) {
                    multiPurposeListener.onFooterFinish((RefreshFooter) footer, success);
                }
                if (noMoreData) {
                    setNoMoreData(true);
                }
                if (closeDelay == Integer.MAX_VALUE) {
                    return;
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (state != RefreshState.LoadFinish) {
                            return;
                        }
                        View target = scrollTarget != null ? scrollTarget : findFirstScrollable(contentView);
                        if (enableScrollContentWhenLoaded && success && spinner < 0 && target != null
                                && target.canScrollVertically(1)) {
                            // show the newly loaded rows where the footer was
                            int distance = -spinner;
                            moveSpinner(0, false);
                            target.scrollBy(0, distance);
                            notifyStateChanged(RefreshState.None);
                        } else {
                            animSpinner(0, resetToNone(RefreshState.LoadFinish));
                        }
                    }
                }, closeDelay);
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        footerNoMoreData = noMoreData;
        if (footer instanceof RefreshFooter) {
            ((RefreshFooter) footer).setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Nullable
    @Override
    public RefreshHeader getRefreshHeader() {
        return header instanceof RefreshHeader ? (RefreshHeader) header : null;
    }

    @Nullable
    @Override
    public RefreshFooter getRefreshFooter() {
        return footer instanceof RefreshFooter ? (RefreshFooter) footer : null;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /**
     * Opens the header and starts refreshing (listeners called) after delayed ms, posted on the
     * main looper. Returns false when refresh is disabled or the layout is busy.
     */
    @Override
    public boolean autoRefresh(int delayed) {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.None || !enableRefresh) {
                    return;
                }
                if (header == null) {
                    setupChildren();
                }
                notifyStateChanged(RefreshState.RefreshReleased);
                header.onReleased(SmartRefreshLayout.this, headerHeight, maxHeaderDrag());
                if (multiPurposeListener != null && header instanceof RefreshHeader) {
                    multiPurposeListener.onHeaderReleased((RefreshHeader) header, headerHeight, maxHeaderDrag());
                }
                animSpinner(headerHeight, null);
                setStateRefreshing();
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        return autoLoadMore(0);
    }

    /** Opens the footer and starts loading (listeners called) after delayed ms, posted. */
    @Override
    public boolean autoLoadMore(int delayed) {
        if (state != RefreshState.None || !enableLoadMore || footerNoMoreData) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.None || !enableLoadMore || footerNoMoreData) {
                    return;
                }
                if (footer == null) {
                    setupChildren();
                }
                startLoading();
            }
        }, Math.max(0, delayed));
        return true;
    }

    // =====================================================================================
    // plain views given as header/footer in XML
    // =====================================================================================

    private static class ViewInternal implements RefreshInternal {
        private final View view;

        ViewInternal(View view) {
            this.view = view;
        }

        @NonNull
        @Override
        public View getView() {
            return view;
        }

        @NonNull
        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        @Override
        public void setPrimaryColors(int... colors) {
        }

        @Override
        public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        }

        @Override
        public void onPulling(float percent, int offset, int height, int maxDragHeight) {
        }

        @Override
        public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
        }

        @Override
        public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
            return 0;
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return false;
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        }
    }

    private static final class ViewHeader extends ViewInternal implements RefreshHeader {
        ViewHeader(View view) {
            super(view);
        }
    }

    private static final class ViewFooter extends ViewInternal implements RefreshFooter {
        ViewFooter(View view) {
            super(view);
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            return false;
        }
    }
}
