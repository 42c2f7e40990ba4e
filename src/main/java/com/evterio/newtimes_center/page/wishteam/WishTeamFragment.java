/*
 * Lists wish teams in pages of 10, in a browse mode or a search mode chosen by the "search"
 * argument. In browse mode, initData loads page 1 at once, and tapping the search label opens a
 * new WishTeamActivity in search mode. In search mode, nothing loads until the user presses Enter
 * in the edit box, which stores the text and reloads from page 1. requestData builds the JSON
 * query for the presenter, and queryDataListSuccess either replaces or appends to the list shared
 * with WishTeamAdapter. Tapping a team opens its details screen by team id.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.WishTeamInfo;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamContract;
import com.evterio.newtimes_center.page.wishteam.presenter.WishTeamPresenterImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WishTeamFragment extends BaseFragment<WishTeamPresenterImpl> implements WishTeamContract.WishTeamView {
    private WishTeamAdapter mAdapter;
    private TextView tvSearch;
    /**
     * Set from the arguments in initViews; it controls both which search widget is visible and
     * whether the query carries the search fields.
     */
    private boolean isSearch;
    private EditText etSearch;
    /**
     * The last search text entered. It is null until the first Enter press and is sent only in
     * search mode.
     */
    private String search;
    /**
     * The same list instance the adapter was built with, so clearing or adding here and then
     * calling notifyDataSetChanged updates the screen.
     */
    private List<WishTeamInfo> wishTeamInfos;

    public static WishTeamFragment newInstance(boolean isSearch) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("search", isSearch);
        WishTeamFragment fragment = new WishTeamFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected WishTeamPresenterImpl createPresenter() {
        return new WishTeamPresenterImpl();
    }

    @Override
    protected void initData() {
        // Search mode waits for the user's query instead of loading an unfiltered first page.
        if (!isSearch) {
            requestData();
        }
    }

    @Override
    public void requestData() {
        com.alibaba.fastjson.JSONObject jsonObject = new JSONObject();
        // pageNum is the page size and currentPage is the page number from the base class, with 1
        // as the first page.
        jsonObject.put("pageNum", 10);
        jsonObject.put("currentPage", pageNo);
        if (isSearch) {
            // Search always filters on the name field, using the typed value.
            jsonObject.put("keyWord", "name");
            jsonObject.put("keyValue", search);
        }
        mPresenter.queryActivitysList(jsonObject.toString());
    }

    @Override
    protected void initViews(View view) {
        isSearch = getArguments().getBoolean("search", false);
        tvSearch = view.findViewById(R.id.tv_search_wish);
        etSearch = view.findViewById(R.id.et_search_wish);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds an 8dp gap, converted to pixels, below each item.
                outRect.bottom = DPUtils.dp2px(8);
            }
        });
        wishTeamInfos = new ArrayList<>();
        mAdapter = new WishTeamAdapter(R.layout.item_wish_team, wishTeamInfos);
        mRecyclerView.setAdapter(mAdapter);
        // Search mode shows the edit box; browse mode shows the tappable label instead.
        if (isSearch) {
            tvSearch.setVisibility(View.GONE);
            etSearch.setVisibility(View.VISIBLE);
        } else {
            tvSearch.setVisibility(View.VISIBLE);
            etSearch.setVisibility(View.GONE);
        }
        setLisenter();
    }

    private void setLisenter() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate screen in search mode rather than switching this fragment.
                WishTeamActivity.launch(getActivity(),
                        true);
            }
        });
        mAdapter.setCallBack(new WishTeamAdapter.CallBack() {
            @Override
            public void clickItem(WishTeamInfo teamInfo) {
                WishTeamDetailsActivity.launch(getActivity(), teamInfo.getTeamId());
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //修改回车键功能
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        search = etSearch.getText().toString();
                        pageNo = 1;
                        requestData();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmet_news_times_center_wish;
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        // A failure on the first page shows the error view inside the adapter. A failure on a
        // later page only calls showToast with the network-error string.
        if (pageNo == 1) {
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void queryDataListSuccess(List<WishTeamInfo> list) {
        if (list != null && list.size() > 0) {
            // A page of 10 or more items marks that a next page may exist: 10 items gives true, 9
            // gives false.
            isNextPage = list.size() >= 10 ? true : false;
            // Page 1 scrolls to the top and replaces the list; later pages are appended.
            if (pageNo == 1) {
                mRecyclerView.scrollToPosition(0);
                wishTeamInfos.clear();
            }
            wishTeamInfos.addAll(list);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page clears the adapter's data and shows the no-data view. An empty
            // later page just ends loading with showFinish(true).
            if (pageNo == 1) {
                showFinish(false);
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }
    }
}
