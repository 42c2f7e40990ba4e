/*
 * Shows a media account's profile page: a collapsing header with banner, avatar, name and three
 * counts, above a paged list of the account's posts under pull-to-refresh. onCreateView builds a
 * MediaNumberDetailApi from the two argument ids and registers detailDataListener, so every
 * network result comes back through that listener. Each onResume decides whether the follow button
 * applies, queries follow state when it does, and requests details with the cache allowed;
 * pull-to-refresh requests them without the cache. A detail success then asks for list page 1, and
 * NextPageControl asks for later pages through requestNextPageData.
 */
package com.evterio.medianumber;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.medianumber.model.MediaNumberDetailInfo;
import com.evterio.medianumber.network.MediaNumberDetailApi;

import java.util.List;

public class MediaNumberDetailFragment extends Fragment implements NextPageControl.Listener {
    /**
     * Argument keys written by newInstance and read back in onCreateView and onResume.
     */
    private static final String MEDIA_NUM_ID = "MEDIA_NUM_ID";
    private static final String FANS_ID = "FANS_ID";
    private CollapsingToolbarLayout collapsingLayout;
    private ImageView topicImage;
    private Toolbar toolbar;
    private TextView title;
    private ImageView thumbnail;
    private TextView name;
    private TextView focus;
    private TextView publishCount;
    private TextView likeCount;
    private TextView focusCount;
    protected SmartRefreshLayout refreshLayout;
    protected DefaultRefreshView headerView;
    private RecyclerView recyclerView;
    private MediaNumberDetailAdapter adapter;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    private MediaNumberDetailApi detailApi;
    /**
     * Last follow state reported by focusStatus; the follow button's click listener reads it to
     * choose between addFocus and cancelFocus.
     */
    private boolean isFocused = false;
    private TextView line;
    /**
     * Follower count on screen: set from the detail result, then moved by one on each click-driven
     * follow change so the label updates without fetching the details again.
     */
    private int currentFocusCount = 0;


