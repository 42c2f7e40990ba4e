/*
 * Shows a paged, vertical list of the accounts the signed-in user follows, ten rows per request,
 * fetched by a POST to the queryAttentionBloggerList endpoint with the user's id as fansId.
 * NextPageControl is attached to the RecyclerView and the HFRecyclerControl wrapper, and it calls
 * back into requestNextPageData for later pages. Page 1 is requested directly once the views
 * exist. Rows are appended to the adapter's list, and page 1 empties that list first. On resume, a
 * follow change recorded in the shared FocusStateChageUtil singleton under this page key is
 * written into the matching row.
 */
package com.evterio.usercenter.focus.subfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.MediaNumFocusInfo;
import com.evterio.usercenter.model.MediaNumFocusModel;
import com.evterio.usercenter.model.MediaNumFocusResult;
import com.evterio.usercenter.network.Api;

public class MediaNumFocusFragment extends BasePageFragment implements NextPageControl.Listener {

    private RecyclerView recyclerView;
    private HFRecyclerControl hfRecyclerControl;
    private MediaNumFocusListAdapter focusListAdapter;
    private NextPageControl nextPageControl;
    /**
     * Page key compared with FocusStateChageUtil.getPage() in onResume. MediaNumItemView stores
     * the same "medianum" value when a row is tapped, so both must stay equal or resume updates
     * are skipped.
     */
    private String page = "medianum";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_myfocus_listfragment_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        focusListAdapter = new MediaNumFocusListAdapter();
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, focusListAdapter);

        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        // Loads the first page at once; later pages arrive through NextPageControl via the
        // listener set above.
        requestNextPageData(1);

    }

    /**
     * Sends currentPage = pageNo, pageNum = 10, a sort on volumeOfFollowed and the current user's
     * id; for example, pageNo 3 sends currentPage 3 and pageNum 10.
     */
    @Override
    public void requestNextPageData(int pageNo) {
        String url = Api.queryAttentionBloggerList();
        JSONObject params = new JSONObject();
        params.put("currentPage", pageNo);
        params.put("pageNum", 10);
        JSONObject sort = new JSONObject();
        sort.put("volumeOfFollowed",-1);
        params.put("sort", sort);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("conditionParam", conditionParam);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryAttentionBloggerList: " + response);
                MediaNumFocusResult mediaNumFocusResult = JSON.parseObject(response, MediaNumFocusResult.class);
                // A page counts as loaded only when code is 0 and the result list is non-null and
                // non-empty; any other reply is treated like an empty page.
                if (null != mediaNumFocusResult && mediaNumFocusResult.getCode() == 0 && null != mediaNumFocusResult.getData() && null != mediaNumFocusResult.getData().getResults() && mediaNumFocusResult.getData().getResults().size() > 0) {
                    if (pageNo == 1) {
                        //清空数据
                        focusListAdapter.getDatas().clear();
                    }
                    nextPageControl.parsePageData(mediaNumFocusResult.getData().getResults().size(), pageNo);
                    // setDatas appends, because getDatas has already created the list, so page 1
                    // depends on the clear above to drop old rows.
                    focusListAdapter.setDatas(mediaNumFocusResult.getData().getResults());
                    focusListAdapter.notifyDataSetChanged();
                } else {
                    // An empty or failed later page reports zero rows for that page number; an
                    // empty or failed page 1 leaves the list and NextPageControl untouched.
                    if (pageNo != 1) {
                        nextPageControl.parsePageData(0, pageNo);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", "/queryAttentionBloggerList error:" + t.getMessage());
                t.printStackTrace();
                if (pageNo != 1) {
                    nextPageControl.parsePageData(0, pageNo);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The row click stores page and position; the flag is cleared before use so each change is
        // applied once, and only the row at the stored position gets the new follow state and is
        // redrawn.
        if (FocusStateChageUtil.getInstance().isFocusStateChange()) {
            if (page.equals(FocusStateChageUtil.getInstance().getPage())) {
                FocusStateChageUtil.getInstance().setFocusStateChange(false);
                MediaNumFocusInfo data = focusListAdapter.getDatas().get(FocusStateChageUtil.getInstance().getPosition());
                data.setFocus(FocusStateChageUtil.getInstance().isCurrentFocusState());
                focusListAdapter.notifyItemChanged(FocusStateChageUtil.getInstance().getPosition());
            }
        }
    }
}
