/*
 * Runs a keyword article search and shows the results in a paged list. The search button or the
 * keyboard's search action call doSearch with page 1. The response is parsed into SearchResult,
 * reported to analytics with its total, and converted by getDataSuccess into list models for
 * CommonListAdapter. NextPageControl watches the RecyclerView, uses HFRecyclerControl for the
 * footer, and calls requestNextPageData, which runs doSearch again for that page. initViews must
 * run before any listener, because every step toggles the loading, initial, result and error views
 * it looks up.
 */
package com.evterio.news.page.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.news.R;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ArticleInfoModel;
import com.evterio.news.model.Model;
import com.evterio.news.model.SearchResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment implements NextPageControl.Listener {

    private TextView searchText;
    private ImageView clear;
    private EditText editText;
    private LinearLayout initLayout;
    private RelativeLayout rip2_loading_layout;
    private LinearLayout empty_view;
    private LinearLayout net_error_view;

    private RecyclerView recyclerView;

    // 工具库
    private CommonListAdapter adapter;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;

    /**
     * Sent as pageNum on every request, so each page asks for at most 10 results.
     */
    private static final int pageSize = 10;

    private String keyword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_search_layout,container,false);
        initViews(view);
        addListener();
        return view;
    }

    private void addListener() {
        // All three watcher callbacks are empty, so typing alone never starts a search.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The button's current label decides its role. If the label matches the literal
                // search text and the trimmed input is non-empty, it searches. Otherwise it closes
                // the activity.
                final String currentContent = searchText.getText().toString();
                final String content = editText.getText().toString().trim();
                // For example, input "  news " trims to "news" and a search runs, while input of
                // only spaces trims to empty and the activity finishes.
                if ("搜索".equals(currentContent) && !TextUtils.isEmpty(content)) {
                    initLayout.setVisibility(View.GONE);
                    rip2_loading_layout.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideSoftKeyboard(getActivity());
                    doSearch(1);
                } else {
                    getActivity().finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This path calls doSearch even when the trimmed input is empty. Returning true
                // consumes every editor action, not just search.
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    doSearch(1);
                }
                return true;
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only the field is emptied; results already listed stay until the next search.
                editText.setText("");
                KeyboardUtils.showSoftKeyboard(editText);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Page 1 hides the initial layout, clears the list and shows the loading view before the
     * request; later pages keep existing rows. The keyword is read from the field on page 1 and
     * kept, so a next-page request uses the same keyword as the page-1 query.
     */
    private void doSearch(final int currentPage) {
        if (currentPage == 1) {
            initLayout.setVisibility(View.GONE);
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
            rip2_loading_layout.setVisibility(View.VISIBLE);
        }
        String url = Api.search();
        if (currentPage == 1) {
            keyword = editText.getText().toString().trim();
        }
        final String content = keyword;
        Map<String, String> params = new HashMap<>();
        params.put("keywords", content);
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageNum", String.valueOf(pageSize));
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                SearchResult result =  JSON.parseObject(data,SearchResult.class);
                Log.d("TAG", "111" + data);
                // On page 1 a null result or a non-zero code shows the error view; a later page
                // reports zero items to nextPageControl. The loading view keeps whatever
                // visibility it had.
                if(result != null){
                    if(result.getCode() == 0){
                        // Analytics get the keyword and the raw response text before the list is
                        // updated.
                        setSenors(content, data);
                        initLayout.setVisibility(View.GONE);
                        rip2_loading_layout.setVisibility(View.GONE);
                        net_error_view.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        getDataSuccess(result, currentPage);
                    } else {
                        showSearchError(currentPage);
                    }
                }else{
                    showSearchError(currentPage);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG","search error :" + throwable.getMessage());
                throwable.printStackTrace();
                showSearchError(currentPage);
            }
        });
    }

    private void showSearchError(int currentPage) {
        if (currentPage == 1) {
            net_error_view.setVisibility(View.VISIBLE);
        } else {
            nextPageControl.parsePageData(0, currentPage);
        }
    }

    /**
     * Parses the raw response again with org.json and passes data.total and the keyword to the
     * ISensors service. If the data object or total is missing, a JSONException is printed and the
     * report is skipped; the search result is unaffected.
     */
    private void setSenors(String keywords, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject data2 = jsonObject.getJSONObject("data");
            int total = data2.getInt("total");
            ISensors sensors = IService.getService(ISensors.class);
            sensors.search(keywords, total);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取搜索数据成功
     * @param result
     */
    private void getDataSuccess(SearchResult result, int currentPage) {

        // With no data object or a null results list, page 1 clears the models and shows the error
        // view. A later page instead reports zero items to nextPageControl. Both paths return
        // before any models are built.
        KeyboardUtils.hideSoftKeyboard(getActivity());

        List<Model> models = new ArrayList<>();
        ArticleInfoModel data = result.getData();
        List<ArticleInfo> articleInfoList = null;
        if (data == null || (articleInfoList  = data.getResults()) == null) {
            if (currentPage == 1) {
                adapter.getModels().clear();
                net_error_view.setVisibility(View.VISIBLE);
            } else {
                nextPageControl.parsePageData(0, currentPage);
            }
            return;
        }

        if (currentPage == 1) {
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
        }

        // Each article becomes a type-5 Model. Its src, set on both the Model and the article, is
        // "6" when contentType is "official" and "1" otherwise.
        for (ArticleInfo articleInfo : articleInfoList) {
            Model model = new Model();
            if ("official".equals(articleInfo.getContentType())) {
                model.setSrc("6");
                articleInfo.setSrc("6");
            } else {
                model.setSrc("1");
                articleInfo.setSrc("1");
            }
            model.setType(TypeConsts.LEFT_TEXT_RIGHT_PIC_TYPE);
            model.setArticleModel(articleInfo);
            models.add(model);
        }

        // nextPageControl receives how many results this page held together with the page number,
        // e.g. 10 for a full page 2 or fewer on the last page.
        nextPageControl.parsePageData(articleInfoList.size(), currentPage);
        // setModels gets only this page's models; how they combine with earlier rows is decided
        // inside CommonListAdapter, while page 1 was already cleared above.
        adapter.setModels(models);
        adapter.notifyDataSetChanged();
    }

    private void initViews(View view) {
        editText = (EditText) view.findViewById(R.id.editText);
        clear = (ImageView) view.findViewById(R.id.clear);
        searchText = (TextView) view.findViewById(R.id.searchText);
        initLayout = (LinearLayout) view.findViewById(R.id.initLayout);
        empty_view = (LinearLayout) view.findViewById(R.id.empty_view);
        net_error_view = (LinearLayout) view.findViewById(R.id.net_error_view);
        rip2_loading_layout = (RelativeLayout) view.findViewById(R.id.rip2_loading_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is set on the RecyclerView before the footer and paging controls are
        // attached to it.
        adapter = new CommonListAdapter();
        recyclerView.setAdapter(adapter);

        //处理footerview
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);

        //处理加载下一页
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        // Registering this fragment routes paging requests to requestNextPageData, which reuses
        // doSearch with the page number supplied.
        nextPageControl.setListener(this);
    }

    @Override
    public void requestNextPageData(int nextPageNo) {
        //加载下一页数据
        doSearch(nextPageNo);
    }

    /**
     * Each of these lifecycle overrides calls the superclass first, then forwards the same
     * arguments to the analytics helper for page tracking.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
