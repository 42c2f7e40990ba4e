/*
 * Pages live-room notices for the room id passed to newInstance into a NoticesAdapter. requestData
 * asks for a page with a fixed pageNum of 10 and reports the returned count to hasMoreData. On
 * page 1 it clears the old rows first, so a refresh replaces the list rather than extending it. A
 * failed parse, a non-zero code or a network error ends the request and reports a count of 0.
 * getAdapter must have created the adapter before any response arrives, because the callback uses
 * it.
 */
package com.evterio.news.page.notice;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.model.NoticesResult;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播公告Fragment，使用库内 Retrofit 进行网络请求
 */
public class NoticesFragment extends BaseRecyclerViewFragment {
    private final static String ID = "ID";

    private NoticesAdapter adapter;

    private String id;

    public static NoticesFragment newInstance(String id) {
        NoticesFragment fragment = new NoticesFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        // Arguments are set only by newInstance, so the fragment must be created through it.
        id = getArguments().getString(ID);
    }

    @Override
    public void requestData(final int pageNo) {
        String url = Api.getLiveNotice4page();
        Map<String, String> params = new HashMap<>();
        params.put("liveRoomId", id);
        params.put("currentPage", pageNo + "");
        params.put("pageNum", "10");

        Log.d("http", "params: " + params.toString());

        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String responseText) {
                NoticesResult noticesCenterModel = JSON.parseObject(responseText, NoticesResult.class);
                Log.d("TAG", "data:::" + responseText);
                // A code of 0 is the only success case; a null parse result takes the failure
                // branch too.
                if (noticesCenterModel != null && noticesCenterModel.getCode() == 0) {
                    // Null results count as 0, for example reporting (0, 2) for an empty second
                    // page.
                    hasMoreData(noticesCenterModel.getData().getResults() == null ? 0 : noticesCenterModel.getData().getResults().size(), pageNo);

                    //下拉刷新重新请求数据需要对数据进行清空
                    if (pageNo == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                        hideBottomLayout();
                    }
                    // On page 1 this appends to the list just cleared; null results leave the list
                    // unchanged.
                    adapter.setData(noticesCenterModel.getData().getResults());
                    adapter.notifyDataSetChanged();
                } else {
                    requestComplete();
                    hasMoreData(0, pageNo);
                }


            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
                requestComplete();
                hasMoreData(0, pageNo);
            }
        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Each call replaces the field, so callbacks write to the adapter returned last.
        adapter = new NoticesAdapter();
        return adapter;
    }
}
