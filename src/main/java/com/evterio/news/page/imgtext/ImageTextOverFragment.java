/*
 * Loads a paged list of image-text entries for the id passed through newInstance and shows them in
 * the RecyclerView supplied by BaseRecyclerViewFragment. Each requestData call sends a GET with
 * the id, the page number and a page size of 10. It parses the JSON reply with fastjson into
 * ImageTextResult and hands the results to managerList. The response callbacks use the adapter
 * field, so they rely on getAdapter having run before any reply arrives. Page 1 resets the
 * adapter, while every page reports its item count to parsePageDataHome.
 */
package com.evterio.news.page.imgtext;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.model.ImageTextInfoModel;
import com.evterio.news.model.ImageTextModel;
import com.evterio.news.model.ImageTextResult;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageTextOverFragment extends BaseRecyclerViewFragment {
    private static final String ID = "ID";
    private String id;
    private ImageTextAdapter adapter;

    /**
     * Stores the id in the arguments bundle under ID, so requestData can read it back even after
     * the fragment is recreated.
     */
    public static ImageTextOverFragment newInstance(String id) {
        ImageTextOverFragment fragment = new ImageTextOverFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void requestData(final int pageNo) {
        id = getArguments().getString(ID);
        String url = Api.queryPictext4PageAsc();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", "TOKEN");
        map.put("pid", id);
        map.put("currentPage", String.valueOf(pageNo));
        map.put("pageNum", String.valueOf(10));
        Log.d("TAG", "/queryPictextList" + pageNo);

        DefaultHttpManager.getInstance()
                .callForStringData(HttpConsts.HTTP_GET, url, map,
                        new DefaultHttpCallback<String>() {
                            @Override
                            public void handleResponse(String tmp) {
                                Log.d("TAG", "/queryPictextList" + tmp);
                                // When parseObject yields null, no branch runs and the list and
                                // its state are left as they were.
                                ImageTextResult data = JSON.parseObject(tmp, ImageTextResult.class);
                                if (data != null) {
                                    // A code of 0 with a non-null data object is the only success
                                    // path; any other code is handled the same way as an empty
                                    // reply.
                                    if (data.getCode() == 0 && data.getData() != null) {
                                        ImageTextModel data1 = data.getData();
                                        managerList(data1.getResults(), pageNo);

                                    } else {
                                        // On page 1 the old rows are cleared before requestEmpty,
                                        // so stale entries are not shown with the empty state; on
                                        // a later page 0 is passed to parsePageDataHome as the new
                                        // item count.
                                        if (pageNo == 1) {
                                            adapter.getDatas().clear();
                                            adapter.notifyDataSetChanged();
                                            requestEmpty();
                                        } else {
                                            parsePageDataHome(0, pageNo);
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onResponseError(Throwable e) {
                                Log.e("TAG", String.valueOf(e.getMessage()));
                                e.printStackTrace();
                                // Network errors follow the same split, but page 1 ends in
                                // requestNetError instead of requestEmpty.
                                if (pageNo == 1) {
                                    adapter.getDatas().clear();
                                    adapter.notifyDataSetChanged();
                                    requestNetError();
                                } else {
                                    parsePageDataHome(0, pageNo);
                                }

                            }
                        });

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new ImageTextAdapter(getContext());
        return adapter;
    }


    /**
     * For page 1 it calls requestComplete and empties the adapter, and it also calls requestEmpty
     * when the list has no entries. For every page it then passes list.size() to parsePageDataHome
     * before handing the list to setDatas. For example, page 2 with 7 results calls
     * parsePageDataHome(7, 2) and skips the clearing step.
     */
    private void managerList(List<ImageTextInfoModel> list, int pageNo) {
        if (pageNo == 1) {
            requestComplete();
            adapter.getDatas().clear();
            adapter.notifyDataSetChanged();
            if (list.size() == 0) {
                requestEmpty();
            }
        }
        parsePageDataHome(list.size(), pageNo);
        adapter.setDatas(list);
        adapter.notifyDataSetChanged();
    }

}
