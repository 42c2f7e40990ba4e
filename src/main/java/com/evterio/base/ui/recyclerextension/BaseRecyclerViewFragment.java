/*
 * Builds a list screen with a pull-to-refresh container, a RecyclerView and overlay views for the
 * loading, empty, follow-empty and network-error states, then wires them together. onCreateView
 * calls getDataFromBundle, init, initViews and addAction in that order, so subclasses can read
 * arguments before any view exists and add behaviour once all views are bound. Subclasses supply
 * the adapter and requestData(page): pull-to-refresh, the retry taps and the first load ask for
 * page 1, while NextPageControl asks for later pages through requestNextPageData. After a
 * response, subclasses call requestComplete, requestEmpty, requestNetError or hasMoreData to
 * switch the overlays and the paging state. When init returns true, extraAction replaces the
 * page-1 request in the refresh, retry and first-load paths.
 */
package com.evterio.base.ui.recyclerextension;

import android.animation.Animator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.evterio.base.R;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ViewUtils;

public abstract class BaseRecyclerViewFragment extends BasePageFragment implements NextPageControl.Listener {
    protected View rootView;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager linearLayoutManager;
    protected SmartRefreshLayout refreshLayout;
    protected DefaultRefreshView headerView;
    /**
     * Wraps the subclass adapter so that NextPageControl can attach its loading footer through
     * addFooterView.
     */
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    private RelativeLayout rip2_loading_layout;
    private LinearLayout empty_view;
    private LinearLayout empty_follow_view;
    private LinearLayout net_error_view;
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    protected LinearLayout bottomLayout;

    private boolean needItemDecoration = false;
    /**
     * Holds the result of init(); while it is true, pull-to-refresh, both retry taps and the first
     * load call extraAction instead of requestData(1).
     */
    private boolean hasExtraAction = false;
    protected RelativeLayout commonTitle;
    protected Toolbar toolbar;
    protected TextView oneKeyClear; //清空
    protected TextView delete; //删除

