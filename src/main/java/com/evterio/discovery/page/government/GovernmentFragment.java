/*
 * Shows a paged list of labels fetched through LabelApi under a fixed module name, using
 * GovernmentAdapter inside the BaseRecyclerViewFragment frame. The LabelApi callback set up in
 * getDataFromBundle writes into the adapter made by getAdapter, so that adapter must exist before
 * the first response arrives. Each page's labels are wrapped as item rows. Page one replaces the
 * rows and later pages append, while requestComplete, requestEmpty and hasMoreData report the
 * paging state to the base class. getTitleVisible also sets the title and a back action that
 * finishes the host activity.
 */
package com.evterio.discovery.page.government;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.discovery.R;
import com.evterio.discovery.model.GovernmentShowModel;
import com.evterio.discovery.network.LabelApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class GovernmentFragment extends BaseRecyclerViewFragment {

    private GovernmentAdapter adapter;
    private LabelApi moduleApi;

    @Override
    public void getDataFromBundle() {
        moduleApi = new LabelApi();
        moduleApi.setListener(new LabelApi.ModuleListener() {
            @Override
            public void onSuccess(int pageNo,List<LabelModel> list) {
                //拿到数据
                if (list != null && list.size() > 0) {
                    // Each label becomes one TYPE_ITEM row, and this path never creates a header
                    // row.
                    List<GovernmentShowModel> models = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        GovernmentShowModel showModel = new GovernmentShowModel();
                        // 2: item view type
                        showModel.setType(GovernmentShowModel.TYPE_ITEM);
                        showModel.setLabelModel(list.get(i));
                        models.add(showModel);
                    }
                    // Page one acts as a refresh. Old rows are cleared first, then the new ones
                    // are appended below, so reloading does not repeat earlier pages.
                    if (pageNo == 1) {
                        adapter.getShowModels().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    // Passes this page's label count and page number, so the base class can judge
                    // whether more pages follow.
                    hasMoreData(list.size(), pageNo);
                    adapter.setShowModels(models);
                    adapter.notifyDataSetChanged();
                } else {
                    // A null or empty first page shows the empty state. An empty later page
                    // reports zero rows, which marks the end of the data.
                    if (pageNo == 1) {
                        adapter.getShowModels().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        hasMoreData(0, pageNo);
                    }
                }

            }
        });
    }

    @Override
    public void requestData(int page) {
        // The module name sent here is the same literal that getTitleVisible shows as the title.
        moduleApi.queryAppModule4page("政风行风", page);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new GovernmentAdapter();
        return adapter;
    }

    @Override
    public int getTitleVisible() {
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The back action closes the whole host activity, not just this fragment.
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        commonTitle.findViewById(R.id.title).setVisibility(View.VISIBLE);
        TextView textView = commonTitle.findViewById(R.id.title);
        textView.setText("政风行风");
        return 0;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Each row gets a 1dp gap below it and none on the other sides, which leaves a thin line
        // between rows.
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
                outRect.bottom = DPUtils.dp2px(1);
            }
        };
    }

    @Override
    public boolean isNeedItemDecoration() {
        return true;
    }
}
