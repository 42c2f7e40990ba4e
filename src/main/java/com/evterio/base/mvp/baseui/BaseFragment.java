/*
 * Base fragment that wires a main presenter plus extra presenters found by reflection, and drives
 * paged loading through a SmartRefreshLayout. Subclasses assign mSmartRefreshLayout in initViews,
 * because the listeners are bound right after it, and implement requestData to fetch the page in
 * pageNo. When a request ends they call showFinish or showError, which closes the matching
 * indicator and records a failed load-more so the next pull retries that page. All presenters are
 * detached in onDestroyView.
 */
package com.evterio.base.mvp.baseui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.mvp.inject.InjectPresenter;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * MVP Fragment 基类
 * 流程：加载布局 -> 创建并绑定 Presenter -> initViews -> 绑定下拉刷新/上拉加载 -> initData
 * 下拉刷新：pageNo = 1 后 requestData()；上拉加载：有下一页时 pageNo++ 后 requestData()，否则结束加载并提示没有更多
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mSmartRefreshLayout;
    /**
     * 当前页码，从 1 开始
     */
    protected int pageNo = 1;
    /**
     * 是否还有下一页
     */
    protected boolean isNextPage;
    /**
     * 上一次上拉加载是否失败，失败的页在下次上拉时重新请求
     */
    private boolean loadMoreFailed;
    /**
     * 空数据视图
     */
    protected View notDataView;
    /**
     * 网络错误视图
     */
    protected View errorView;

    private View mRootView;
    /**
     * Extra presenters attached by attachInjectPresenters, kept so each can be detached in
     * onDestroyView.
     */
    private final List<BasePresenter> injectPresenters = new ArrayList<>();

    /**
     * 创建 Presenter
     */
    protected abstract P createPresenter();

    /**
     * 布局 id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initViews(View rootView);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 请求数据，页码见 pageNo
     */
    public void requestData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenters are attached and the empty and error views built before initViews, so
        // initViews can use them. The refresh layout is bound only after initViews has assigned
        // it, and initData runs last.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        attachInjectPresenters();
        notDataView = createNotDataView();
        errorView = createErrorView();
        initViews(view);
        bindRefreshLayout();
        initData();
    }

    /**
     * 空数据视图，子类可重写
     */
    protected View createNotDataView() {
        return new EmptyDataView(getActivity());
    }

    /**
     * 网络错误视图，点击重新请求第一页
     */
    protected View createErrorView() {
        // Tapping the error view restarts from page 1, like a pull to refresh, but without
        // resetting the no-more-data footer.
        View view = new ErrorNoNetworkView(getActivity());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo = 1;
                requestData();
            }
        });
        return view;
    }

    /**
     * 绑定下拉刷新与上拉加载
     */
    private void bindRefreshLayout() {
        if (mSmartRefreshLayout == null) {
            return;
        }
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                // Clears the no-more-data state left by the last load so load-more can fire again
                // after refreshing.
                refreshLayout.resetNoMoreData();
                requestData();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after page 2 fails, showFinish sets loadMoreFailed, so the next pull
                // keeps pageNo at 2 and requests it again; after a success, pageNo moves to 3. The
                // subclass must update isNextPage from each response; while it stays false,
                // load-more ends at once with no more data.
                if (isNextPage) {
                    if (loadMoreFailed) {
                        loadMoreFailed = false;
                    } else {
                        pageNo++;
                    }
                    requestData();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * 绑定 @InjectPresenter 标记的额外 Presenter
     */
    @SuppressWarnings("unchecked")
    private void attachInjectPresenters() {
        Class<?> clazz = getClass();
        // Walks from the runtime class up to, but not including, BaseFragment, so annotated fields
        // in intermediate subclasses are found as well.
        while (clazz != null && clazz != BaseFragment.class) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getAnnotation(InjectPresenter.class) == null
                        || !BasePresenter.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    BasePresenter presenter = (BasePresenter) field.get(this);
                    // An empty field gets a new instance of its declared type, which needs an
                    // accessible no-argument constructor and a non-abstract class. Any failure is
                    // rethrown as an IllegalStateException naming the field, which aborts
                    // onViewCreated.
                    if (presenter == null) {
                        presenter = (BasePresenter) field.getType().newInstance();
                        field.set(this, presenter);
                    }
                    presenter.attach(this);
                    injectPresenters.add(presenter);
                } catch (Exception e) {
                    throw new IllegalStateException("无法注入 Presenter: " + field.getName(), e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * 结束刷新或加载
     *
     * @param success 是否成功
     */
    public void showFinish(boolean success) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        // pageNo decides which indicator to close: page 1 means a refresh, any other page a
        // load-more. A refresh of either outcome clears loadMoreFailed, while a load-more records
        // whether it failed.
        if (pageNo == 1) {
            loadMoreFailed = false;
            mSmartRefreshLayout.finishRefresh(success);
        } else {
            mSmartRefreshLayout.finishLoadMore(success);
            loadMoreFailed = !success;
        }
    }

    @Override
    public void showError(String msg) {
        // A null or empty message skips the toast but still closes the indicator as a failure.
        if (msg != null && msg.length() > 0) {
            showToast(msg);
        }
        showFinish(false);
    }

    public View getRootView() {
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenters are detached with the view because they are created again in each
        // onViewCreated. The list is cleared so a recreated view does not detach the old ones a
        // second time.
        if (mPresenter != null) {
            mPresenter.detach();
        }
        for (BasePresenter presenter : injectPresenters) {
            presenter.detach();
        }
        injectPresenters.clear();
    }
}
