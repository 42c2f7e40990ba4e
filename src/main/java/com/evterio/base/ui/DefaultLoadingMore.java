/*
 * List footer that shows one of three layouts: a loading animation, an end-of-list layout, or a
 * tappable retry layout after a failure. The IFooterView methods switch the visibility of these
 * inflated children. The failure layout appears 500 ms later through a Handler. When isShowEnd is
 * false, the end and failure transitions leave their layouts hidden.
 */
package com.evterio.base.ui;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evterio.base.R;
import com.evterio.base.ui.firsteyerefresh.LoadingView;

public class DefaultLoadingMore extends LinearLayout implements IFooterView {


    private LinearLayout loadingEndLayout;
    private LinearLayout loadingRefreshLayout;
    private FrameLayout loadingImg;
    private LoadingView loadingView;
    /**
     * When false, setChangeEndLoadingLayout and the delayed failure step keep their layouts
     * hidden. setShownLoadingEndLayout ignores this flag.
     */
    private boolean isShowEnd = true;

    public DefaultLoadingMore(Context context) {
        this(context, null);
    }

    public DefaultLoadingMore(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DefaultLoadingMore(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.febase_loading_footer, this);
        loadingImg = (FrameLayout) findViewById(R.id.loading_image);
        loadingView = (LoadingView) findViewById(R.id.ycLoadingView);
        loadingEndLayout = (LinearLayout) findViewById(R.id.loading_end_footer_layout);
        loadingRefreshLayout = (LinearLayout) findViewById(R.id.loading_refresh_fail_layout);
    }

    @Override
    public void setOnRetryClickLisetner(OnClickListener listener) {
        loadingRefreshLayout.setOnClickListener(listener);
    }

    @Override
    public void setChangeEndLoadingLayout() {
        loadingImg.setVisibility(GONE);
        loadingRefreshLayout.setVisibility(GONE);
        if (isShowEnd) {
            loadingEndLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setHiddlenLoadingEndLayout() {
        loadingEndLayout.setVisibility(GONE);
    }

    /**
     * Unlike setChangeEndLoadingLayout, this shows the end layout whatever isShowEnd is, and
     * leaves the loading image as it is.
     */
    public void setShownLoadingEndLayout() {
        loadingRefreshLayout.setVisibility(GONE);
        loadingEndLayout.setVisibility(VISIBLE);
    }

    @Override
    public void setChangeLoadingLayout() {
        loadingImg.setVisibility(VISIBLE);
        loadingEndLayout.setVisibility(GONE);
        loadingRefreshLayout.setVisibility(GONE);
    }

    private Handler handler = new Handler();
    /**
     * Posted by setChangeLoadingRefreshFailLayout. It hides the loading and end layouts, then
     * shows the retry layout only if isShowEnd is true.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadingImg.setVisibility(GONE);
            loadingEndLayout.setVisibility(GONE);
            if (isShowEnd) {
                loadingRefreshLayout.setVisibility(VISIBLE);
            }

        }
    };

    @Override
    public void setChangeLoadingRefreshFailLayout() {
        // Removing any pending post first means repeated failure calls show the retry layout once.
        // For calls at 0 and 300 ms, it appears at 800 ms.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 500);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the loading animation on every attach to a window. The null check covers a layout
        // without ycLoadingView.
        if (loadingView != null) {
            loadingView.startLoading();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public boolean isShowEnd() {
        return isShowEnd;
    }

    public void setShowEnd(boolean showEnd) {
        isShowEnd = showEnd;
    }

    /**
     * Hides all three layouts at once. A failure post still pending can show the retry layout
     * afterwards.
     */
    public void hide(){
        loadingImg.setVisibility(GONE);
        loadingEndLayout.setVisibility(GONE);
        loadingRefreshLayout.setVisibility(GONE);
    }
}
