/*
 * A full-screen list layout that inflates a state overlay, an empty-comments "sofa" text and a
 * RecyclerView, then hands the subclass's adapter to HFRecyclerControl and links NextPageControl
 * to it. When NextPageControl asks for another page it calls requestNextPageData, which forwards
 * to the subclass's requestData. The subclass fetches data there and reports the outcome back
 * through requestComplete, requestEmpty, requestCommentsEmpty, requestNetError and hasMoreData,
 * which switch the overlay, the sofa text and the end-of-list footer. Tapping reload on the state
 * view hides the sofa, shows loading and asks again for page 1.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evterio.add_comment.R;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;

/**
 * BaseList based on HFRecyclerView
 */
public abstract class BaseRecyclerViewLayout extends FrameLayout implements NextPageControl.Listener {
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager linearLayoutManager;
    private StateFrameLayout stateFrameLayout;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    private TextView tvSofa;
    private boolean needItemDecoration = false;

    public BaseRecyclerViewLayout(@NonNull Context context) {
        this(context, null);
    }

    public BaseRecyclerViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.febase_list_layout, this);
        setClickable(true);
        // initView runs inside the constructor, so subclass overrides of getAdapter,
        // getLayoutManager and isNeedItemDecoration run before the subclass's own fields are
        // initialized and must not depend on them.
        initView();
    }

    private void initView() {
        stateFrameLayout = findViewById(R.id.febase_state_layout);
        tvSofa = findViewById(R.id.tv_empty_sofa);
        recyclerView = findViewById(R.id.recycler_view);
        // The width is written straight into the existing layout params; the requestLayout call
        // below is what makes that change take effect.
        recyclerView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        if (isNeedItemDecoration()) {
            // The decoration is added once at construction, so changing isNeedItemDecoration's
            // result later has no effect on this list.
            recyclerView.addItemDecoration(getItemDecoration());
        }
        recyclerView.requestLayout();
        recyclerView.setItemViewCacheSize(2);
        linearLayoutManager = getLayoutManager();
        recyclerView.setLayoutManager(linearLayoutManager);
        // A null item animator turns off the default add, remove and change animations.
        recyclerView.setItemAnimator(null);
        hfRecyclerControl = new HFRecyclerControl();
        RecyclerView.Adapter adapter = getAdapter();
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        // The paging control is created only after the adapter is attached, is then linked to the
        // same HFRecyclerControl, and reports back through this class as its listener.
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                tvSofa.setVisibility(View.GONE);
                stateFrameLayout.showLoadingDataView();
                requestData(1);
            }
        });
    }

    @Override
    public void requestNextPageData(int page) {
        requestData(page);
    }

    /******
     * 获取数据
     * @param page 从1开始的页码
     ***/
    public abstract void requestData(int page);

    /*****
     * 返回适配器
     ******/
    public abstract RecyclerView.Adapter getAdapter();
    /**
     * Unlike the reload tap, this requests page 1 without hiding the sofa text or showing the
     * loading view.
     */
    public void startRefresh(){
        requestData(1);
    }
    public void requestEmpty() {
        stateFrameLayout.showEmptyDataView();
    }
    public void requestCommentsEmpty(){
        stateFrameLayout.hideStateView();
        tvSofa.setVisibility(View.VISIBLE);
    }
    public void requestComplete() {
        stateFrameLayout.hideStateView();
        tvSofa.setVisibility(View.GONE);
    }
    /**
     * 显示网络错误的界面
     */
    public void requestNetError() {
        stateFrameLayout.showErrorDataView();
    }
    public void hasMoreData(int page, int pageSize) {
        // The page number and page size are passed to NextPageControl, which uses them to decide
        // whether more pages remain.
        nextPageControl.parsePageData(page, pageSize);
    }
    public void hideEndLayout() {
        nextPageControl.hideEndLayout();
    }
    public void showEndLayout() {
        nextPageControl.showEndLayout();
    }
    // 是否添加5dp的条目间隔，默认不添加
    public boolean isNeedItemDecoration() {
        return needItemDecoration;
    }
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item whose adapter position is not 0 gets a 5dp gap above it: position 0
                // sits flush, while positions 1, 2 and later each get the gap. A view with no
                // adapter position reports -1 and also gets the gap.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DPUtils.dp2px(5.0F);
                }
            }
        };
    }
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }
}
