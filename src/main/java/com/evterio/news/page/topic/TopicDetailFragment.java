/*
 * Shows a paged article list for one topic or release source and lets the user share the topic.
 * newInstance stores the arguments, onCreateView reads them, and initViews wires the list,
 * pull-to-refresh and share button and then requests page 1. Each list response becomes list
 * models plus a docid-to-index map; a second batch request then fetches view counts, which
 * setViewCount writes into those models before the adapter receives them. Sharing reuses the
 * title, image and topic id, and the share log also carries author fields taken from the first
 * article of the latest non-empty page.
 */
package com.evterio.news.page.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ArticleInfoModel;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicItemResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered as the NextPageControl listener, so that control can call requestNextPageData for
 * later pages; page 1 is requested directly from initViews and again on refresh.
 */
public class TopicDetailFragment extends Fragment implements NextPageControl.Listener {

    /**
     * Argument keys; they have the same values as the activity's extra keys but are declared
     * separately.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_TITLE = "TOPIC_TITLE";
    private static final String TOPIC_DESC = "TOPIC_DESC";
    private static final String TOPIC_IMAGE = "TOPIC_IMAGE";
    private static final String IS_TOPIC = "IS_TOPIC";

    private HFRecyclerControl hfRecyclerControl;
    private CommonListAdapter adapter;
    private RecyclerView recyclerView;
    private NextPageControl nextPageControl;
    private TextView topicName;
    private ImageView topicImage;
    private Toolbar toolbar;
    protected SmartRefreshLayout refreshLayout;
    private String topicId;
    private String titleStr;
    private String descStr;
    private String imageUrl;
    private TextView title;
    /**
     * Maps each docid of the latest non-empty page to its index in itemDatas; it is rebuilt on
     * every such response and read by buildIds and setViewCount.
     */
    private Map<String,Integer> queryPvUvIds;
    /**
     * Models for the latest non-empty page only; the list goes to the adapter after the view-count
     * step.
     */
    private List<Model> itemDatas;
    private ImageView ivShare;

    /**
     * Id and source of the first article of that page, used by getInfo; both stay null until such
     * a page has loaded.
     */
    private String userId;
    private String userName;

    private boolean isTopic = true;

