/*
 * Builds the convenience-services screen: a toolbar with a title and left button, plus a
 * RecyclerView whose adapter gets its rows when a label query returns. onCreateView sets up the
 * views first and then starts the query, so the adapter already exists when results arrive. The
 * listener supplies a hot-platform row followed by a service grid row whose labels begin with
 * three fixed entries. The lifecycle overrides only forward events to the analytics auto-track
 * helper.
 */
package com.evterio.discovery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.LabelModel;
import com.evterio.base.utils.DPUtils;
import com.evterio.discovery.model.DiscoveryShowModel;
import com.evterio.discovery.network.LabelApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends Fragment {

    private RecyclerView recyclerView;
    private DiscoveryAdapter adapter;
    /**
     * Created in onCreateView; moduleListener is a field initialised at construction, so it is
     * already set when handed to this object.
     */
    private LabelApi moduleApi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dis_fragment_discovery_layout,container,false);
        initTitle(view);
        initViews(view);
        moduleApi = new LabelApi();
        moduleApi.setListener(moduleListener);
        // Asks for the 便民服务 module, page 1; the result arrives in moduleListener.onSuccess.
        moduleApi.queryAppModule4page("便民服务", 1);
        return view;
    }

    private LabelApi.ModuleListener moduleListener = new LabelApi.ModuleListener() {
        @Override
        public void onSuccess(int code, List<LabelModel> models) {
            // Row order is fixed: type 1 (hot platforms) first, then type 3 (service grid).
            List<DiscoveryShowModel> mList = new ArrayList<>();
            DiscoveryShowModel hotModel = new DiscoveryShowModel();
            hotModel.setType(DiscoveryShowModel.TYPE_HOT_PLATFORM);
            mList.add(hotModel);

            // A null result still produces a grid, holding just the three fixed services.
            if(models == null){
                models = new ArrayList<>();
            }
            addFixServices(models);
            DiscoveryShowModel selectServiceModel = new DiscoveryShowModel();
            selectServiceModel.setType(DiscoveryShowModel.TYPE_CONVENIENCE_SERVICES);
            selectServiceModel.setModuleModels(models);
            mList.add(selectServiceModel);
            // The adapter keeps this list on the first call and appends to it on later ones;
            // notifyDataSetChanged makes the RecyclerView rebind every row.
            adapter.setShowModels(mList);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Inserts three fixed labels ahead of the fetched ones; the road-traffic entry is placed at
     * index 1 after the second-hand entry already went there, so the final order is 报料 (1), 实时路况
     * (3), 二手交易 (2), then the fetched labels.
     */
    private void addFixServices(List<LabelModel> models) {

        LabelModel pailModel = new LabelModel();
        pailModel.setBusiness_type(1);
        pailModel.setLabelName("报料");
        models.add(0,pailModel);
        LabelModel secondhandModel = new LabelModel();
        secondhandModel.setBusiness_type(2);
        secondhandModel.setLabelName("二手交易");
        models.add(1,secondhandModel);

        LabelModel roadModel = new LabelModel();
        roadModel.setBusiness_type(3);
        roadModel.setLabelName("实时路况");
        models.add(1,roadModel);
    }

    private void initViews(View rootView) {
         recyclerView = rootView.findViewById(R.id.recyclerView);
         // A vertical linear layout makes each show model one full-width row.
         LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
         recyclerView.setLayoutManager(layoutManager);
         adapter = new DiscoveryAdapter();
        recyclerView.setAdapter(adapter);
    }


    private void initTitle(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // The toolbar takes the app's main colour from MainColorUtils.
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        toolbar.setNavigationIcon(R.drawable.trans_bg);

        ImageView leftButton = rootView.findViewById(R.id.leftButton);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.base_title_left_image);
        // The casts here and for the title assume both views sit in a RelativeLayout.
        RelativeLayout.LayoutParams btnLayoutParams = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
        btnLayoutParams.width = DPUtils.dp2px(30);
        btnLayoutParams.leftMargin = DPUtils.dp2px(20);
        btnLayoutParams.height = DPUtils.dp2px(30);
        leftButton.setLayoutParams(btnLayoutParams);

        TextView titleTV = rootView.findViewById(R.id.title);
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("便民区");
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleTV.getLayoutParams();
        // Aligned to the parent's left at 60dp, which clears the button's 20dp margin plus 30dp
        // width with 10dp to spare.
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleLayoutParams.leftMargin = DPUtils.dp2px(60);
        titleTV.setLayoutParams(titleLayoutParams);
        int padding = DPUtils.dp2px(2);
        leftButton.setPadding(padding,0,0,0);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle override calls super first and then reports the event to the analytics
        // helper; none adds other behaviour.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