    /*** 初始化view ***/
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDataFromBundle();
        rootView = inflater.inflate(R.layout.febase_list_fragment, container, false);
        // init must run before initViews, because initViews starts the first load and reads
        // hasExtraAction.
        hasExtraAction = init();
        initViews();
        // commonTitle is only assigned inside initViews, so this line must come after it.
        commonTitle.setVisibility(getTitleVisible());
        addAction();
        return rootView;
    }

    /**
     * init data and others
     */
    public void getDataFromBundle() {

    }

    protected boolean init() {
        return false;
    }

    protected void addAction() {

    }

    public abstract RecyclerView.Adapter getAdapter();




    /*** 初始化控件 ***/
    private void initViews() {

        empty_view = rootView.findViewById(R.id.empty_view);
        baseLikeAnimLayout = rootView.findViewById(R.id.baseLikeAnimLayout);
        lottieView = rootView.findViewById(R.id.lottieView);

        commonTitle = rootView.findViewById(R.id.commonTitle);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

        net_error_view = rootView.findViewById(R.id.net_error_view);
        empty_follow_view = rootView.findViewById(R.id.empty_follow_view);

        rip2_loading_layout = rootView.findViewById(R.id.rip2_loading_layout);
        refreshLayout = rootView.findViewById(R.id.list_root);
        // refreshLayout is assigned on the previous line, so the default header is built with the
        // real layout; calling buildRefreshHeader before that would pass null.
        headerView = buildRefreshHeader();
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setHeaderHeight(50f);
        refreshLayout.setDragRate(1.0f);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // Overrides the layout width with the screen width in pixels; the requestLayout call below
        // applies the change.
        recyclerView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        if (isNeedItemDecoration()) {
            recyclerView.addItemDecoration(getItemDecoration());
        }
        recyclerView.requestLayout();
        recyclerView.setItemViewCacheSize(2);

        // Subclasses may return another manager, but NextPageControl only finds the last item for
        // LinearLayoutManager (which includes GridLayoutManager) or StaggeredGridLayoutManager.
        // For any other manager both counts stay 0, 0 never equals -1, and load-more never fires.
        linearLayoutManager = getLayoutManager();

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);
        hfRecyclerControl = new HFRecyclerControl();

        // The adapter is fetched during onCreateView, so a subclass must have it ready by this
        // point, for example by creating it in getDataFromBundle or init.
        RecyclerView.Adapter adapter = getAdapter();
        hfRecyclerControl.setAdapter(recyclerView, adapter);

        // Order matters: the scroll listener needs recyclerView, linkHFRecycler creates the footer
        // that the scroll and page-result code use, and the listener must be set before
        // parseNextPage can request a page.
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                headerView.setVisibility(View.VISIBLE);
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (!hasExtraAction) {
                    requestData(1);
                } else {
                    extraAction();
                }
            }

        });

        // Tapping the empty view shows the loading overlay and hides the empty view before asking
        // for page 1 again.
        ViewUtils.bindSingleClick(rootView, R.id.empty_view,
                new ViewUtils.SingleOnClicklistener() {
                    @Override
                    public void onClick(View v) {
                        rip2_loading_layout.setVisibility(View.VISIBLE);
                        ViewUtils.setVisibility(rootView, R.id.empty_view, View.GONE);
                        if (!hasExtraAction) {
                            requestData(1);
                        } else {
                            extraAction();
                        }
                    }
                });


        // The retry button sits inside net_error_view; it resets that overlay the same way the
        // empty-view tap does.
        ViewUtils.bindSingleClick(rootView.findViewById(R.id.net_error_view), R.id.btn_retry,
                new ViewUtils.SingleOnClicklistener() {
                    @Override
                    public void onClick(View v) {
                        rip2_loading_layout.setVisibility(View.VISIBLE);
                        ViewUtils.setVisibility(rootView, R.id.net_error_view, View.GONE);
                        if (!hasExtraAction) {
                            requestData(1);
                        } else {
                            extraAction();
                        }
                    }
                });

        // The loading overlay is shown before the first request. When resumeRefresh is true the
        // request is left to onResume, which calls requestData(1) without checking hasExtraAction.
        rip2_loading_layout.setVisibility(View.VISIBLE);
        if (!resumeRefresh()) {
            if (!hasExtraAction) {
                requestData(1);
            } else {
                extraAction();
            }
        }

        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The like-animation overlay is hidden again once a single playback finishes.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        bottomLayout = rootView.findViewById(R.id.bottomLayout);

        oneKeyClear = rootView.findViewById(R.id.oneKeyClear);
        delete = rootView.findViewById(R.id.delete);
    }

    /**
     * Returning true moves the initial load from onCreateView to onResume, which then reloads page
     * 1 on every resume.
     */
    public boolean resumeRefresh() {
        return false;
    }


    /**
     * The null check covers calls made before onCreateView has bound the views.
     */
    public void startRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    public void noDownRefresh() {
        refreshLayout.setEnableRefresh(false);
    }


    //用于取消正在刷新
    public void requestComplete() {
        refreshLayout.finishRefresh();
        rip2_loading_layout.setVisibility(View.GONE);
        empty_follow_view.setVisibility(View.GONE);
        empty_view.setVisibility(View.GONE);
    }


    //请求数据为空
    public void requestEmpty() {
        rip2_loading_layout.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
    }

    //请求数据为空(关注)
    public void requestFollowEmpty() {
        rip2_loading_layout.setVisibility(View.GONE);
        empty_follow_view.setVisibility(View.VISIBLE);
    }

    //隐藏列表底部
    public void hideEndLayout() {
        nextPageControl.hideEndLayout();
    }

    //页面无网络
    public void requestNetError() {
        rip2_loading_layout.setVisibility(View.GONE);
        net_error_view.setVisibility(View.VISIBLE);
    }

    /**
     * 处理分页数据
     */
    public void hasMoreData(int count, int pageNo) {
        nextPageControl.parsePageData(count, pageNo);
    }

    /**
     * Unlike hasMoreData, any count above zero keeps load-more enabled.
     */
    public void parsePageDataHome(int count, int pageNo) {
        nextPageControl.parsePageDataHome(count, pageNo);
    }

    /**
     * 设置加载失败
     */
    public void loadMoreError() {
        nextPageControl.error();
    }

    public abstract void requestData(int page);


    public DefaultRefreshView buildRefreshHeader() {
        return new DefaultRefreshView(getContext(), refreshLayout);
    }

    /**
     * NextPageControl passes a page number it has already incremented, so after page 1 this
     * receives 2.
     */
    @Override
    public void requestNextPageData(int page) {
        requestData(page);
    }

    //获取标题是否显示
    public int getTitleVisible() {
        // The title bar is hidden by default; subclasses return View.VISIBLE to show it.
        return View.GONE;
    }

    //隐藏列表底部加载布局
    public void hideBottomLayout() {
        nextPageControl.hideLayout();

    }

    @Override
    public void onPageShow() {
        super.onPageShow();
    }


    @Override
    protected void onPageHide() {
        super.onPageHide();

    }

    /**
     * needItemDecoration is false and is not changed in this class, so spacing is added only when
     * a subclass overrides this method.
     */
    public boolean isNeedItemDecoration() {
        return needItemDecoration;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except the first gets a 5dp top gap, so spacing appears only between
                // items.
                int position = parent.getChildAdapterPosition(view);
                if (position != 0) {
                    outRect.top = DPUtils.dp2px(5);
                }
            }
        };
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * toolbar is bound in initViews, so this works only after onCreateView.
     */
    protected void setNavigationOnClickListener(View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (resumeRefresh()) {
            requestData(1);
        }
    }


    /**
     * The onAnimationEnd listener set up in initViews hides this overlay again.
     */
    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    protected void extraAction() {

    }
}
