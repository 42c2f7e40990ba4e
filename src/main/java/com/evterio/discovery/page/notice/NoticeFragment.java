/*
 * Shows a paged notice list for one label. newInstance stores the label id in the arguments,
 * getDataFromBundle reads it to build a NoticeListApi, and requestData asks that API for a page.
 * Results flow into the NoticeAdapter made by getAdapter. Page one replaces the rows, later pages
 * append, and an empty result either ends paging or shows the empty state through the base class.
 */
package com.evterio.discovery.page.notice;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.evterio.base.business.model.PostModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;

import java.util.ArrayList;

public class NoticeFragment extends BaseRecyclerViewFragment {

    private NoticeAdapter noticeAdapter;
    private NoticeListApi noticeListApi;
    private String labelId;

    public static NoticeFragment newInstance(String labelId){
        NoticeFragment fragment = new NoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("labelId", labelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        // The id comes only from arguments set by newInstance. Without them, getArguments returns
        // null and this line throws.
        labelId = getArguments().getString("labelId");
        noticeListApi = new NoticeListApi(labelId);
        noticeListApi.setListener(new NoticeListApi.NoticeListener() {
            @Override
            public void onSuccess(int page,ArrayList<PostModel> showModelList) {
                //拿到数据
                if (showModelList != null && showModelList.size() > 0) {
                    // A first page is a refresh, so old rows are cleared before the new ones are
                    // appended.
                    if (page == 1) {
                        noticeAdapter.getShowModelList().clear();
                        noticeAdapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    noticeAdapter.setShowModelList(showModelList);
                    // Passes this page's post count and page number, so the base class can judge
                    // whether more pages follow.
                    hasMoreData(showModelList.size(), page);
                    noticeAdapter.notifyDataSetChanged();
                } else {
                    if (page == 1) {
                        noticeAdapter.getShowModelList().clear();
                        noticeAdapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        hasMoreData(0, page);
                    }
                }
            }

            @Override
            public void onError(int page) {
                //请求失败
            }
        });
    }


    @Override
    public void requestData(int page) {
        noticeListApi.queryPost4page(page);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        noticeAdapter = new NoticeAdapter();
        return noticeAdapter;
    }

    @Override
    public boolean isNeedItemDecoration() {
        return true;
    }
}
