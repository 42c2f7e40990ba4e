/*
 * Shows a paged list of image-text posts for the id passed to newInstance. It fetches pages over
 * HTTP GET and merges them into the adapter's list, skipping posts whose ids were already added.
 * When scrolling stops, being at the top reloads page 1, and being at the bottom requests the next
 * page if the last page was full. When a request fails or returns an error code while currentPage
 * is 1, loop schedules a retry through mHandler after 4 seconds. Scrolling upward sets canceled
 * and clears pending retries, and any response that arrives while canceled is set is dropped.
 */
package com.evterio.news.page.imgtext;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.EmptyDataView;
import com.evterio.news.R;
import com.evterio.news.model.ImageTextInfoModel;
import com.evterio.news.model.ImageTextResult;
import com.evterio.news.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageTextFragment extends Fragment {

    private static final String ID = "ID";
    private RecyclerView recyclerView;
    private EmptyDataView emptyDataView;
    private ImageTextAdapter adapter;

    /**
     * Ids of posts already in the list; each new result is checked here with a linear scan to
     * avoid duplicates.
     */
    private List<String> map;
    /**
     * Reusable buffer for new page-1 posts that must go to the top of the list.
     */
    private List<ImageTextInfoModel> newDatas;
    private String id;
    /**
     * Last page requested by scrolling down; reloading page 1 from the top does not change it.
     */
    private int currentPage = 1;
    /**
     * A response with fewer results than this means there is no further page.
     */
    private static int pageSize=10;

    /**
     * Any message re-requests the page in currentPage; loop is the only sender.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            requestData(currentPage);
        }
    };

    /**
     * 只能在ScrollChanged回调方法中操作
     */
    private boolean canceled = false;
    /**
     * Set by managerList from the size of each non-empty response; starts false, so no next page
     * is requested before data has arrived.
     */
    private boolean hasMore = false;


    public static ImageTextFragment newInstance(String id) {
        ImageTextFragment fragment = new ImageTextFragment();
        Bundle args = new Bundle();
        args.putString(ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_livedetail_imagetext_layout, container, false);
        id = getArguments().getString(ID);

        map = new ArrayList<String>();

        initViews(view);

        // Loads the first page as soon as the view exists.
        requestData(1);

        addListener();

        return view;
    }

    private void addListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("=====scroll", "----dy：" + dy);
                // A negative dy means the list moved toward the top. This drops any pending retry
                // and makes responses already in flight be ignored; any other scroll clears the
                // flag.
                if(dy < 0) {
                    mHandler.removeCallbacksAndMessages(null);
                    canceled = true;
                } else {
                    canceled = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    Log.e("=====scroll", newState + "----顶部：" + recyclerView.canScrollVertically(-1) + "---底部：" + recyclerView.canScrollVertically(1));
                    int first = manager.findFirstVisibleItemPosition();
                    int last = manager.findLastVisibleItemPosition();
                    int total = manager.getItemCount();

                    Log.e("=====scroll", newState + "----first：" + first + "----last：" + last + "----total：" + total);

                    // The top check comes first, so a list short enough to show item 0 and the
                    // last item together always reloads page 1 and never pages forward.
                    if(first == 0) {
                        canceled = false;
                        requestData(1);
                    } else if(last == total-1) {
                        // Clears a pending retry before paging, so a delayed page-1 retry cannot
                        // run alongside the next-page request.
                        if (mHandler != null && mHandler.hasMessages(0)) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        if(hasMore) {
                            currentPage++;
                            requestData(currentPage);
                        }
                    }
                }
            }
        });
    }

    private void initViews(View view) {
        emptyDataView = (EmptyDataView) view.findViewById(R.id.imagetext_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        adapter = new ImageTextAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The parameter shadows the field: the page sent is the argument, while a retry from loop uses
     * the field.
     */
    public void requestData(final int currentPage) {
        String url = Api.queryPictextList();
        Map<String, String> params = new HashMap<>();
        params.put("token", "TOKEN");
        params.put("pid", id);
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageNum", String.valueOf(pageSize));
        Log.d("TAG", "/queryPictextList" + currentPage);
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                //请求成功
                //刷新列表
                emptyDataView.setVisibility(View.GONE);

                Log.d("TAG", "/queryPictextList" + String.valueOf(data));
                if (canceled) return;

                ImageTextResult imageTextResult = JSON.parseObject(data, ImageTextResult.class);
                if (imageTextResult != null) {
                    // A non-zero code or missing data is treated like a network error and may
                    // schedule a retry.
                    if (imageTextResult.getCode() != 0 || imageTextResult.getData() == null) {
                        loop();
                    } else {
                        managerList(imageTextResult.getData().getResults(), currentPage);
                    }
                } else {
                    loop();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                if (canceled) return;
                loop();
            }
        });
    }

    /**
     * On page 1, new posts are each inserted at index 0 of newDatas, reversing them, and then each
     * is inserted at index 0 of the list, reversing again. For example, new A,B over existing C
     * gives newDatas B,A and then the list A,B,C. Later pages append in server order.
     */
    private void managerList(List<ImageTextInfoModel> datas, int currentPage) {

        List<ImageTextInfoModel> delegate = adapter.getDatas();

        if(newDatas == null) newDatas = new ArrayList<ImageTextInfoModel>();
        else newDatas.clear();

        if (datas != null && datas.size() > 0) {

            int oldSize = delegate.size();

            synchronized (delegate) {
                // Exactly 10 results sets hasMore true; 7 sets it false.
                if(datas.size() < pageSize) hasMore = false;
                else hasMore = true;
                for(ImageTextInfoModel model : datas) {
                    if(!map.contains(model.getPicTextId())) {
                        map.add(model.getPicTextId());
                        if(currentPage == 1) {
                            newDatas.add(0, model);
                        } else {
                            delegate.add(model);
                        }
                    }
                }
                for(ImageTextInfoModel model : newDatas) {
                    delegate.add(0, model);
                }
            }

            int newSize = delegate.size();

            // Redraws only when something was added, so a page made up only of duplicates causes
            // no refresh.
            if(newSize > oldSize)
                adapter.notifyDataSetChanged();

        } else if (this.currentPage == 1 && delegate.size() == 0) {
            emptyDataView.setVisibility(View.VISIBLE);
            emptyDataView.setTvContent("暂无图文直播相关数据");
        }
    }

    /**
     * Retries only while the field currentPage is 1. The hasMessages check keeps at most one retry
     * pending.
     */
    private void loop() {
        if (currentPage == 1 && mHandler != null) {
            if (!mHandler.hasMessages(0)) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(0, 4*1000);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending retries so none of them fires a request after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards visibility changes to the analytics SDK.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Forwards resume to the analytics SDK.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forwards view creation to the analytics SDK.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the visible-hint change to the analytics SDK.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