    /**
     * Stores the launch values in the arguments bundle, which the framework keeps across fragment
     * recreation, so onCreateView can read them back.
     */
    public static TopicDetailFragment newInstance(String topicId, String topicTitle, String desc, String image, boolean mIsTopic){
        Bundle bundle = new Bundle();
        TopicDetailFragment fragment = new TopicDetailFragment();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putString(TOPIC_TITLE, topicTitle);
        bundle.putString(TOPIC_DESC, desc);
        bundle.putString(TOPIC_IMAGE, image);
        bundle.putBoolean(IS_TOPIC, mIsTopic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fehome_fragment_topic_detail_layout, container, false);
        topicId = getArguments().getString(TOPIC_ID);
        titleStr = getArguments().getString(TOPIC_TITLE);
        descStr = getArguments().getString(TOPIC_DESC);
        imageUrl = getArguments().getString(TOPIC_IMAGE);
        // Bundle.getBoolean returns false for a missing key, unlike the activity's default of
        // true; newInstance always sets it.
        isTopic = getArguments().getBoolean(IS_TOPIC);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(com.evterio.base.R.id.list_root);
        topicName = (TextView) view.findViewById(R.id.topicName);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        title = (TextView) view.findViewById(R.id.title);
        topicImage = (ImageView) view.findViewById(R.id.topicImage);
        ivShare = (ImageView) view.findViewById(R.id.iv_share);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        adapter = new CommonListAdapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        // Loads page 1 at once; the results arrive later through the HTTP callback.
        requestNextPageData(1);
        topicName.setText(titleStr);
        ImageBinder.bind(topicImage, imageUrl,  R.drawable.default_img);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener(){
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-to-refresh always restarts from page 1, which clears the adapter once a
                // response with code 0 arrives.
                requestNextPageData(1);
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                doShare(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void requestNextPageData(final int pageNo) {
        String url = "";
        Map<String, String> map = new HashMap<>();
        if (isTopic) {
            url = Api.querySpecialDocList();
            map.put("id", topicId);
        } else {
            url = Api.queryReleaseContent();
            map.put("cbid", topicId);
        }
        map.put("currentPage", String.valueOf(pageNo));
        map.put("pageNum", String.valueOf(10));
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                TopicItemResult topicItemResult = JSON.parseObject(response, TopicItemResult.class);
                Log.d("TAG", "dddd:" + response);
                // Ends the refresh before the result is checked, so a response with a bad code
                // still stops it.
                if (pageNo == 1) {
                    refreshLayout.finishRefresh();
                }
                // Only code 0 is processed further; otherwise the list and the paging control are
                // left as they were.
                if (topicItemResult != null && topicItemResult.getCode() == 0) {
                    ArticleInfoModel mModel = topicItemResult.getData();
                    List<ArticleInfo> results = mModel.getResults();
                    if (results != null && results.size() > 0) {
                        userId = results.get(0).getUserid();
                        userName = results.get(0).getSource();
                        // A new map and list for each response, so the stored indices refer to
                        // this page's list and start at 0 whatever pageNo is.
                        queryPvUvIds = new HashMap<>();
                        itemDatas = new ArrayList<>();
                        // Clears the adapter only for page 1, before the new models are built.
                        requestEmptyDatas(pageNo);
                        for (ArticleInfo item : results) {
                            Model model = new Model();
                            model.setType(TypeConsts.LEFT_TEXT_RIGHT_PIC_TYPE);
                            model.setArticleModel(item);
                            itemDatas.add(model);
                            // Example: docids A, B, C give A to 0, B to 1, C to 2; a repeated
                            // docid keeps only its last index.
                            queryPvUvIds.put(item.getDocid(), itemDatas.size() - 1);
                        }
                        // The models reach the adapter only inside queryViewCount, after the
                        // counts load or fail.
                        queryViewCount(pageNo, itemDatas);
                    } else {
                        requestEmptyDatas(pageNo);
                        // An empty page reports zero items to the paging control.
                        nextPageControl.parsePageData(0, pageNo);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", "load topic list error:" + error.getMessage());
                error.printStackTrace();
                if (pageNo == 1) {
                    refreshLayout.finishRefresh();
                }
                // A failed request also reports zero items for the page.
                nextPageControl.parsePageData(0, pageNo);
            }
        });
    }

    /**
     * Empties the adapter on page 1 so a refresh doesn't keep the old list; later pages leave it
     * untouched.
     */
    private void requestEmptyDatas(int pageNo) {
        if(pageNo == 1){
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins the map's docids with commas in HashMap iteration order, which need not match list
     * order.
     */
    private String buildIds(){
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String,Integer>> set = queryPvUvIds.entrySet();
        if(set != null && set.size() > 0){
            Iterator<Map.Entry<String,Integer>> entryItr = set.iterator();
            while(entryItr.hasNext()){
                Map.Entry<String,Integer> entry = entryItr.next();
                builder.append(entry.getKey());
                builder.append(",");
            }
        }else{
            // With no ids, the lone comma makes the trim below yield an empty string instead of
            // failing on a negative length.
            builder.append(",");
        }
        // Drops the trailing comma: keys A and B give "A,B," and then "A,B".
        String str = builder.toString().substring(0,builder.toString().length()-1);
        return str;
    }

    /**
     * Fetches view counts for the current page's docids, then passes the results to the paging
     * control and the adapter. Every path shown here, including failures, ends in the same three
     * calls, so the list is displayed with or without counts.
     */
    private void queryViewCount(final int pageNo, final List<Model> results) {
        String url = Api.queryPvUvNumBatch();
        Map<String, String> map = new HashMap<>();
        map.put("token", "TOKEN");
        String beCountIds = buildIds();
        map.put("beCountIds", beCountIds);
        // With no ids the count request is skipped and the models are shown without counts.
        if(TextUtils.isEmpty(beCountIds)){
            nextPageControl.parsePageData(results.size(), pageNo);
            adapter.setModels(results);
            adapter.notifyDataSetChanged();
        }else{
            DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, map, new DefaultHttpCallback<String>() {
                @Override
                public void handleResponse(String response) {
                    Log.d("TAG", "pv uv: " + response);
                    JSONObject jsonObject = JSON.parseObject(response);
                    // For page 1 the refresh is ended here as well; the list request has already
                    // done so.
                    if (pageNo == 1) {
                        refreshLayout.finishRefresh();
                    }
                    if (jsonObject != null) {
                        if (jsonObject.getInteger("code") == 0) {
                            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                            // setViewCount changes results in place, because results is the same
                            // list as itemDatas, so the counts are set before setModels.
                            setViewCount(dataJsonObject);
                        }
                        // The models are shown even when code isn't 0, only without counts.
                        nextPageControl.parsePageData(results.size(), pageNo);
                        adapter.setModels(results);
                        adapter.notifyDataSetChanged();
                    } else {
                        Log.e("TAG", "query pv uv failed ");
                        nextPageControl.parsePageData(results.size(), pageNo);
                        adapter.setModels(results);
                        adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onResponseError(Throwable error) {
                    Log.e("TAG", "query pv uv error:" + error.getMessage());
                    error.printStackTrace();
                    nextPageControl.parsePageData(results.size(), pageNo);
                    adapter.setModels(results);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Copies counts from data.pvResults into the models at the indices stored in queryPvUvIds.
     * Example: pvResults {A: 12} with A mapped to 0 sets 12 on both the article and the model at
     * itemDatas index 0.
     */
    public void setViewCount(JSONObject data) {
        Set<Map.Entry<String, Integer>> set = queryPvUvIds.entrySet();
        if (set != null && set.size() > 0) {
            Iterator<Map.Entry<String, Integer>> entryItr = set.iterator();
            JSONObject pvResultJSONObject = data.getJSONObject("pvResults");
            while (entryItr.hasNext()) {
                Map.Entry<String, Integer> entry = entryItr.next();
                String key = entry.getKey();
                // Ids missing from pvResults keep their current count.
                if(!pvResultJSONObject.containsKey(key)){
                    continue;
                }
                int viewCount = pvResultJSONObject.getInteger(key);
                int position = entry.getValue();
                Model model = itemDatas.get(position);
                ArticleInfo articleInfo = model.getArticleModel();
                articleInfo.setViewCount(viewCount);
                // Writes the count on both the article and the model; the set calls put the same
                // objects back.
                model.setArticleModel(articleInfo);
                model.setViewCount(viewCount);
                itemDatas.set(position, model);
            }
        }
    }

    /**
     * Builds the share payload from the title, the image, the HTML-stripped description and the H5
     * topic URL plus topicId. It then registers result and copy listeners on the share service and
     * calls share.
     */
    private void doShare(View v) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.isTopic = true;
        shareInfo.imgUrl = imageUrl;
        shareInfo.copyShow = true;
        shareInfo.reportShow = false;
        shareInfo.title = titleStr;
        shareInfo.description = UtilsTools.Html2Text(descStr);
        shareInfo.pathUrl = CommonApi.getH5TopicUrl() + topicId;
        Logger.e("----share", "title:" + titleStr + ";;;;des：" + descStr);
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // Logs the share with the chosen platform as soon as it starts.
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                // Only a successful share adds to the topic's share count through the interact
                // service.
                addShareCount();
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener(){
            @Override
            public void copy() {
                // Copies the same URL that is used as pathUrl and logs it as a COPY share.
                String url = CommonApi.getH5TopicUrl() + topicId;
                CopyUtils.copy(getActivity(), url);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share(getActivity(), shareInfo);
    }

    /**
     * Reports one share of this topic to the interact service as a content share count, passing no
     * callback.
     */
    private void addShareCount(){
        com.evterio.base.service.interact.SupportInfo info = new com.evterio.base.service.interact.SupportInfo();
        info.id = topicId;
        info.name = titleStr;
        info.type = "content";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;

        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

    /*
     * 只处理字段
     * */
    private StatisticsInfo getInfo() {

        // docUserId and userName come from the first article of the latest non-empty page, so they
        // are null if a share happens before one loads.
        StatisticsInfo field = new StatisticsInfo();
        field.docId = topicId;
        field.source = "dazzle";
        field.userId = IService.getService(IUserData.class).getUserId();
        field.docCompanyId = OnAirConsts.COMPANY_ID;
        field.docType = StatisticsInfo.getDocType(-4);
        field.title = titleStr;
        field.type = "special";
        field.pageId = "specialList";
        field.docUserId = userId;
        field.userName = userName;

        return field;
    }

    private void shareUploadLog(IShare.Platform platform) {
        // Adds the channel derived from the platform to the common fields before sending the share
        // action log.
        StatisticsInfo field = getInfo();
        field.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(field);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override calls super first and then forwards the event to the auto-track
        // helper.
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
