/*
 * Shows one tab's paged channel list by overriding hooks of BaseRecyclerViewFragment.
 * getDataFromBundle reads the arguments that newInstance stored, creates TvListApi with this
 * fragment as its listener, and registers on EventBus. requestData asks for pages of 10 for tabId.
 * loadSucceess and loadFailed update the adapter and the base class's page state. Tapping a row
 * opens WatchTvActivity, and a RefreshEvent refreshes only the instance whose position matches
 * RippleApi's tab position.
 */
package com.evterio.tvandradio;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.tvandradio.adapter.TvListAdapter;
import com.evterio.tvandradio.model.TvItemModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TvListFragment extends BaseRecyclerViewFragment implements TvListApi.GetTvListListener {
    private static final String TYPE_NAME = "type_name";
    private static final String TAB_ID = "tab_id";
    private static final String TAB_POSITION = "tab_position";
    private TvListAdapter adapter;
    private TvListApi tvListApi;
    private String tabId;
    private String typeName;
    /**
     * Set by the parent TvHomeFragment; called with the first item of each non-empty page.
     */
    private LoadTvInfoCallback callback;
    private int position;

    public static TvListFragment newInstance(String typeName, String tabId, int position) {
        TvListFragment tvListFragment = new TvListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_NAME, typeName);
        bundle.putString(TAB_ID, tabId);
        bundle.putInt(TAB_POSITION, position);
        tvListFragment.setArguments(bundle);
        return tvListFragment;
    }

    @Override
    protected void addAction() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }


    @Override
    public void getDataFromBundle() {
        //路由初始化
        ARouter.getInstance().inject(this);
        tabId = getArguments().getString(TAB_ID);
        typeName = getArguments().getString(TYPE_NAME);
        position = getArguments().getInt(TAB_POSITION);
        // The API object is created here, so requestData relies on getDataFromBundle having run
        // first; otherwise tvListApi is null.
        tvListApi = new TvListApi();
        tvListApi.setListListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void requestData(final int pageNo) {
        Map<String, String> params = new HashMap<>();
        // Page numbers are sent as text, so page 3 becomes "3". pageNum is fixed at 10 items per
        // page.
        params.put("currentPage", "" + pageNo);
        params.put("pageNum", "" + 10);
        params.put("id", tabId);
        tvListApi.queryLive4page(params, pageNo);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // A new adapter is created and stored in the field on each call. The load callbacks use
        // this field, so they need getAdapter to have run first.
        adapter = new TvListAdapter(getActivity());
        adapter.setCallBack(new TvListAdapter.CallBack() {
            @Override
            public void onClickItem(TvItemModel itemModel, int position) {
                WatchTvActivity.launch(getContext(), itemModel, tabId);
            }
        });
        return adapter;
    }

    /**
     * If page 1 fails, the list is cleared and the network-error state is shown. If a later page
     * fails, 0 items are reported to parsePageDataHome and the rows already loaded stay.
     */
    @Override
    public void loadFailed(int pageNo) {
        if (pageNo == 1) {
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
            requestNetError();
        } else {
            parsePageDataHome(0, pageNo);
        }
    }

    @Override
    public void loadSucceess(final int pageNo, final List<TvItemModel> items) {
        if (null != items && items.size() > 0) {
            //栏目类型为广播或电视台
            for (int i = 0, len = items.size(); i < len; i++) {
                // Each item is tagged with this tab's typeName, so later code that branches on
                // "tv" or "radio" sees the tab's type.
                items.get(i).setTypeName(typeName);
            }
            // On page 1 the old rows are cleared after requestComplete, before the new items are
            // set.
            if (pageNo == 1) {
                requestComplete();
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
            }
            // Receives this page's item count, for example 10 for a full page.
            parsePageDataHome(items.size(), pageNo);
            adapter.setModels(items);
            adapter.notifyDataSetChanged();
            if (null != callback) {
                // Fires on every successful page, not just the first, always with that page's
                // first item.
                callback.loadTvInfo(items.get(0));
            }
        } else {
            // An empty first page shows the empty state. An empty later page reports 0 items, the
            // same as a failed later page.
            if (pageNo == 1) {
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
                requestEmpty();
            } else {
                parsePageDataHome(0, pageNo);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getDataFromBundle.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isNeedItemDecoration() {
        return super.isNeedItemDecoration();
    }

    /**
     * RefreshEvent reaches every registered list. Only the list whose position equals RippleApi's
     * tab position refreshes. Example: lists at positions 0, 1 and 2 with tab position 1, so only
     * the second one refreshes.
     */
    @Subscribe
    public void onRefresh(RefreshEvent event) {
        if (position == RippleApi.getInstance().getTabPosition()) {
            startRefresh();
        }
    }

    public void setCallback(LoadTvInfoCallback callback) {
        this.callback = callback;
    }

    public interface LoadTvInfoCallback {
        void loadTvInfo(TvItemModel itemBean);
    }
}
