/*
 * Shows the user's history of one type as a paged list with an edit mode for deleting chosen rows
 * or clearing everything. CollectionApi hands each loaded page to the listener set in init, which
 * resets the adapter on page 1 and appends otherwise. Selection lives in selectedNews, keyed by
 * item id with its list position; the item views' checkbox callbacks fill it, and deleteNews
 * drains it. A delete posts to the server, and on code 0 the same change is applied to the adapter
 * locally rather than by reloading.
 */
package com.evterio.usercenter.history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.collection.CollectionApi;
import com.evterio.usercenter.model.CollectionModel;
import com.evterio.usercenter.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends BaseRecyclerViewFragment implements View.OnClickListener {

    private String titleStr;
    private TextView edit;

    private HistoryAdapter adapter;

    private CollectionApi collectionApi;

    private String type;

    /**
     * Maps each selected item id to its position at bind time. It is created in getDataFromBundle,
     * so that must run before any checkbox callback arrives.
     */
    private Map<String, Integer> selectedNews;

    /**
     * Keeps selectedNews and the delete button's count label in step with the checkboxes.
     */
    private HistoryItemView.NewsSelectedListener newsSelectedListener = new HistoryItemView.NewsSelectedListener() {
        @Override
        public void onSelected(String id, int position) {
            // Re-selecting an id already present just overwrites its position, so the count stays
            // the same.
            selectedNews.put(id, position);
            updateDelete(selectedNews.size());
        }

        @Override
        public void onUnSelected(String id) {
            // Rebinding a recycled row can uncheck its box for an id that was never selected; the
            // guard leaves the map and label untouched in that case.
            if (selectedNews.containsKey(id)) {
                selectedNews.remove(id);
                updateDelete(selectedNews.size());
            }
        }
    };

    /**
     * getDataFromBundle reads these argument keys back.
     */
    public static Fragment newInstance(String title, String type) {
        Fragment fragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        // getArguments() must be non-null, which holds when the fragment is built through
        // newInstance.
        titleStr = getArguments().getString("title");
        type = getArguments().getString("type");
        selectedNews = new HashMap<>();
    }

    @Override
    protected void addAction() {
        oneKeyClear.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    @Override
    protected boolean init() {
        collectionApi = new CollectionApi();
        collectionApi.setListener(new CollectionApi.CollectionListener() {
            @Override
            public void onSuccess(int page, ArrayList<CollectionModel> data) {
                // A non-empty page makes the list visible again, since an earlier empty result may
                // have hidden it.
                if (data != null && data.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // Page 1 means a fresh load, so old rows are dropped first and setData then
                    // appends onto an empty list instead of after stale rows.
                    if (page == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    adapter.setData(data);
                    // Passes the page's row count and page number to the base class's paging.
                    hasMoreData(data.size(), page);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty first page clears the rows and shows the empty state. An empty
                    // later page only reports zero rows for that page and keeps what is already
                    // shown.
                    if (page == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        hasMoreData(0, page);
                    }
                }
            }
        });
        return super.init();
    }

    @Override
    public void requestData(int page) {
        // type comes from the arguments and selects which history list the query fetches.
        collectionApi.queryCollectionList(page, type);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The adapter is kept in a field because the load callback in init and deleteNews both
        // work on it.
        adapter = new HistoryAdapter();
        adapter.setNewsSelectedListener(newsSelectedListener);
        return adapter;
    }

    /**
     * For example, a count of 3 gives "删除(3)", and a count of 0 restores the plain label.
     */
    private void updateDelete(int count) {
        if (count > 0) {
            delete.setText(String.format("删除(%s)", String.valueOf(count)));
        } else {
            delete.setText("删除");
        }
    }

    @Override
    public int getTitleVisible() {
        // Besides the title bar setup, this wires the back arrow to close the host activity and
        // the right-hand text to the edit toggle handled in onClick.
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView title = commonTitle.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(titleStr);
        edit = commonTitle.findViewById(R.id.rightText);
        edit.setVisibility(View.VISIBLE);
        edit.setText("编辑");
        edit.setOnClickListener(this);
        return 0;
    }

    /**
     * Toggled by the edit button; it drives the checkboxes, the bottom bar and whether
     * pull-to-refresh is allowed.
     */
    private boolean isEdit = false;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == edit) {
            // Entering edit mode shows the bottom bar, rebinds every row so its checkbox appears,
            // and disables pull-to-refresh. Leaving it reverses all three.
            isEdit = !isEdit;
            edit.setText(isEdit ? "取消" : "编辑");
            bottomLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            adapter.setCheckboxVisibility(isEdit);
            adapter.notifyDataSetChanged();
            refreshLayout.setEnableRefresh(!isEdit);
        } else if (v == oneKeyClear) {
            // Clearing everything needs confirmation, and only the right button goes on to call
            // deleteNews(true).
            CommonDialog commonDialog = new CommonDialog(getActivity());
            commonDialog.setMessage("确定要清空吗？");
            commonDialog.setLeftButtonText("取消");
            commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    commonDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            commonDialog.setRightButtonText("清空");
            commonDialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    commonDialog.dismiss();
                    deleteNews(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            commonDialog.show();
        } else if (v == delete) {
            // With nothing selected it only shows a toast. The click is tracked before the early
            // return because the tracking call at the end is skipped.
            if (selectedNews.size() == 0) {
                ToastUtils.show("请选择要删除的记录");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            CommonDialog commonDialog = new CommonDialog(getActivity());
            // For example, 2 selected rows give "确定删除2条历史记录吗？".
            commonDialog.setMessage(String.format("确定删除%s条历史记录吗？", String.valueOf(selectedNews.size())));
            commonDialog.setLeftButtonText("取消");
            commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    commonDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            commonDialog.setRightButtonText("删除");
            commonDialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    commonDialog.dismiss();
                    deleteNews(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            commonDialog.show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void deleteNews(final boolean deleteAll) {
        // Builds a JSON body with the user id and the "all" flag, plus the selected ids when
        // deleting only part of the list. The positions are captured at the same time so the same
        // rows can be removed locally once the server answers.
        String url = Api.deleteManyContentView();
        JSONObject body = new JSONObject();
        final String userId = IService.getService(IUserData.class).getUserId();
        body.put("fansId", userId);
        body.put("all", deleteAll);
        final List<String> ids = new ArrayList<>();
        final List<Integer> positions = new ArrayList<>();
        // For a full clear the body carries no ids list, and positions stays empty.
        if (!deleteAll) {
            if (selectedNews != null && selectedNews.size() > 0) {
                for (Map.Entry<String, Integer> entry : selectedNews.entrySet()) {
                    ids.add(entry.getKey());
                    positions.add(entry.getValue());
                }
                body.put("ids", ids);
            }
        }

        // The body is sent as a JSON string, and the callback runs the local removal only on
        // success.
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, body.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // Only a response with code 0 changes anything. A missing code or any other value
                // leaves the rows and the selection as they were, without a message.
                if (jsonObject != null && jsonObject.containsKey("code")) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        // The selection is emptied and the button reset before the rows change, so
                        // the label never shows a stale count.
                        selectedNews.clear();
                        updateDelete(selectedNews.size());
                        ArrayList<CollectionModel> data = adapter.getData();
                        // A full clear empties the list and switches to the empty state.
                        if (deleteAll) {
                            if (data != null) {
                                data.clear();
                                adapter.notifyDataSetChanged();
                                requestEmpty();
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            if (positions != null && positions.size() > 0) {
                                // remove from the highest position down so earlier indices stay valid
                                Integer[] poss = positions.toArray(new Integer[positions.size()]);
                                // For example, positions [1, 4] sort to [4, 1], so removing index
                                // 4 first leaves index 1 still pointing at the intended row.
                                Arrays.sort(poss, Collections.reverseOrder());
                                for (int i =0;i<poss.length;i++){
                                    int pos = poss[i];
                                    data.remove(pos);
                                    adapter.notifyItemRemoved(pos);
                                }
                                // Every remaining row is rebound so each item view's stored
                                // position matches its new index, because selection callbacks
                                // report that position.
                                adapter.notifyItemRangeChanged(0, data.size());
                            }
                            // If the removal emptied the list, the empty state is shown just as a
                            // full clear would show it.
                            if (data.size() == 0) {
                                requestEmpty();
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // On failure the selection is kept, so the user can retry the same delete.
                throwable.printStackTrace();
                ToastUtils.show("删除失败，请稍后重试");
            }
        });
    }

}
