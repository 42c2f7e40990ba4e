/*
 * Shows the paged label list for one module and reloads it for search keywords. requestData asks
 * LabelApi for labels in the module of the word type "机构贴", filtered by the current searchKey. The
 * listener set up in getDataFromBundle merges each page into BranchAdapter and reports paging
 * state to BaseRecyclerViewFragment.
 */
package com.evterio.discovery.page.branch;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.ModuleTypeManger;
import com.evterio.base.business.model.LabelModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.discovery.R;
import com.evterio.discovery.network.LabelApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class BranchFragment extends BaseRecyclerViewFragment {

    private String moduleId;
    private BranchAdapter branchAdapter;
    private LabelApi labelApi;
    private String searchKey;

    public static BranchFragment newInstance(String id){
        BranchFragment fragment = new BranchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("moduleId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        // Arguments exist only when the fragment comes from newInstance; without setArguments,
        // getArguments() returns null here.
        moduleId = getArguments().getString("moduleId");
        labelApi = new LabelApi();
        labelApi.setListener(new LabelApi.ModuleListener() {
            @Override
            public void onSuccess(int pageNo, List<LabelModel> moduleModels) {
                if(moduleModels != null && moduleModels.size() > 0){
                    // Page 1 replaces the list rather than extending it: the old items are cleared
                    // first because setLabelModels only appends. Later pages are appended, and
                    // their size goes to hasMoreData.
                    if(pageNo == 1){
                        branchAdapter.getLabelModels().clear();
                        branchAdapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    branchAdapter.setLabelModels(moduleModels);
                    hasMoreData(moduleModels.size(), pageNo);
                    branchAdapter.notifyDataSetChanged();
                }else{
                    // An empty or failed first page clears the list and shows the empty state,
                    // while an empty later page reports zero items for that page.
                    if(pageNo == 1){
                        branchAdapter.getLabelModels().clear();
                        branchAdapter.notifyDataSetChanged();
                        requestEmpty();
                    }else{
                        hasMoreData(0, pageNo);
                    }
                }
            }
        });
    }

    @Override
    public int getTitleVisible() {
        // 配置返回按钮
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //配置标题
        TextView title = commonTitle.findViewById(R.id.title);
        title.setText("党支部");
        // Returning GONE hides the fragment's own title bar, so the back handler and title set
        // above sit on a hidden bar, and the activity's toolbar is what the user sees.
        return View.GONE;
    }

    @Override
    public void requestData(int currentPage) {

        labelApi.queryAppModule4pageById(searchKey, ModuleTypeManger.getWordType("机构贴"), moduleId,currentPage);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        branchAdapter = new BranchAdapter();
        return branchAdapter;
    }

    public void search(String key){
        // The key is stored so that later calls to requestData reuse the same filter; an empty key
        // falls back to the label-type filter.
        searchKey = key;
        requestData(1);
    }

}
