/*
 * Shows one tab's TV channel list page by page and tracks which item is playing. getDataFromBundle
 * reads the tab and item ids, creates the TvListApi with this fragment as its listener and
 * registers with EventBus. requestData asks that API for a page, and loadSucceess or loadFailed
 * feed the result into the adapter and the base class's paging state. Tapping a different item
 * moves the playing mark and posts the tapped TvItemModel on EventBus.
 */
package com.evterio.tvandradio;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.tvandradio.adapter.TvListAdapter;
import com.evterio.tvandradio.model.TvItemModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChangeTvListFragment extends BaseRecyclerViewFragment implements
        TvListApi.GetTvListListener {
    private TvListApi tvListApi;

    private TvListAdapter adapter;

    private static final String TAB_ID = "tab_id";
    private static final String ITEM_ID = "item_id";

    private String tabId;
    private String itemId;

    /**
     * Stores both ids in the arguments bundle, where getDataFromBundle reads them back.
     */
    public static ChangeTvListFragment newInstance(String tabId, String itemId) {
        ChangeTvListFragment fragment = new ChangeTvListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAB_ID, tabId);
        bundle.putString(ITEM_ID, itemId);
        fragment.setArguments(bundle);
        return fragment;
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
        ARouter.getInstance().inject(this);
        tabId = getArguments().getString(TAB_ID);
        itemId = getArguments().getString(ITEM_ID);
        tvListApi = new TvListApi();
        tvListApi.setListListener(this);
        // The isRegistered guard stops a repeated call from registering twice, which EventBus
        // rejects; onDestroy balances this with unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void requestData(int page) {
        // Page size is fixed at 10 and the page number is sent as a string, e.g. page 2 gives
        // currentPage "2"; the tab id selects which list is returned.
        Map params = new HashMap();
        params.put("currentPage", page + "");
        params.put("pageNum", "10");
        params.put("id", tabId);
        tvListApi.queryLive4page(params, page);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new TvListAdapter(getActivity());
        adapter.setCallBack(new TvListAdapter.CallBack() {
            @Override
            public void onClickItem(TvItemModel model, int position) {
                // Only a tap on an item other than the current one acts: the adapter gets the old
                // id and the new position, then itemId moves to the tapped item and the model is
                // broadcast.
                if (!itemId.equals(model.get_id())) {
                    adapter.updatePlayItem(itemId, position);
                    itemId = model.get_id();
                    EventBus.getDefault().post(model);
                }
            }
        });
        return adapter;
    }

    @Override
    public void loadFailed(int page) {
        // A failed first page empties the list and shows the network error view; a failed later
        // page keeps the loaded rows and reports zero items for that page to the paging logic.
        if (page == 1) {
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
            requestNetError();
        } else {
            parsePageDataHome(0, page);
        }
    }

    @Override
    public void loadSucceess(int page, List<TvItemModel> tvItemModels) {
        if (tvItemModels != null && tvItemModels.size() > 0) {
            // Each returned item's play flag is set from whether its id equals itemId, so the
            // playing channel stays marked on every page.
            for (int i = 0; i < tvItemModels.size(); i++) {
                if (itemId.equals(tvItemModels.get(i).get_id())) {
                    tvItemModels.get(i).setPlay(true);
                } else {
                    tvItemModels.get(i).setPlay(false);
                }
            }
            // On the first page the loading state is completed and old rows are cleared before the
            // new models go in.
            if (page == 1) {
                requestComplete();
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
            }
            parsePageDataHome(tvItemModels.size(), page);
            adapter.setModels(tvItemModels);
            adapter.notifyDataSetChanged();
        } else {
            // An empty first page shows the empty view; an empty later page is reported as zero
            // items.
            if (page == 1) {
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
                requestEmpty();
            } else {
                parsePageDataHome(0, page);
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
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean isNeedItemDecoration() {
        return super.isNeedItemDecoration();
    }

    @Subscribe
    public void onRefresh(RefreshEvent refreshEvent) {
    }
}
