/*
 * Loads one live room's preview materials into a PreviewAdapter inside the shared recycler-view
 * fragment base. newInstance stores the room id in the arguments, and getDataFromBundle reads it
 * back. getAdapter creates the adapter that the HTTP callback writes into. requestData posts the
 * room id as a JSON body and fills the adapter when the response code is 0.
 */
package com.evterio.news.page.preview;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.model.PreviewResult;
import com.evterio.news.network.Api;

public class PreviewFragment extends BaseRecyclerViewFragment {

    private static final String ID = "ID";

    private String id;

    private PreviewAdapter adapter;

    public static  PreviewFragment newInstance(String id){
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID,id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        id = getArguments().getString(ID);
    }

    @Override
    public void requestData(final int pageNo) {
        String url = Api.queryMaterialByRoomId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("liveRoomId",id);
        Log.d("http","params: "+jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                PreviewResult result =  JSON.parseObject(data,PreviewResult.class);
                Log.d("TAG", "data:::" + data);
                // A null parse result or any non-zero code leaves the list exactly as it was, with
                // nothing shown to the user.
                if(result != null && result.getCode() == 0){
                    // On page 1 the old rows are cleared first, because setData only appends once
                    // the list exists.
                    if (pageNo  == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                        hideBottomLayout();
                    }

                    adapter.setData(result.getData());
                    // A null data list is reported to hasMoreData as a count of zero, together
                    // with the requested page number.
                    hasMoreData(result.getData() == null ? 0 : result.getData().size(), pageNo);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Failures are only logged; the rows already displayed stay in place.
                Log.e("TAG",String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // A new adapter is created on every call, and the response callbacks write into whichever
        // adapter was created last.
        adapter = new PreviewAdapter();
        return adapter;
    }
}
