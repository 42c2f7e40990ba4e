/*
 * Shows one paged list of collection items. The base recycler fragment asks for a page through
 * requestData, CollectionApi fetches it, and the listener set up in init fills the adapter and
 * reports the page state back to the base class. Title and type come from the fragment arguments:
 * the title goes into the common title bar and the type selects the list. Page 1 always replaces
 * the content, later pages append, and an empty page 1 hides the list and shows the empty state
 * instead.
 */
package com.evterio.usercenter.collection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.CollectionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class CollectionFragment extends BaseRecyclerViewFragment {

    private CollectionAdapter adapter;
    private CollectionApi collectionApi;
    private String titleStr;
    private String type;

    /**
     * Values go into arguments rather than fields so they survive fragment recreation.
     */
    public static Fragment newInstance(String title, String type) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        titleStr = getArguments().getString("title");
        type = getArguments().getString("type");
    }

    @Override
    protected boolean init() {
        collectionApi = new CollectionApi();
        collectionApi.setListener(new CollectionApi.CollectionListener() {
            @Override
            public void onSuccess(int currentPage, ArrayList<CollectionModel> list) {
                if (list != null && list.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // A non-empty page 1 is a refresh, so the old rows are cleared before the new
                    // list is added and it does not append to stale data.
                    if (currentPage == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    adapter.setData(list);
                    hasMoreData(list.size(), currentPage);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty or failed later page keeps the rows already shown and only reports
                    // zero new items through hasMoreData.
                    if (currentPage == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        hasMoreData(0, currentPage);
                    }
                }
            }
        });

        // The api and its listener are set up before the base init runs, so requestData has a
        // collectionApi to call.
        return super.init();
    }

    @Override
    public void requestData(int currentPage) {
        collectionApi.queryCollectionList(currentPage, type);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The new adapter is kept in the field that the listener in init fills.
        adapter = new CollectionAdapter();
        return adapter;
    }

    @Override
    public int getTitleVisible() {
        // Besides returning the visibility, this wires the back arrow to finish the hosting
        // activity and shows titleStr in the common title bar.
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView textView = commonTitle.findViewById(R.id.title);
        textView.setVisibility(View.VISIBLE);
        textView.setText(titleStr);
        return View.VISIBLE;
    }
}
