/*
 * Lists followed hosts page by page. initViews wires the RecyclerView, the header/footer control
 * and the next-page control, registers this fragment as the paging listener and collectionListener
 * on CollectionApi, then requests page 1. Results arrive in collectionListener: page 1 clears the
 * list and later pages append to it. onResume refreshes one row when FocusStateChageUtil reports a
 * follow change made on the host detail page.
 */
package com.evterio.usercenter.focus.subfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.usercenter.R;
import com.evterio.usercenter.collection.CollectionApi;
import com.evterio.usercenter.model.CollectionModel;

import java.util.ArrayList;

/**
 * 我的主播关注
 */
public class MasterFocusFragment extends BasePageFragment implements NextPageControl.Listener{
    private RecyclerView recyclerView;
    private MasterFocusListAdapter focusListAdapter;

    private NextPageControl nextPageControl;
    private HFRecyclerControl hfRecyclerControl;
    private CollectionApi collectionApi;
    /**
     * Must equal the page tag MastItemView records on click, or onResume ignores the change.
     */
    private String page  = "master";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_myfocus_listfragment_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        focusListAdapter = new MasterFocusListAdapter();
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, focusListAdapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        collectionApi = new CollectionApi();
        collectionApi.setListener(collectionListener);
        // Pages are numbered from 1, and the listener treats page 1 as a refresh.
        requestNextPageData(1);
    }

    @Override
    public void requestNextPageData(int currentPage) {
        // NextPageControl calls this when more rows are needed; initViews also calls it once
        // directly for page 1.
        collectionApi.queryCollectionList(currentPage, CollectionApi.TYPE_PEOPLE);
    }

    private CollectionApi.CollectionListener collectionListener = new CollectionApi.CollectionListener() {
        @Override
        public void onSuccess(int requestPage, ArrayList<CollectionModel> data) {
            if (data != null && data.size() > 0) {
                if (requestPage == 1) {
                    // The list is cleared only when rows arrive, so a refresh that returns nothing
                    // keeps the old rows on screen.
                    focusListAdapter.getDatas().clear();
                }
                // The received count and the page number go to NextPageControl before the rows are
                // appended.
                nextPageControl.parsePageData(data.size(), requestPage);
                focusListAdapter.setDatas(data);
                focusListAdapter.notifyDataSetChanged();
            } else {
                // An empty later page reports 0 rows. An empty first page reports nothing and
                // leaves the list as it was.
                if (requestPage != 1) {
                    nextPageControl.parsePageData(0, requestPage);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //关注状态在详情页发生了修改，刷新对应条目
        if(FocusStateChageUtil.getInstance().isFocusStateChange() && page.equals(FocusStateChageUtil.getInstance().getPage())){
            // The flag is cleared first, so each change is applied on one resume only.
            FocusStateChageUtil.getInstance().setFocusStateChange(false);
            // The position is the one MastItemView stored at bind time, and it indexes the
            // adapter's list directly.
            focusListAdapter.getDatas().get(FocusStateChageUtil.getInstance().getPosition()).setFocus(FocusStateChageUtil.getInstance().isCurrentFocusState());
            focusListAdapter.notifyItemChanged(FocusStateChageUtil.getInstance().getPosition());
        }
    }
}
