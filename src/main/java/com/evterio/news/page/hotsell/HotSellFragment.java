/*
 * Loads the hot-sell products of one live session a page at a time and shows them through
 * HotSellAdapter inside the shared recycler-fragment base. The session id travels in the fragment
 * arguments, is read back in getDataFromBundle, and is sent with each POST. Each response either
 * resets and refills the adapter for page 1 or appends a later page. It then reports to the base
 * class through requestComplete, requestEmpty or hasMoreData.
 */
package com.evterio.news.page.hotsell;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.model.HotSellModel;
import com.evterio.news.model.HotSellResult;
import com.evterio.news.network.Api;

public class HotSellFragment extends BaseRecyclerViewFragment {

    private final static String ID = "ID";
    private String id;
    private HotSellAdapter adapter;

    public static HotSellFragment newInstance(String id) {
        HotSellFragment fragment = new HotSellFragment();
        Bundle args = new Bundle();
        args.putString(ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        // Requires the arguments built by newInstance; without them there is no id to send.
        id = getArguments().getString(ID);
    }

    @Override
    public void requestData(int pageNo) {
        String url = Api.queryHotSellList();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("liveId", id);
        // The page size is fixed at 10 under the key pageNum, while the page index goes in
        // currentPage.
        jsonObject.put("pageNum", 10);
        jsonObject.put("currentPage", pageNo);
        Log.d("http", "params: " + jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                HotSellResult result = JSON.parseObject(data, HotSellResult.class);
                Log.d("TAG", "data:::" + data);
                // A reply counts as data only when code is 0 and the result list has at least one
                // item; anything else takes the empty branch.
                if (result!=null && result.getCode() == 0 && result.getData() != null && result.getData().getResults().size()>0) {
                    // Page 1 replaces the list: old rows are cleared before the new ones are
                    // appended, so a refresh does not duplicate rows.
                    if (pageNo == 1) {
                        requestComplete();
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                    // Passes the count just received, for example 10 for page 2, so the base class
                    // can decide from count and page whether more pages remain.
                    hasMoreData(result.getData() != null ? result.getData().getResults().size() : 0, pageNo);
                    adapter.setData(result.getData().getResults());
                    adapter.notifyDataSetChanged();
                } else {
                    if (pageNo == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        // An empty later page keeps the rows already shown and only stops further
                        // loading.
                        hasMoreData(0, pageNo);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "request error", e);
                if (pageNo == 1) {
                    // Unlike an empty reply, a failed page 1 leaves the existing rows in the
                    // adapter.
                    requestEmpty();
                } else {
                    hasMoreData(0, pageNo);
                }
            }
        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The response callbacks write to this field, so getAdapter must have run before any
        // requestData response arrives.
        adapter = new HotSellAdapter();
        return adapter;
    }


}
