/*
 * Shows one circle's members as a paged list, ten per request and ordered by fan count, and lets
 * the user open a member or follow them. The presenter fetches each page and always answers
 * through queryMastersSuccess, with null on failure, so that method alone handles first load,
 * appends and end of data. Paging is driven by the adapter's loadMoreData callback, and isNextPage
 * keeps it to one request at a time. Opening a member stores that row's position and counts in the
 * FocusCountApi singleton, and onResume reads them back to patch the row without reloading.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.FocusCountApi;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.newmaster.masterdetail.NewMasterDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MastersFragment extends BaseFragment<MastersPresenterImpl> implements MastersConstant.MastersView{

    private MastersAdapter mAdapter;
    private String circleId;
    /**
     * The same list instance is handed to the adapter, so clearing or adding here and then calling
     * notifyDataSetChanged is how rows change.
     */
    private List<MemberModel> showModels;
    private MasterFootView masterFootView;
    /**
     * Page-size threshold: a page with fewer rows than this is taken as the last one.
     */
    private int pageNum=10;

    @Override
    public void showToast(String msg) {

    }

    /**
     * The circle id goes into the arguments so it is kept when the fragment is recreated; initData
     * reads it back.
     */
    public static MastersFragment newInstance(String circleId) {
        MastersFragment fragment = new MastersFragment();
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MastersPresenterImpl createPresenter() {
        return new MastersPresenterImpl();
    }

    @Override
    protected void initData() {
        // With no arguments the circle id falls back to an empty string, which is still sent as
        // the filter.
        circleId=getArguments()!=null?getArguments().getString("circleId"):"";
        // mAdapter is created in initViews, so initViews has to run before this; the loading view
        // shows until the first page arrives.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo=1;
        requestData();
    }

    @Override
    protected void initViews(View view) {
        masterFootView=view.findViewById(R.id.masterfootView);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The refresh layout's own load-more stays off; more pages are requested through the
        // adapter's loadMoreData callback instead.
        mSmartRefreshLayout.setEnableLoadMore(false);
        showModels=new ArrayList<>();
        mAdapter=new MastersAdapter(R.layout.sm_new_masterview_layout,showModels);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setCallBack(new MastersAdapter.CallBack() {
            @Override
            public void clickItem(MemberModel item,int position) {
                if(item!=null){
                    NewMasterDetailActivity.launch(getContext(),item.getMemberId(),circleId);
                    // Records a page view for the opened member before the counts are stored.
                    addPv(item);
                    FocusCountApi.getInstance().setRefreshItem(true);
                    FocusCountApi.getInstance().setItemPosition(position);
                    FocusCountApi.getInstance().setFocusCount(item.getFanCount());
                    // The view count is stored one higher to match the view just recorded by
                    // addPv, so the row shows the new count when the user comes back.
                    FocusCountApi.getInstance().setViewCount(item.getPvCount() + 1);
                    FocusCountApi.getInstance().setIsAttention(item.getIsAttention());
                }

            }

            @Override
            public void clickFollow(MemberModel item,int position) {
                if (IService.getService(IUserData.class).isLogined()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
                    jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
                    jsonObject.put("attentionFansId", item.getMemberId());
                    boolean addFocus;
                    int status = item.getIsAttention();
                    // A status of 0 means not yet following, so the request follows; any other
                    // value unfollows. For example, isAttention 1 gives addFocus false and the
                    // presenter posts to the unsubscribe endpoint.
                    if (status == 0) {
                        addFocus = true;
                    } else {
                        addFocus = false;
                    }
                    mPresenter.addOrCancelFocus(jsonObject.toString(), addFocus,position);
                } else {
                    // A user who is not logged in is sent to login and no request is made.
                    Router.launchLoginActivity(getContext());
                }
            }



            @Override
            public void loadMoreData() {
                if(isNextPage){
                    // Cleared before the request so repeated callbacks don't fetch the same page
                    // twice; only a full page in queryMastersSuccess sets it back to true.
                    isNextPage=false;
                    masterFootView.setVisibility(View.VISIBLE);
                    masterFootView.showLoading(true);
                    pageNo=pageNo+1;
                    requestData();
                }
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 15dp gap above every row, the first one included.
                outRect.top = DPUtils.dp2px(15);
            }
        });
    }

    private void addPv(MemberModel member) {
        mPresenter.addPv(member.getMemberId(), member.getMemberName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_list_layout;
    }

    @Override
    public void requestData() {
        // currentPage is 1-based, so with 10 per page, pageNo 2 asks for rows 11 to 20. The filter
        // is status "1" plus the circle id, with the sort key fanCount set to -1.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage",pageNo);
        jsonObject.put("pageNum",10);
        JSONObject conditionObject = new JSONObject();
        conditionObject.put("status","1");
        conditionObject.put("circleId",circleId);
        jsonObject.put("conditionParam",conditionObject);

        JSONObject sort = new JSONObject();
        sort.put("fanCount",-1);
        jsonObject.put("sort",sort);
        mPresenter.listCircleMember(jsonObject.toString());
    }

    @Override
    public void queryMastersSuccess(List<MemberModel> lst) {
        if(lst!=null&&lst.size()>0){
            masterFootView.setVisibility(View.GONE);
            // A full page of 10 means more may follow; a page of 7 marks the end.
            if(lst.size()<pageNum){
                isNextPage=false;
            }else{
                isNextPage=true;
            }
            // Page 1 replaces the list, as on first load; later pages are appended.
            if(pageNo==1){
                showModels.clear();
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
            showModels.addAll(lst);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        }else{
            // An empty first page clears the list and swaps in notDataView.
            if(pageNo==1){
                showFinish(false);
                showModels.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
                masterFootView.setVisibility(View.GONE);
            }else{
                // An empty later page means the end of the list. The footer comes back with
                // loading off only when more than 10 rows are shown; for example, with 20 rows and
                // an empty third page it is visible.
                isNextPage=false;
                mSmartRefreshLayout.setEnableLoadMore(true);
                showFinish(true);
                if(showModels.size()>10){
                    masterFootView.setVisibility(View.VISIBLE);
                    masterFootView.showLoading(false);
                }
            }



        }
    }

    @Override
    public void addOrCancelFocusSuccess(boolean addFocus,int position) {
        // Only the follow button at that position is restyled; the row's data is not reloaded.
        mAdapter.updateFocusBgAndTextColor(addFocus, position);
    }

    @Override
    public void addOrCancelFocusFail(boolean addFocus) {
        if (addFocus) {
            ToastUtils.show("关注失败");
        } else {
            ToastUtils.show("取消关注失败");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Acts only after clickItem has set the flag and a valid position. Resetting the position
        // to -1 at the end stops a later resume from applying the same values again.
        if(FocusCountApi.getInstance().isRefreshItem()&&FocusCountApi.getInstance().getItemPosition()>-1){
            FocusCountApi.getInstance().setRefreshItem(false);
            List<MemberModel> sourceDatas=mAdapter.getData();
            // The stored position must still point to the same member in the adapter's data.
            MemberModel memberModel=sourceDatas.get(FocusCountApi.getInstance().getItemPosition());
            memberModel.setFanCount(FocusCountApi.getInstance().getFocusCount());
            memberModel.setPvCount(FocusCountApi.getInstance().getViewCount());
            memberModel.setIsAttention(FocusCountApi.getInstance().getIsAttention());
            sourceDatas.set(FocusCountApi.getInstance().getItemPosition(),memberModel);
            mAdapter.notifyDataSetChanged();
            FocusCountApi.getInstance().setRefreshItem(false);
            FocusCountApi.getInstance().setItemPosition(-1);

        }
    }
}
