/*
 * Shows one tab of a circle's dynamics as a paged, refreshable list and lets the user act on
 * entries. The page argument picks the tab: 0 queries unreleased entries and offers publishing,
 * while other values query released entries and offer pinning or recalling through a bottom menu.
 * Requests go to DynamicManagerListPresenterImpl, and its results return through the view
 * callbacks. Each result carries the entry it was asked for and is applied to that entry's row.
 * pageNo, isNextPage, notDataView and the refresh layout are inherited from BaseFragment.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicManagerListFragment extends BaseFragment<DynamicManagerListPresenterImpl> implements DynamicManagerListConstant.DynamicManagerListView {

    /**
     * Set from the arguments in initData; it decides both the query filter and what a right-button
     * click does.
     */
    private int page;
    private String circleId;
    /**
     * Page size, sent as pageNum; a response shorter than this marks the last page.
     */
    private int pageCount = 10;
    private List<DynamicInfo> mDynamics;
    private DynamicManagerListAdapter mAdapter;
    private BottomMenuDialog bottomMenu;

    public static DynamicManagerListFragment newInstance(int page, String circleId) {
        DynamicManagerListFragment dynamicManagerListFragment = new DynamicManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putString("circleId", circleId);
        dynamicManagerListFragment.setArguments(bundle);
        return dynamicManagerListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    protected DynamicManagerListPresenterImpl createPresenter() {
        return new DynamicManagerListPresenterImpl();
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mDynamics = new ArrayList<>();
        // The adapter reads page straight from the arguments, with -1 when it is missing, because
        // the page field is only filled later in initData.
        mAdapter = new DynamicManagerListAdapter(R.layout.uc_dynamicmanagerlist_itemview_layout, mDynamics, getArguments().getInt("page", -1));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Adds a 1 dp gap above every row except the first.
                if (position != 0) {
                    outRect.top = DPUtils.dp2px(1);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View vClick, int position) {
                DynamicInfo dynamic = mDynamics.get(position);
                if (dynamic != null) {
                    int id = vClick.getId();
                    if (id == R.id.rightBtnLayout) {
                        if (page == 0) {
                            publishDynamic(dynamic);
                        } else {
                            showDialog(mDynamics.get(position));
                        }
                    } else if (id == R.id.videoLayout) {
                        List<DynamicInfo.VideosBean> videoUrlArr = dynamic.getVideos();
                        String videoUrl = "";
                        // Uses the same URL choice as the adapter; this view is only visible, and
                        // so only clickable, when the entry has a non-empty video list and no
                        // images.
                        for (DynamicInfo.VideosBean videoBean : videoUrlArr) {
                            if (videoBean != null) {
                                videoUrl = videoBean.getVurl();
                            }
                            if (!TextUtils.isEmpty(videoUrl)) {
                                break;
                            }
                        }
                        JZVideoPlayerStandard.startFullscreen(vClick.getContext(), JZVideoPlayerStandard.class, videoUrl);
                    }
                }

            }
        });
    }


    @Override
    protected void initData() {
        // The loading layout acts as the empty view until the first response replaces it.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        page = 0;
        if (getArguments() != null) {
            page = getArguments().getInt("page");
        }
        circleId = "";
        if (getArguments() != null) {
            circleId = getArguments().getString("circleId");
        }
        // Page 1 tells queryDynamicSuccess and showFinish that this load is a refresh that
        // replaces the list.
        pageNo = 1;
        requestData();
    }


    private void publishDynamic(DynamicInfo dynamic) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("docid", dynamic.getDocid());
        // The publish request identifies the entry by docid and the acting user by the phone
        // number from the IUserData service.
        jsonObject.put("phone", IService.getService(IUserData.class).getPhoneNum());
        mPresenter.releaseContent(jsonObject.toString(), dynamic);
    }

    private void showDialog(final DynamicInfo item) {
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder(getActivity());
        // The first menu item toggles the pin: an entry with isTop 1 offers unpinning, which sends
        // 0, and any other entry offers pinning, which sends 1. The recall item is always added
        // after it.
        if (item.getIsTop() == 1) {
            builder = builder.addMenu("取消置顶", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    bottomMenu.dismiss();
                    changeDynamicTop(item, 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            builder = builder.addMenu("设为置顶", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    bottomMenu.dismiss();
                    changeDynamicTop(item, 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // bottomMenu is assigned only by create(); the listeners read the field at click time,
        // after show has displayed the assigned dialog.
        bottomMenu = builder.addMenu("撤回", Color.parseColor("#ff0000"), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                bottomMenu.dismiss();
                rebackDynamic(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).create();
        bottomMenu.show();
    }

    private void rebackDynamic(DynamicInfo dynamic) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("docid", dynamic.getDocid());
        jsonObject.put("phone", IService.getService(IUserData.class).getPhoneNum());
        mPresenter.disRecallContent(jsonObject.toString(), dynamic);
    }

    private void changeDynamicTop(DynamicInfo dynamic, int top) {
        Map<String, String> param = new HashMap<>();
        param.put("docId", dynamic.getDocid());
        param.put("isTop", "" + top);
        // ctime is sent only when unpinning.
        if (top == 0) {
            param.put("ctime", dynamic.getCtime());
        }
        mPresenter.changeTop(param, top, dynamic);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void requestData() {
        // For tab 0 on the first page the body is
        // {"currentPage":1,"pageNum":10,"conditionParam":{"isRelease":"no","articleType":0,"circleId":...}};
        // other tabs send "yes".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", pageNo);
        jsonObject.put("pageNum", pageCount);

        JSONObject param = new JSONObject();
        if (page == 0) {
            param.put("isRelease", "no");
        } else {
            param.put("isRelease", "yes");
        }
        param.put("articleType", 0);
        param.put("circleId", circleId);
        jsonObject.put("conditionParam", param);
        mPresenter.getDynamicsByCircleId(jsonObject.toString());

    }

    @Override
    public void showFinish(boolean success) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        // Page 1 ends the refresh indicator. A failed later page steps pageNo back by one before
        // ending the load-more indicator.
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(success);
        } else {
            if (!success) {
                pageNo--;
            }

            mSmartRefreshLayout.finishLoadMore(success);
        }
    }

    @Override
    public void queryDynamicSuccess(List<DynamicInfo> dynamicList) {
        if (dynamicList != null && dynamicList.size() > 0) {
            // A full page of 10 leaves paging on; 7 items mean no further page.
            if (dynamicList.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // On a refresh, old rows are cleared before the new page is appended.
            if (pageNo == 1) {
                mDynamics.clear();
                mAdapter.notifyDataSetChanged();
            }
            mDynamics.addAll(dynamicList);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page ends the refresh as failed, clears the list and shows the
            // no-data view. An empty later page ends load-more as successful and leaves the list
            // and isNextPage unchanged.
            if (pageNo == 1) {
                showFinish(false);
                mDynamics.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(dynamicList != null);
            }
        }

    }

    @Override
    public void disRecallContentSuccess(boolean success, DynamicInfo item) {
        int currentPosition = mDynamics.indexOf(item);
        // A recalled entry leaves the list by its stored index, and the no-data view appears once
        // the last row is gone.
        if (currentPosition > -1) {
            if (success) {
                showToast("撤回成功");
                mDynamics.remove(currentPosition);
                mAdapter.notifyDataSetChanged();
                if (mDynamics.size() == 0) {
                    mAdapter.setEmptyView(notDataView);
                }
            } else {
                showToast("撤回失败");
            }
        }

    }

    @Override
    public void changeTopContentSuccess(boolean success, int isTop, DynamicInfo item) {
        int currentPosition = mDynamics.indexOf(item);
        if (currentPosition > -1) {
            // updateItem redraws only the changed row, so the adapter shows or hides its pinned
            // icon; any other outcome only shows a failure message.
            if (success && isTop == 1) {
                updateItem(isTop, currentPosition);
                showToast("已置顶");

            } else if (success && isTop == 0) {
                updateItem(isTop, currentPosition);
                showToast("已取消置顶");
            } else {
                showToast("操作失败");
            }

        }
    }

    @Override
    public void releaseContentSuccess(boolean success, DynamicInfo item) {
        int currentPosition = mDynamics.indexOf(item);
        if (currentPosition > -1) {
            if (success) {
                showToast("发布成功");
                // A published entry is removed from this tab's list, which only shows unreleased
                // entries.
                mDynamics.remove(currentPosition);
                mAdapter.notifyDataSetChanged();
                if (mDynamics.size() == 0) {
                    mAdapter.setEmptyView(notDataView);
                }
            } else {
                showToast("发布失败");
            }
        }

    }

    /**
     * Changes the flag on the stored object in place and redraws just that row through
     * notifyItemChanged.
     */
    private void updateItem(int isTop, int currentPosition) {
        DynamicInfo dynamicInfo = mDynamics.get(currentPosition);
        dynamicInfo.setIsTop(isTop);
        mDynamics.set(currentPosition, dynamicInfo);
        mAdapter.notifyItemChanged(currentPosition);
    }
}