    /**
     * Receives every result of detailApi and writes straight into the views, so it relies on
     * initViews having run first.
     */
    private MediaNumberDetailApi.DetailDataListener detailDataListener = new MediaNumberDetailApi.DetailDataListener() {
        @Override
        public void onDetailInfoSuccess(MediaNumberDetailInfo info, boolean fromCache) {
            String mediaName = info.getColorfulCloudName();
            collapsingLayout.setTitle(mediaName);
            ImageBinder.bind(topicImage, info.getColorfulCloudBackGround(), R.drawable.default_img);
            // Names of 10 or more characters are cut to the first 9 plus "...", e.g. a
            // 12-character name shows 9 characters and "..." in the toolbar title and name label;
            // the collapsing title above already received the full name.
            if (!TextUtils.isEmpty(mediaName) && mediaName.length() >= 10) {
                mediaName = mediaName.substring(0, 9) + "...";
            }
            title.setText(mediaName);
            name.setText(mediaName);
            ImageBinder.bindCircleImage(thumbnail, info.getThumbnail(), R.drawable.default_img);
            publishCount.setText(UtilsTools.numberFormatToString(info.getContentNum()));
            likeCount.setText(UtilsTools.numberFormatToString(info.getLikeNum()));
            currentFocusCount = info.getVolumeOfFollowed();
            focusCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
            // The first list page is requested only after the header is filled, so both the
            // onResume path and the refresh path reach the list through here.
            requestNextPageData(1);
        }

        @Override
        public void onListSuccess(int page, List<DynamicInfo> list) {
            // Page 1 ends the refresh animation and empties the adapter before the new rows go in,
            // so a refresh replaces the old list; the item count and page number go to
            // NextPageControl for its paging bookkeeping.
            if (list != null && list.size() > 0) {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                    adapter.getDatas().clear();
                }
                nextPageControl.parsePageData(list.size(), page);
                adapter.setDatas(list);
                adapter.notifyDataSetChanged();
            } else {
                // An empty page 1 ends the refresh and leaves the list empty; an empty later page
                // reports a count of zero for that page to NextPageControl.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                    adapter.getDatas().clear();
                    adapter.notifyDataSetChanged();
                } else {
                    nextPageControl.parsePageData(0, page);
                }
            }
        }

        @Override
        public void onDetailInfoFail() {

        }

        @Override
        public void focusStatus(boolean isClick, boolean isFocus) {
            // The state is stored and sent to ViewCountApi as "yes" or "no" before the attachment
            // check, so it is recorded even when no views can be updated.
            isFocused = isFocus;
            ViewCountApi.getInstance().setIsFollow(isFocused?"yes":"no");
            // ContextCompat.getColor needs the activity, so a detached fragment stops here without
            // touching the views.
            if (getActivity() == null) return;
            // isClick marks the answer to the user's own add or cancel request: the count moves by
            // one (never below zero) and a toast is shown; otherwise it is a plain state query and
            // only the label and its colour change.
            if (isClick) {
                if (isFocused) {
                    focus.setText("已关注");
                    currentFocusCount++;
                    focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_3c));
                    ToastUtils.show("关注成功");
                } else {
                    focus.setText("关注");
                    focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.focus_btn_color));
                    if (currentFocusCount > 0) {
                        currentFocusCount--;
                    }
                    ToastUtils.show("取消关注");
                }
                focusCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
            } else {
                if (isFocused) {
                    focus.setText("已关注");
                    focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_3c));
                } else {
                    focus.setText("关注");
                    focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.focus_btn_color));
                }
            }
        }

        @Override
        public void focusFail() {
            ToastUtils.show("关注失败");
        }

        @Override
        public void cancelFocusFail() {
            ToastUtils.show("取关失败");
        }
    };

    /**
     * Keeps both ids in the fragment arguments, which Android restores when it recreates the
     * fragment.
     */
    public static MediaNumberDetailFragment newInstance(String mediaUserId, String fansId) {
        Bundle args = new Bundle();
        MediaNumberDetailFragment fragment = new MediaNumberDetailFragment();
        args.putString(MEDIA_NUM_ID, mediaUserId);
        args.putString(FANS_ID, fansId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mn_fragment_medianumber_detail_layout, container, false);
        // Assumes the fragment was created by newInstance, since the arguments are read without a
        // null check.
        String mediaUserId = getArguments().getString(MEDIA_NUM_ID);
        String fansId = getArguments().getString(FANS_ID);
        detailApi = new MediaNumberDetailApi(mediaUserId, fansId);
        detailApi.setDetailDataListener(detailDataListener);
        initViews(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断关注按钮显示/隐藏
        String userId = IService.getService(IUserData.class).getUserId();
        String mediaUserId = getArguments().getString(MEDIA_NUM_ID);
        // On the user's own account the follow button and its divider are hidden, the button is
        // disabled and no follow query is sent.
        if (userId.equals(mediaUserId)) {
            focus.setVisibility(View.INVISIBLE);
            line.setVisibility(View.INVISIBLE);
            focus.setEnabled(false);
        } else {
            line.setVisibility(View.VISIBLE);
            focus.setVisibility(View.VISIBLE);
            queryFocus();
        }
        // true lets detailApi serve the details from its cache; the pull-to-refresh listener
        // passes false.
        queryDetail(true);
    }


    private void queryFocus() {
        detailApi.queryFocus();
    }

    private void initViews(View root) {
        refreshLayout = root.findViewById(com.evterio.base.R.id.list_root);
        headerView = new DefaultRefreshView(getContext(), refreshLayout);
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setHeaderHeight(50);
        refreshLayout.setDragRate(1.0f);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        toolbar = root.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        title = root.findViewById(R.id.title_name);
        topicImage = root.findViewById(R.id.topicImage);
        thumbnail = root.findViewById(R.id.thumbnail);
        name = root.findViewById(R.id.name);
        line  = root.findViewById(R.id.line);
        focus = root.findViewById(R.id.focus);
        focus.setTextColor(MainColorUtils.getMainColor(getActivity()));
        focusCount = root.findViewById(R.id.focusCount);
        likeCount = root.findViewById(R.id.likeCount);
        publishCount = root.findViewById(R.id.publishCount);
        recyclerView = root.findViewById(R.id.recyclerView);
        adapter = new MediaNumberDetailAdapter(0);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // HFRecyclerControl wraps the adapter, and NextPageControl is attached to the same list
        // and linked to that wrapper, calling back into requestNextPageData on this fragment.
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        collapsingLayout = root.findViewById(R.id.collapsingLayout);
        collapsingLayout.setContentScrimColor(MainColorUtils.getMainColor(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                // The header view is made visible as soon as the user starts pulling.
                headerView.setVisibility(View.VISIBLE);
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                super.onRefresh(refreshlayout);
                // Reloads details without the cache; the list's page 1 follows from
                // onDetailInfoSuccess, whose page-1 branch ends the refresh.
                queryDetail(false);
            }
        });

        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh-item flag on FocusChangeApi is set before the request; add or cancel
                // is chosen from isFocused, which changes only once focusStatus reports back.
                FocusChangeApi.getInstance().setRefreshItem(true);
                if(!isFocused) {
                    detailApi.addFocus();
                } else {
                    detailApi.cancelFocus();
                }
            }
        });
    }

    private void queryDetail(boolean fromCache) {
        detailApi.queryDetail(fromCache);
    }

    @Override
    public void requestNextPageData(int page) {
        detailApi.getContentOfficial4Page(page);
    }
}
