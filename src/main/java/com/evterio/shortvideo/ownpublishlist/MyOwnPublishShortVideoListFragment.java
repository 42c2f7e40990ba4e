/*
 * Shows one user's published short videos in a two-column staggered grid and opens the detail
 * player on tap. initViews builds the grid, the adapter and the shared list, and initData reads
 * fansId and requests page 1. requestData sends the page query through the presenter, whose single
 * callback, queryShortVideoListSuccess, either replaces or appends to the list. The same list
 * instance backs the adapter and is handed to ShortVideoSession on a click.
 */
package com.evterio.shortvideo.ownpublishlist;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/shortvideo/MyOwnPublishShortVideoListFragment")
public class MyOwnPublishShortVideoListFragment extends BaseFragment<MyOwnPublishShortVideoListPresenter> implements MyOwnPublishShortVideoListConst.MyOwnPublishShortVideoListView {
    /**
     * Expected page size: a page with fewer items than this ends paging. It matches the pageNum of
     * 10 sent in requestData.
     */
    private int pageCount = 10;
    private MyOwnPublishShortVideoListAdapter mAdapter;
    /**
     * The same list instance the adapter displays; after initViews it is only cleared and
     * appended, never reassigned.
     */
    private List<DynamicInfo> videoInfos;
    private String fansId;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    @Override
    protected MyOwnPublishShortVideoListPresenter createPresenter() {
        return new MyOwnPublishShortVideoListPresenter();
    }

    @Override
    protected void initData() {
        // A missing arguments bundle gives an empty fansId, while a bundle lacking the key gives
        // null.
        fansId = getArguments() != null? getArguments().getString("fansId"):"";
        // Uses mAdapter and mRecyclerView, so initViews must have run first. The loading layout
        // serves as the empty view until the first response arrives.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        this.requestData();
    }

    @Override
    public void requestData() {
        Map<String, String> param = new HashMap<>();
        // pageNo is read at call time, so callers set it before calling.
        param.put("currentPage", String.valueOf(pageNo));
        param.put("pageNum", String.valueOf(10));
        param.put("articleType", "4");
        param.put("userIds", fansId);
        // Both the first load and later pages go through the GET square-list query.
        mPresenter.queryShortVideoSquareList(param);
    }

    @Override
    protected void initViews(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        // Two vertical columns; with gap handling off, items keep the columns they were first laid
        // out in.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Clearing the span assignments on every scroll state change lets the manager
                // place items in columns afresh on the next layout.
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefresh);
        // Loading the next page starts automatically when the list is scrolled to its end.
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        videoInfos = new ArrayList<>();
        // The adapter keeps this list, so clearing or appending to videoInfos and then notifying
        // is what updates the grid.
        mAdapter = new MyOwnPublishShortVideoListAdapter(R.layout.sv_shortvideo_list_item_layout, videoInfos);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // With two spans, index 0 is the left column and gets a 2dp right gap, so there is
                // one gap between the columns. Every tile gets a 2dp bottom gap.
                int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                outRect.left = 0;
                outRect.top = 0;
                outRect.bottom = DPUtils.dp2px(2);
                if (spanIndex % 2 == 0) {
                    outRect.right = DPUtils.dp2px(2);
                } else {
                    outRect.right = 0;
                }
            }

        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The player receives the live list and the current pageNo, so it sees the same
                // items and paging state as the grid.
                ShortVideoSession.getInstance().setPlayList(videoInfos);
                ShortVideoSession.getInstance().setCurrentPosition(position);
                ShortVideoSession.getInstance().setPageNum(pageNo);
                // Page is 1 only when the first tile is tapped, and 2 otherwise.
                ShortVideoSession.getInstance().setPage(position == 0 ? 1 : 2);
                getActivity().startActivity(new Intent(getActivity(), ShortVideoDetailTabActivity.class));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void queryShortVideoListSuccess(List<DynamicInfo> videoInfos) {
        // Paging continues only for a full page. For example, 10 items sets isNextPage to true,
        // while 7 sets it to false.
        if (videoInfos != null && videoInfos.size() > 0) {
            if (videoInfos.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the list, as on a refresh; later pages append to it.
            if (pageNo == 1) {
                this.videoInfos.clear();
            }
            this.videoInfos.addAll(videoInfos);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // Null also arrives here for network, parse or server errors from the presenter, so a
            // failed first page clears the grid and shows notDataView.
            if (pageNo == 1) {
                showFinish(false);
                this.videoInfos.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                // An empty later page only finishes loading; isNextPage keeps its previous value.
                showFinish(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showToast(String text) {
    }

}
