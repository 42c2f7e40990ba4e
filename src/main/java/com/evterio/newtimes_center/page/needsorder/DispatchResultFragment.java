/*
 * Shows a paged list of dispatch results with DispatchResultAdapter. It asks the presenter for
 * orders with status "3" for the company id stored in SpManager, ten per page. pageNo, isNextPage,
 * the refresh layout and the empty and error views come from BaseFragment. queryOrderListSuccess
 * and showError handle the presenter's answers: they replace or append rows and choose the empty
 * or error view. Tapping a reply image opens ImagePreviewActivity with all of that order's images,
 * starting at the tapped one.
 */
package com.evterio.newtimes_center.page.needsorder;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.DispatchOrderInfo;
import com.evterio.newtimes_center.page.needsorder.contract.DispatchResultContract;
import com.evterio.newtimes_center.page.needsorder.presenter.DispatchResultPresenterImpl;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DispatchResultFragment extends BaseFragment<DispatchResultPresenterImpl> implements DispatchResultContract.DispatchResultView {
    private DispatchResultAdapter mAdapter;
    /**
     * The same list object is given to the adapter, and queryOrderListSuccess edits it in place
     * and then notifies the adapter.
     */
    private List<DispatchOrderInfo> orderInfoList;

    @Override
    protected DispatchResultPresenterImpl createPresenter() {
        return new DispatchResultPresenterImpl();
    }

    @Override
    protected void initData() {
        requestData();
    }

    /**
     * 获取派单结果数据
     */
    @Override
    public void requestData() {
        JSONObject object = new JSONObject();
        // pageNum is the page size of 10 and currentPage is the page index. queryOrderListSuccess
        // compares the result count against the same 10.
        object.put("pageNum", 10);
        object.put("currentPage", pageNo);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("status", "3");
        // Sends an empty string as the company id when nothing is stored under that key.
        conditionParam.put("companyId", SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", ""));
        object.put("conditionParam", conditionParam);
        mPresenter.queryActivitysList(object.toString());
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        // Auto load-more starts off, and showError turns it on after a failed first page.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        orderInfoList = new ArrayList<>();
        mAdapter = new DispatchResultAdapter(R.layout.item_dispatch_list, orderInfoList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first row gets a 16dp top gap, and every row gets 16dp below it. The
                // result is 16dp between rows and at both ends.
                int position = parent.getLayoutManager().getPosition(view);
                int offset = DPUtils.dp2px(16);
                if (position == 0) {
                    outRect.top = offset;
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = offset;
            }
        });
        mAdapter.setCallback(new DispatchResultAdapter.LookImageCallback() {
            @Override
            public void loadBigImage(List<String> list, int position) {
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ImageInfo info = new ImageInfo();
                    String url = list.get(i);
                    if (UrlUtils.isGif(url)) {
                        info.setThumbnailUrl(url);
                    } else {
                        info.setThumbnailUrl(url);
                    }
                    // The thumbnail and the big image use the same URL.
                    info.setBigImageUrl(url);
                    imageInfo.add(info);
                }
                Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_INFO", imageInfo);
                // position selects which image the preview opens on. For example, tapping pic2
                // passes 1.
                bundle.putInt("CURRENT_ITEM", position);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                // Passing zero for both animations makes the preview appear without a transition.
                getActivity().overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void queryOrderListSuccess(List<DispatchOrderInfo> list) {
        if (list != null && list.size() > 0) {
            // A page shorter than 10, the page size sent in requestData, means there is no further
            // page. For example, 7 results set isNextPage to false and exactly 10 set it to true.
            if (list.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the rows, as on a refresh, and later pages append to them.
            if (pageNo == 1) {
                orderInfoList.clear();
            }
            orderInfoList.addAll(list);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // A null or empty first page clears the rows and shows notDataView. On later pages an
            // empty result only calls showFinish(false).
            if (pageNo == 1) {
                showFinish(false);
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(false);
            }
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // A failed first page shows errorView in place of the list. Later pages keep the rows
        // already shown and go through showToast.
        if (pageNo == 1) {
            mSmartRefreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }
}
