/*
 * One screen with three modes, chosen by the "NAME_PINYIN" argument: all circles, the user's own
 * circles, or a search by circle name. initViews reads the mode into titleType, sets the header
 * and the first state view, and wires the listeners. initData then calls requestData, which builds
 * paging parameters and calls the presenter method for the mode. Results return through
 * queryCircleSuccess or showError, which fill or extend the adapter and switch the
 * StateFrameLayout between loading, empty, error and content. In "我的圈子" mode an EventBus event for
 * leaving a circle removes that row locally.
 */
package com.evterio.seedingmaster.page.circlehome.searchcircle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleDataUtils;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.page.circlehome.CircleHomeConstant;
import com.evterio.seedingmaster.page.circlehome.CircleHomePresenterImpl;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchOrMineCircleFragment extends BaseFragment<CircleHomePresenterImpl> implements CircleHomeConstant.CircleHomeView {

    private StateFrameLayout stateFrameLayout;
    private TextView tvTitle, searchText;
    private Toolbar toolbar;
    private EditText editText;
    private ImageView clear;
    private RelativeLayout rlTitle;
    /**
     * Holds the trimmed query text, not a count; afterTextChanged updates it.
     */
    private String searchCount;
    private SearchCircleAdapter adapter;
    private String titleType;//标题
    /**
     * Page size sent to the server, and the cut-off queryCircleSuccess uses to decide whether
     * another page exists.
     */
    private int pageCount = 10;
    private FrameLayout topLayout;
    private LinearLayout llSearch;

    public static SearchOrMineCircleFragment newInstance(String nameEnglish) {
        Bundle args = new Bundle();
        args.putString("NAME_PINYIN", nameEnglish);
        SearchOrMineCircleFragment fragment = new SearchOrMineCircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CircleHomePresenterImpl createPresenter() {
        return new CircleHomePresenterImpl();
    }

    @Override
    protected void initData() {
        requestData();

    }

    @Override
    public void requestData() {
        Map<String, String> params = new HashMap<>();
        // pageNo comes from BaseFragment; "currentPage" carries the page number and "pageNum" the
        // page size.
        params.put("currentPage", pageNo + "");
        params.put("pageNum", pageCount + "");
        // titleType is set in initViews; if it matches none of the three modes, no request goes
        // out and no callback follows.
        if ("全部圈子".equals(titleType)) {
            // "全部圈子" uses the same search call with an empty keyValue.
            params.put("keyWord", "circleName");
            params.put("keyValue", "");
            mPresenter.listAllOrSearchCircle(params);

        } else if ("我的圈子".equals(titleType)) {
            // Only the two paging parameters are sent in this mode.
            mPresenter.mineCircleList(params);

        } else if ("搜索圈子".equals(titleType)) {
            params.put("keyWord", "circleName");
            params.put("keyValue", searchCount);
            // With an empty query nothing is sent, so the state view stays as it was.
            if (!TextUtils.isEmpty(searchCount)) {
                mPresenter.listAllOrSearchCircle(params);
            }
        }
    }


    @Override
    protected void initViews(View rootView) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        llSearch = (LinearLayout) rootView.findViewById(R.id.ll_search);
        topLayout = (FrameLayout) rootView.findViewById(R.id.topLayout);
        StatusBarUtil.setPaddingSmart(getActivity(), topLayout);
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.darkMode(getActivity());
        rlTitle = (RelativeLayout) rootView.findViewById(R.id.search_title);
        tvTitle = (TextView) rootView.findViewById(R.id.title);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        editText = (EditText) rootView.findViewById(R.id.editText);
        clear = (ImageView) rootView.findViewById(R.id.clear);
        searchText = (TextView) rootView.findViewById(R.id.searchText);
        stateFrameLayout = (StateFrameLayout) rootView.findViewById(R.id.search_state_layout);
        mSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SearchCircleAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        titleType = getArguments().getString("NAME_PINYIN");
        if ("搜索圈子".equals(titleType)) {
            llSearch.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.GONE);
            // Search mode starts on the empty view as a prompt; no request runs until a query is
            // entered.
            stateFrameLayout.showEmptyDataView();// 显示空数据
            stateFrameLayout.setTvContent("搜索感兴趣的圈子～");
        } else if ("全部圈子".equals(titleType)) {
            // The other two modes request at once, so they start on the loading view.
            stateFrameLayout.showLoadingDataView();
            llSearch.setVisibility(View.GONE);
            rlTitle.setVisibility(View.VISIBLE);
            tvTitle.setText("全部圈子");

        } else if ("我的圈子".equals(titleType)) {
            stateFrameLayout.showLoadingDataView();
            llSearch.setVisibility(View.GONE);
            rlTitle.setVisibility(View.VISIBLE);
            tvTitle.setText("我的圈子");
            // Only "我的圈子" presets the empty text here; "全部圈子" keeps the layout's default.
            stateFrameLayout.setTvContent("您暂时还没有加入任何圈子～");
        }
        addListener();
    }

    private void addListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button label follows the query: "搜索" when text is present, "取消" when empty;
                // the click handler below acts on that label.
                searchCount = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(searchCount)) {
                    searchText.setText("搜索");
                } else {
                    searchText.setText("取消");
                }
            }
        });
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String queryText = searchText.getText().toString();
                // Searches only when the label is "搜索" and the query is non-empty; any other tap
                // closes the activity.
                if ("搜索".equals(queryText) && !TextUtils.isEmpty(searchCount)) {
                    stateFrameLayout.showLoadingDataView();
                    KeyboardUtils.hideSoftKeyboard(getActivity());
                    requestData();
                } else {
                    getActivity().finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a request, but true is returned for
                // every action, so all are consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftKeyboard(getActivity());
                    // 从服务器搜索相关的圈子信息
                    if (TextUtils.isEmpty(searchCount)) {
                        ToastUtils.show("请输入您要搜索的内容");
                    } else {
                        stateFrameLayout.showLoadingDataView();
                        requestData();
                    }
                }
                return true;
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which empties searchCount and switches
                // the label to "取消".
                editText.setText("");
                KeyboardUtils.showSoftKeyboard(editText);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        adapter.setCallBack(new SearchCircleAdapter.ItemCallBack() {
            @Override
            public void clickItem(CircleListInfo info) {
                // In "我的圈子" mode the id passed is getCircleId, the same field updateMineCircle
                // matches; the other modes pass get_id.
                if ("我的圈子".equals(titleType)) {
                    CircleDetailsDynamicsActivity.launch(getActivity(), info.getCircleName(), info.getCircleId(), info.getCompanyId());

                } else {
                    CircleDetailsDynamicsActivity.launch(getActivity(), info.getCircleName(), info.get_id(), info.getCompanyId());
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_search_layout;
    }


    @Override
    public void queryCircleSuccess(List<CircleListInfo> list) {
        // Hidden first so that only the branch below decides which state view shows next.
        stateFrameLayout.hideStateView();
        if (list == null || list.size() <= 0) {
            // An empty first page shows the empty view with a mode text; "全部圈子" keeps its default
            // text. An empty later page only ends the load.
            if (pageNo == 1) {
                showFinish(false);
                stateFrameLayout.showEmptyDataView();
                if ("我的圈子".equals(titleType)) {
                    stateFrameLayout.setTvContent("您暂时还没有加入任何圈子～");
                } else if ("搜索圈子".equals(titleType)) {
                    stateFrameLayout.setTvContent("没有搜索到相关的圈子～");
                }

            } else {
                showFinish(true);
            }
            return;
        }
        // A short page means no more data: with pageCount 10, 7 items set isNextPage false.
        // Exactly 10 sets it true, and an empty next page is then handled above.
        if (list.size() < pageCount) {
            isNextPage = false;
        } else {
            isNextPage = true;
        }
        // Page 1 replaces the rows, as on a new search or a refresh; later pages append.
        if (pageNo == 1) {
            adapter.setData(list);
        } else {
            adapter.addData(list);
        }
        showFinish(true);
    }

    @Override
    public void showError(String errorMgs) {
        super.showError(errorMgs);
        stateFrameLayout.hideStateView();
        // A failed first page shows the error view; later pages go through showToast, which this
        // class leaves empty.
        if (pageNo == 1) {
            stateFrameLayout.showErrorDataView();
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    /**
     * Left empty, so showToast calls on this fragment, including the one in showError, show
     * nothing.
     */
    @Override
    public void showToast(String mgs) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With EventBus's default thread mode this runs on the thread that posts the event.
     */
    @Subscribe
    public void updateMineCircle(CircleDataUtils circleIsExitEvent) {
        Logger.e("===========event", circleIsExitEvent.isExitCircle() + "");
        if (mRecyclerView == null || adapter == null) return;
        if (circleIsExitEvent == null) return;
        // Only "我的圈子" lists joined circles, so other modes ignore the event.
        if (!"我的圈子".equals(titleType)) return;
        // The adapter's live list, so the removal below changes the shown rows directly; that is
        // why notifyDataSetChanged follows.
        List<CircleListInfo> data = adapter.getData();
        if (circleIsExitEvent.isExitCircle()) {
            // Removes only the first row with a matching circle id; the break stops the loop right
            // after the removal, so no index shifts under it.
            for (int i = 0; i < data.size(); i++) {
                // The event's circle id must be non-null, as equals is called on it.
                if (circleIsExitEvent.getCircleId().equals(data.get(i).getCircleId())) {
                    data.remove(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            // When the last row is removed, the empty view returns with the same text the mode
            // uses on an empty first page.
            if (data.size() == 0) {
                stateFrameLayout.showEmptyDataView();
                stateFrameLayout.setTvContent("您暂时还没有加入任何圈子～");
            }
        }
    }
}
