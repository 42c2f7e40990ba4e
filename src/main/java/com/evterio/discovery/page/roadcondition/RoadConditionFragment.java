/*
 * Runs the paged road-condition list on top of BaseRecyclerViewFragment. requestData passes a page
 * number to RoadConditionApi, and the listener set in getDataFromBundle fills the shared adapter
 * and reports loaded, empty or no-more state back through the base class methods. onResume writes
 * a count recorded in ViewCountApi back into the post the user opened.
 */
package com.evterio.discovery.page.roadcondition;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.discovery.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RoadConditionFragment extends BaseRecyclerViewFragment {

    /**
     * Created in getDataFromBundle; requestData needs it to exist already.
     */
    private RoadConditionApi roadConditionApi;
    /**
     * Set by getAdapter and used by the listener and onResume, so the adapter must exist before
     * any page result arrives.
     */
    private RoadConditionAdapter adapter;

    @Override
    public void getDataFromBundle() {
        roadConditionApi = new RoadConditionApi();
        roadConditionApi.setListener(new RoadConditionApi.NoteListener() {
            @Override
            public void onSuccess(int page, List<PostModel> mModels) {
                if (mModels != null && mModels.size() > 0) {
                    // A non-empty first page replaces the old rows, so a refresh does not append
                    // to what was already shown.
                    if (page == 1) {
                        adapter.getLabelModels().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    hasMoreData(mModels.size(), page);
                    adapter.setLabelModels(mModels);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty or failed first page clears the list and shows the empty state; on
                    // a later page it only reports that zero more items came.
                    if (page == 1) {
                        adapter.getLabelModels().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        hasMoreData(0, page);
                    }
                }
            }
        });
    }

    @Override
    public void requestData(int pageNo) {
        roadConditionApi.queryPost4page(pageNo);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new RoadConditionAdapter();
        return adapter;
    }

    @Override
    public int getTitleVisible() {
        // The navigation button closes the host activity.
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView title = commonTitle.findViewById(R.id.title);
        title.setText("实时路况");
        return View.VISIBLE;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets a 10dp top gap, which spaces the rows without
                // adding a gap above the list.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DPUtils.dp2px(10);
                }
            }
        };
    }

    @Override
    public boolean isNeedItemDecoration() {
        return true;
    }

    @Override
    public void onResume(){
        super.onResume();
        // The position is the one stored by the adapter's click handler; reset afterwards clears
        // it so the update is applied only once.
        if(ViewCountApi.getInstance().isRefreshItem() && ViewCountApi.getInstance().getItemPosition()>-1) {
            int position = ViewCountApi.getInstance().getItemPosition();
            List<PostModel> postModels = adapter.getLabelModels();
            PostModel postModel = postModels.get(position);
            postModel.setLikeNum(ViewCountApi.getInstance().getViewCount());
            postModels.set(position, postModel);
            ViewCountApi.getInstance().reset();
        }
    }
}
