/*
 * Shows party committee modules as a paged three-column grid. requestData asks ModuleApi for a
 * page, and the listener set in getDataFromBundle receives it. Page 1 resets the adapter's list,
 * and later pages append to it.
 */
package com.evterio.discovery.page.partycommittee;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.discovery.R;
import com.evterio.discovery.network.ModuleApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 说明：党委会界面
 *
 */

public class PartyCommitteeFragment extends BaseRecyclerViewFragment {

    private ModuleApi moduleApi;
    private PartyCommitteeAdapter adapter;
    @Override
    public void getDataFromBundle() {
        // moduleApi must exist before requestData calls it, so this setup has to run first.
        moduleApi = new ModuleApi();
        moduleApi.setListener(new ModuleApi.ModuleListener() {
            @Override
            public void onSuccess(int current,  List<ModuleModel>  modelList) {
                if (modelList != null && modelList.size() > 0) {
                    // Page 1 clears the old rows before the new ones are appended, so a refresh
                    // does not stack results.
                    if (current == 1) {
                        adapter.getShowModels().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    // hasMoreData gets the returned count together with the page number, for
                    // example 9 items on page 2.
                    hasMoreData(modelList.size(), current);

                    adapter.setShowModels(modelList);
                    adapter.notifyDataSetChanged();
                }
                else {
                    // An empty page 1 clears the list and calls requestEmpty. An empty later page
                    // passes 0 to hasMoreData and keeps the earlier rows.
                    if (current == 1) {
                        adapter.getShowModels().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        hasMoreData(0, current);
                    }
                }
            }

        });
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
        return layoutManager;
    }

    @Override
    public void requestData(int current) {
        moduleApi.queryAppModule4page(current);

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new PartyCommitteeAdapter();
        return adapter;
    }

    /**
     * Besides returning VISIBLE, this makes the back button finish the activity and sets the title
     * text through commonTitle.
     */
    @Override
    public int getTitleVisible(){
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView titleView = (TextView) commonTitle.findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("党委会");

        return View.VISIBLE;
    }
}
