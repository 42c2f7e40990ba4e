/*
 * Builds a pull-to-refresh, paged list screen on top of BasePageFragment: onCreateView inflates
 * the layout, and initUI wires the refresh layout, a PageData source, a PageDataAdapter wrapped by
 * HeaderFooterHelper, and a footer view. PageData drives the UI through dataObserver, whose start,
 * success and error callbacks switch the footer, the loading overlay and the refresh header, and
 * choose between the list, empty and network-error views. Refreshes come from pull gestures, the
 * two retry buttons, a tab click flagged in mRefreshAction, and onPageShow while the data is still
 * empty. Subclasses swap parts through the build* factories and getLayoutResId, which initUI calls
 * in a fixed order.
 */
package com.evterio.base.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evterio.base.R;
import com.evterio.base.RippleApi;
import com.evterio.base.model.Model;
import com.evterio.base.ui.DefaultLoadingMore;
import com.evterio.base.ui.IFooterView;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.page.DataObserver;
import com.evterio.base.ui.page.PageData;
import com.evterio.base.ui.presenter.CardPresenter;
import com.evterio.base.ui.recyclerview.HeaderFooterHelper;
import com.evterio.base.ui.recyclerview.PageDataAdapter;
import com.evterio.base.ui.recyclerview.RippleViewHolder;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.evterio.base.utils.ModelUtils;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.TimeUtils;
import com.evterio.base.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BaseListFragment extends BasePageFragment{
    /**
     * Optional hook run at the end of onCreateView, after initUI has built every view, so the
     * callback can already reach recyclerView, pageData and the other fields.
     */
    protected  ICreateViewCallback mCreateViewListener;
    /**
     * When set to "clickTabRefresh", it tags the next header refresh; onRefresh then resets it to
     * an empty string, so only one refresh carries that tag. It is volatile so a write from
     * another thread is seen by the UI thread.
     */
    protected  volatile String mRefreshAction;
    protected SmartRefreshLayout refreshLayout;
    protected PageDataAdapter pageAdapter;
    protected HeaderFooterHelper headerFooterHelper;
    protected IFooterView footerView;
    protected DefaultRefreshView headerView;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager linearLayoutManager;
    protected View rootView;
    protected PageData pageData;
    /**
     * Time of the last network-error toast, 0 until one is shown; updateEmptyView passes it with
     * the current time to TimeUtils.isTimesAvaiable before showing another.
     */
    private long preShowTime=0;
    /**
     * Final, so subclasses change the screen through getLayoutResId and the build* methods. The
     * root must be inflated before initUI, because initUI looks up every child in rootView.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        initUI();
        if(mCreateViewListener!=null){
            mCreateViewListener.createView();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the observer that initUI added, so PageData stops calling into views being torn
        // down; if the view is recreated, initUI builds a fresh PageData and registers again.
        pageData.removeObserver(dataObserver);
        pageAdapter.recycleAllViews();
    }

    protected void setCreateViewListener(ICreateViewCallback listener) {
        mCreateViewListener=listener;
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // Loads only when pageData already exists but holds no items, such as the first time a
        // pager page is shown; a page that already has items keeps them. It passes false for
        // silent and tags the call "pageShow".
        if(pageData!=null && pageData.isEmpty()) {
            refresh(false,"pageShow");
        }
    }

    private void initUI() {
        refreshLayout=(SmartRefreshLayout)rootView.findViewById(R.id.list_root);
        headerView=buildRefreshHeader();
        refreshLayout.setRefreshHeader(headerView);
        // The header is 83 high and can be dragged to 1.5 times that; content stays usable while
        // refreshing, and overscroll bounce is off.
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setHeaderHeight(83.f);
        refreshLayout.setDragRate(1.f);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        recyclerView=(RecyclerView)rootView.findViewById(R.id.recycler_view);
        // Pins the list width to the screen width in pixels instead of the inflated value;
        // requestLayout makes the changed params take effect.
        recyclerView.getLayoutParams().width=getResources().getDisplayMetrics().widthPixels;
        recyclerView.requestLayout();
        recyclerView.setItemViewCacheSize(2);
        linearLayoutManager=new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, data changes redraw rows without change animations.
        recyclerView.setItemAnimator(null);
        pageData=buildPageData();
        // The observer is attached before the adapter receives pageData, so callbacks from the
        // first load reach updateLoadingView and updateEmptyView.
        pageData.addObserver(dataObserver);
        pageAdapter=buildPageDataAdapter();
        pageAdapter.setPageData(pageData);
        // Wraps the adapter so a footer row can be attached later; the RecyclerView is given the
        // wrapper, not pageAdapter itself.
        headerFooterHelper=new HeaderFooterHelper(pageAdapter, new HeaderFooterHelper.HeaderFooterHolderCreator<RippleViewHolder>() {
            @Override
            public RippleViewHolder generateHolder(View view) {
                return new RippleViewHolder(view);
            }
        });
        footerView=buildFooterView();
        // The footer needs RecyclerView layout params (full width, wrapped height) because
        // headerFooterHelper.setFooter adds it as a list row.
        footerView.getView().setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        recyclerView.setAdapter(headerFooterHelper.getWrapperAdapter());
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener(){

            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int bottomHeight, int extendHeight) {
                // Makes the header visible as soon as a pull starts.
                headerView.setVisibility(View.VISIBLE);
                super.onHeaderPulling(header, percent, offset, bottomHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A tab-click refresh is passed on once with its own tag, and the flag is then
                // cleared. Every other header refresh, including the next pull, is tagged
                // "pullRefresh".
                if(!TextUtils.isEmpty(mRefreshAction) && mRefreshAction.equals("clickTabRefresh")){
                    refresh(true,mRefreshAction);
                    mRefreshAction = "";
                }else {
                    refresh(true,"pullRefresh");
                }
            }
        });
        // Both retry buttons start a silent refresh tagged after their own view and hide that
        // view. updateEmptyView picks the visible view again when the load succeeds or fails.
        ViewUtils.bindSingleClick(rootView.findViewById(R.id.empty_view), R.id.btn_retry, new ViewUtils.SingleOnClicklistener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                refresh(true,"emptyRefresh");
                ViewUtils.setVisibility(rootView,R.id.empty_view, View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ViewUtils.bindSingleClick(rootView.findViewById(R.id.net_error_view), R.id.btn_retry, new ViewUtils.SingleOnClicklistener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                refresh(true,"errorRefresh");
                ViewUtils.setVisibility(rootView, R.id.net_error_view, View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * Called from initUI only after refreshLayout has been found, so the default header receives a
     * non-null layout.
     */
    public DefaultRefreshView buildRefreshHeader() {
        return new DefaultRefreshView(getContext(),refreshLayout);
    }
    /**
     * Called after recyclerView is assigned; the default footer uses its context.
     */
    public IFooterView buildFooterView() {
        return new DefaultLoadingMore(recyclerView.getContext());
    }
    public PageDataAdapter buildPageDataAdapter() {
        return new PageDataAdapter();
    }
    /**
     * Does nothing until initUI has built the header.
     */
    public void setNoResultMessage(boolean visibility) {
        if(this.headerView==null){
            return;
        }
        headerView.setNoResultMessage(visibility);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Ignored before initUI creates pageData. The tag names the trigger, such as "pullRefresh",
     * "emptyRefresh" or "pageShow".
     */
    public void refresh(boolean silent, String top) {
        if(pageData!=null){
            pageData.refresh(silent,top);
        }
    }
    /**
     * Forwards the URL to pageData's data provider; it has no effect before initUI has built
     * pageData.
     */
    public void setUrl(String url){
        if(pageData!=null){
            pageData.getDataProvider().setUrl(url);
        }
    }
    protected PageData buildPageData(){
        return new PageData();
    }
    protected int getLayoutResId() {
        return  R.layout.febase_list_fragment;
    }
    /**
     * First sets the footer state: a non-empty list gets the loading layout, and if the load has
     * ended with no more pages, the end layout is set afterwards. Only when no pull refresh is
     * running and the operation is not ADD does it attach the footer and show (on start) or hide
     * (on finish) the full-screen loading views.
     */
    private void updateLoadingView(boolean start, DataObserver.Operate op) {
        if(!pageData.isEmpty()) {
            footerView.setChangeLoadingLayout();
        }
        if(!start&&!pageData.hasMore()){
            footerView.setChangeEndLoadingLayout();
        }
        if(!refreshLayout.isRefreshing()&&op!= DataObserver.Operate.ADD){
            Log.e("refreshLayout",refreshLayout.isRefreshing()+op.name());
            headerFooterHelper.setFooter(footerView.getView());
            if(start){
                ViewUtils.setVisibility(rootView,R.id.rip2_loading_layout, View.VISIBLE);
                ViewUtils.setVisibility(rootView, R.id.rip2_loading_view, View.VISIBLE);
            }else {
                ViewUtils.setVisibility(rootView, R.id.rip2_loading_layout, View.GONE);
                ViewUtils.setVisibility(rootView, R.id.rip2_loading_view, View.GONE);
            }

        }
    }
    /**
     * Kept in a field so onDestroyView can remove the same instance that initUI added.
     */
    private DataObserver dataObserver=new DataObserver() {
        @Override
        public void onLoadingStart(OpParam op) {
            updateLoadingView(true,op.op);
        }

        @Override
        public void onLoadingSuccess(OpParam op) {
            // Chooses the list, empty or error view before the footer and loading overlay are
            // updated.
            updateEmptyView(true);
            updateLoadingView(false,op.op);
            if(refreshLayout.isRefreshing()){
                refreshLayout.finishRefresh();
            }
            // Only a REFRESH jumps back to the top; other operations keep the scroll position.
            if(op.op== Operate.REFRESH){
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onLoadingError(OpParam op) {
            // Stops the header spinner before showing the failure footer; updateEmptyView(false)
            // may also show the network-error toast.
            if(refreshLayout.isRefreshing()){
                refreshLayout.finishRefresh();
            }
            updateLoadingErrorView();
            updateEmptyView(false);
        }
    };

    private void updateLoadingErrorView() {
            // Switches the footer to its failed-load layout and re-attaches it at the end of the
            // list.
            footerView.setChangeLoadingRefreshFailLayout();
            headerFooterHelper.setFooter(footerView.getView());
            refreshLayout.finishRefresh();
    }

    /**
     * Shows exactly one of recycler_view, empty_view and net_error_view, and hides the loading
     * layout. For example, if the load left pageData empty and there is no network, net_error_view
     * is shown; if empty with network, empty_view; if there are any items, the list.
     */
    private void updateEmptyView(boolean success) {
        //选择显示的view
        boolean empty =  pageData != null && pageData.isEmpty();
        boolean netAvailable = NetUtils.isNetworkAvailable();
        int viewId = R.id.recycler_view;
        if( empty  ){
            viewId =  netAvailable ? R.id.empty_view : R.id.net_error_view;
        }
        ViewUtils.setVisibility(rootView,R.id.recycler_view,View.GONE);
        ViewUtils.setVisibility(rootView,R.id.empty_view,View.GONE);
        ViewUtils.setVisibility(rootView,R.id.net_error_view,View.GONE);
        ViewUtils.setVisibility(rootView,R.id.rip2_loading_layout,View.GONE);
        ViewUtils.setVisibility(rootView,viewId,View.VISIBLE);
        long current = System.currentTimeMillis();
        // The toast appears only for failed loads while offline, and only when
        // TimeUtils.isTimesAvaiable accepts the current time against preShowTime. preShowTime
        // moves forward only when a toast is actually shown.
        if( !success && !netAvailable  && TimeUtils.isTimesAvaiable(current,preShowTime)  ){
            Toast.makeText(RippleApi.getInstance().getContext(), R.string.toast_net_error,Toast.LENGTH_LONG).show();
            preShowTime = current;
        }
        // Hook for subclasses; the base implementation does nothing.
        showErrorView(empty,netAvailable);
    }
    public void showErrorView(boolean empty, boolean netAvailable) {
    }

    /**
     * 滚动到指定Model的位置, 暂时只支持竖向
     * @param model
     */
    public void scrollToModel(Model model){
        // Uses the model's stored position as the adapter position and places it at the top edge
        // with zero offset; a null model does nothing.
        if( model != null ){
            linearLayoutManager.scrollToPositionWithOffset(model.getPosition() , 0);
        }
    }
    /**
     * Searches only the child views currently attached and compares models by identity. It returns
     * null when the model's row is not on screen.
     */
    public CardPresenter getCardPresenter(Model model){
        int child = recyclerView.getChildCount();
        for( int i = 0 ; i < child ; i ++ ){
            View view = recyclerView.getChildAt(i);
            Model vm = ModelUtils.getModel(view);
            if( vm == model ){
                CardPresenter cardPresenter = ModelUtils.getCardPresenter(view);
                return cardPresenter;
            }
        }
        return null;
    }
}
