/*
 * Shows a paged two-column staggered list of short videos, and the position argument selects the
 * feed. initViews builds the recycler, the adapter over the videoInfos list, the spacing and the
 * click handler. initData then reads position, shows a loading view, resets to page 1 and requests
 * data; it needs initViews to have run first because it uses mAdapter. Results come back through
 * queryShortVideoListSuccess, which replaces the list on page 1 and appends on later pages. A
 * click stores the list state in ShortVideoSession and opens the detail tab activity.
 */
package com.evterio.shortvideo.focuslist;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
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

public class ShortVideoListFragment extends BaseFragment<ShortVideoListPresenter> implements ShortVideoListConst.ShortVideoView {

    private List<DynamicInfo> videoInfos;
    private ShortVideoListAdapter mAdapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    /**
     * The feed index travels in the fragment arguments, and initData reads it back from there.
     */
    public static ShortVideoListFragment newInstance(int position) {
        ShortVideoListFragment fragment = new ShortVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ShortVideoListPresenter createPresenter() {
        return new ShortVideoListPresenter();
    }
    /**
     * 0 selects the followed feed and any other value the square. The click listener's own
     * position parameter shadows this field, which is why that listener uses
     * ShortVideoListFragment.this.position.
     */
    private int position = 0;
    @Override
    protected void initData() {
        position = 0;
        if (getArguments() != null) {
            position = getArguments().getInt("position", 0);
        }
        // The loading layout is the empty view until the first response arrives and replaces it or
        // fills the list.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        requestData();
    }

    @Override
    public void showToast(String text) {

    }
    /**
     * Page size, which queryShortVideoListSuccess also uses as the threshold for whether another
     * page exists.
     */
    private int pageCount = 10;
    @Override
    public void requestData() {
        // Both feeds send the same keys. For page 2 of feed 0 the body is
        // {"currentPage":"2","pageNum":"10","articleType":"4"}, sent as a JSON string; the square
        // feed sends them as a map.
        if (position == 0) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("currentPage", String.valueOf(pageNo));
            jsonObject.put("pageNum", String.valueOf(pageCount));
            jsonObject.put("articleType", "4");
            mPresenter.queryShortVideoFocusList(jsonObject.toString());
        } else {
            Map<String,String> maps = new HashMap<>();
            maps.put("currentPage", String.valueOf(pageNo));
            maps.put("pageNum", String.valueOf(pageCount));
            maps.put("articleType", "4");
            mPresenter.queryShortVideoSquareList(maps);
        }
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setAnimation(null);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the manager does not rebalance columns by itself. The scroll
        // listener below does it, by invalidating span assignments when scrolling stops and
        // position 1 is the first fully visible item in either column.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The array has two slots, one per span, matching the span count of 2.
                int[] firstVisibleItemPositions = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItemPositions);
                // 滚动停止且回到顶部附近时重新分配瀑布流的列
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisibleItemPositions[0] == 1 || firstVisibleItemPositions[1] == 1) {
                        staggeredGridLayoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        videoInfos = new ArrayList<>();
        mAdapter = new ShortVideoListAdapter(getActivity(), R.layout.sv_shortvideo_list_item_layout, videoInfos);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //设置item与item之间的间隔
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // Items in the first column get a 2dp right gap, items in the second get none, and
                // every item gets 2dp below it.
                int index = layoutParams.getSpanIndex();
                if (index % 2 == 0) {
                    //第一列
                    outRect.right = DPUtils.dp2px(2);
                } else {
                    outRect.right = 0;
                }
                outRect.bottom = DPUtils.dp2px(2);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hands the current list, the tapped index and the page number to the session so
                // the detail screen can continue from them.
                ShortVideoSession.getInstance().setPlayList(videoInfos);
                ShortVideoSession.getInstance().setCurrentPosition(position);
                ShortVideoSession.getInstance().setPageNum(pageNo);
                // The session uses 1 for the followed feed and 2 for the square.
                ShortVideoSession.getInstance().setPage(ShortVideoListFragment.this.position == 0 ? 1 : 2);
                Intent intent = new Intent(getActivity(), ShortVideoDetailTabActivity.class);
                getActivity().startActivity(intent);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void queryShortVideoListSuccess(List<DynamicInfo> videoInfoList) {
        // Fewer results than pageCount marks the last page; for example, 7 of 10 sets isNextPage
        // false.
        if (videoInfoList != null &&  videoInfoList.size() > 0) {
            if (videoInfoList.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                videoInfos.clear();
            }
            // The insert start is captured before appending. For example, 10 existing items plus
            // 10 new ones give notifyItemRangeInserted(10, 10).
            int position = videoInfos.size();
            videoInfos.addAll(videoInfoList);
            if (pageNo == 1) {
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.notifyItemRangeInserted(position, videoInfoList.size());
            }
            showFinish(true);
        } else {
            // A null or empty result on page 1 clears the list and shows notDataView; on later
            // pages it only ends loading.
            if (pageNo == 1) {
                showFinish(false);
                videoInfos.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
