/*
 * Shows one channel tab's mixed news list. It fetches pages through a CommonListApi built from the
 * ChannelItem in its arguments and receives results through loadSucceeded and loadFailed, which
 * update a CommonListAdapter. While resumed it is registered on the default EventBus for refresh,
 * like-animation and focus events. On resume it also applies changes left in the shared singletons
 * FocusStateChageUtil, ViewCountApi and RippleApi to the models already in the list. Several
 * handlers act only when this fragment's tab position equals RippleApi's current tab position.
 * When a row holding a video player is detached, playback is released if that row's URL matches
 * the playing source.
 */
package com.evterio.news.page.list;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.MediaNumberFollowEvent;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.model.ShortVideoInfoModel;
import com.evterio.news.network.CommonListApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonListFragment extends BaseRecyclerViewFragment implements CommonListApi.GetDataListener {
    private static final String TAG = "CommonListFragment";

    private static final String TAB_MODEL = "tab_model";
    private static final String TAB_POSITION = "tab_position";

    private CommonListApi commonListApi;

    @Override
    protected void addAction() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Looks for the player inside the detached row; for rows without one, jzvd stays
                // null and nothing is released.
                VideoPlayerStandard jzvd = view.findViewById(R.id.jz_video);
                Object[] dataSourceObjects = null;
                if (jzvd != null) {
                    dataSourceObjects = jzvd.dataSourceObjects;
                }
                String jzDataSource = "";
                if (dataSourceObjects != null) {
                    // The first data source entry is read as a map, and its URL_KEY_DEFAULT value
                    // is taken as the row's video URL.
                    LinkedHashMap linkedHashMap = (LinkedHashMap) dataSourceObjects[0];
                    if (linkedHashMap != null) {
                        jzDataSource = (String) linkedHashMap.get("URL_KEY_DEFAULT");
                    }
                }
                String currentUrl = (String) JZMediaManager.getCurrentDataSource();
                // Releases all videos only when the row's URL contains the currently playing
                // source. An empty current source is replaced by a fixed literal, because contains
                // with an empty string would match every URL.
                if (jzvd != null && !TextUtils.isEmpty(jzDataSource) && jzDataSource.contains(TextUtils.isEmpty(currentUrl) ? "111" : currentUrl)) {
                    JZVideoPlayer.releaseAllVideos();
                }

            }
        });
    }

    /**
     * Packs the channel item and the tab index into the arguments; getDataFromBundle reads both
     * back.
     */
    public static CommonListFragment newInstance(ChannelItem model, int pos) {
        CommonListFragment fragment = new CommonListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAB_MODEL, model);
        bundle.putInt(TAB_POSITION, pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        ChannelItem item = getArguments().getParcelable(TAB_MODEL);
        // isFour is decided here from the channel name matching the literal shown, and getAdapter
        // later copies it into the adapter; if getAdapter ran before this method, the adapter
        // would get false.
        if ("政务".equals(item.getName())) {
            isFour = true;
        }
        position = getArguments().getInt(TAB_POSITION);
        commonListApi = new CommonListApi(item);
        commonListApi.setListener(this);
    }

    @Override
    public void requestData(int pageNo) {
        FocusStateChageUtil.getInstance().reset();
        commonListApi.requestData(pageNo);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new CommonListAdapter();
        adapter.setIsFour(isFour);
        return adapter;
    }

    @Override
    public void loadFailed(int pageNo) {

        if (pageNo == 1) {
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
            requestEmpty();
        } else {
            parsePageDataHome(0, pageNo);
        }
    }

    @Override
    public void loadSucceeded(int pageNo, ArrayList<Model> newModels) {
        // On page 1, getModels creates the adapter's list if needed and clears it, so the
        // following setModels appends newModels into that list instead of keeping the caller's
        // ArrayList. Example: page 1 with 10 models gives 10 rows and parsePageDataHome(10, 1);
        // page 2 with 10 more gives 20 rows.
        if (newModels != null && newModels.size() > 0) {
            if (pageNo == 1) {
                requestComplete();
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
            }
            parsePageDataHome(newModels.size(), pageNo);
            adapter.setModels(newModels);
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty result is treated like loadFailed: page 1 empties the list and calls
            // requestEmpty, and later pages report 0.
            if (pageNo == 1) {
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
                requestEmpty();
            } else {
                parsePageDataHome(0, pageNo);
            }
        }
    }

    private CommonListAdapter adapter;
    /**
     * Tab index from the arguments, compared with RippleApi's current tab to decide whether this
     * fragment reacts.
     */
    private int position;
    private boolean isFour = false;

    @Override
    public void onResume() {
        super.onResume();
        // Unregistering first avoids the exception EventBus throws when the same subscriber is
        // registered twice, which would happen if onResume runs again without onStop in between.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);

        // A pending font-size change redraws every row once and then clears the shared flag.
        if (RippleApi.getInstance().isFontSizeChange()) {
            adapter.notifyDataSetChanged();
            RippleApi.getInstance().setFontSizeChange(false);
        }
        // Rewrites the follow state of every short video whose user id matches the recorded one,
        // notifying each changed row with the payload "attention", then redraws the whole list.
        // The same loop runs in refreshList.
        if (FocusStateChageUtil.getInstance().isFocusStateChange() && !TextUtils.isEmpty(FocusStateChageUtil.getInstance().getUserId())) {
            for (int i = 0; i < adapter.getModels().size(); i++) {
                Model model = adapter.getModels().get(i);
                ShortVideoInfoModel shortVideoInfoModel = model.getShortVideoInfoModel();
                if (shortVideoInfoModel != null && FocusStateChageUtil.getInstance().getUserId().equals(shortVideoInfoModel.getUserid())) {
                    shortVideoInfoModel.setIsFollow(FocusStateChageUtil.getInstance().isCurrentFocusState() ? "yes" : "no");
                    adapter.notifyItemChanged(i, "attention");
                }
            }
            adapter.notifyDataSetChanged();
        }
        
        // Action type 12 applies only when the stored item position lies inside this list, this is
        // the current tab, and the model at that position has the same doc id. A view count of -1
        // or a negative comment count is skipped. ViewCountApi is reset only when all of these
        // checks pass.
        if (ViewCountApi.getInstance().getActionType() == 12 && ViewCountApi.getInstance().getItemPosition() > -1) {
            if (position == RippleApi.getInstance().getTabPosition() && ViewCountApi.getInstance().getItemPosition() < adapter.getModels().size()) {
                int itemPosition = ViewCountApi.getInstance().getItemPosition();
                Model itemModel = adapter.getModels().get(itemPosition);
                ShortVideoInfoModel infoModel = itemModel.getShortVideoInfoModel();
                if (infoModel != null && infoModel.getDocid().equals(ViewCountApi.getInstance().getDocId())) {
                    if (ViewCountApi.getInstance().isRefreshItem()) {
                        boolean isLiked = ViewCountApi.getInstance().isLiked();
                        infoModel.setLikeNum(ViewCountApi.getInstance().getViewCount());
                        infoModel.setIsPushUp(isLiked ? "yes" : "no");
                    }
                    if (ViewCountApi.getInstance().getRefreshViewCount() != -1) {
                        infoModel.setViewCount(ViewCountApi.getInstance().getRefreshViewCount());
                    }
                    if (ViewCountApi.getInstance().isComment()) {
                        if (ViewCountApi.getInstance().getCommentNum() > -1) {
                            infoModel.setCommentNum(ViewCountApi.getInstance().getCommentNum());
                        }
                    }
                    adapter.notifyItemChanged(itemPosition, "like");
                    ViewCountApi.getInstance().reset();
                }
            }
        }

        // Action type 9 on the current tab posts a MediaNumberFollowEvent with the stored follow
        // value when a doc id is present, and resets ViewCountApi in either case.
        if (ViewCountApi.getInstance().getActionType() == 9 && ViewCountApi.getInstance().getItemPosition() > -1) {
            if (position == RippleApi.getInstance().getTabPosition()) {
                if (!TextUtils.isEmpty(ViewCountApi.getInstance().getDocId())) {
                    EventBus.getDefault().post(new MediaNumberFollowEvent(ViewCountApi.getInstance().getIsFollow()));
                }
                ViewCountApi.getInstance().reset();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the register call in onResume, so events are not delivered while the
        // fragment is stopped.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        // Only the fragment of the current tab reacts: it scrolls to the top when there are rows
        // and then starts a refresh.
        if (position == RippleApi.getInstance().getTabPosition()) {
            if (recyclerView != null && adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
            startRefresh();
        }
    }

    @Override
    public boolean isNeedItemDecoration() {
        // Channels flagged isFour drop item decoration; others use the base class default.
        if (isFour) {
            return false;
        }
        return super.isNeedItemDecoration();
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    @Subscribe
    public void refreshList(FocusStatusEvent event) {
        // Only a refresh value of 1 triggers the update; the full redraw at the end runs even when
        // no focus change is pending.
        if (event.refresh == 1) {
            if (FocusStateChageUtil.getInstance().isFocusStateChange() && !TextUtils.isEmpty(FocusStateChageUtil.getInstance().getUserId())) {
                for (int i = 0; i < adapter.getModels().size(); i++) {
                    Model model = adapter.getModels().get(i);
                    ShortVideoInfoModel shortVideoInfoModel = model.getShortVideoInfoModel();
                    if (shortVideoInfoModel != null && FocusStateChageUtil.getInstance().getUserId().equals(shortVideoInfoModel.getUserid())) {
                        shortVideoInfoModel.setIsFollow(FocusStateChageUtil.getInstance().isCurrentFocusState() ? "yes" : "no");
                        adapter.notifyItemChanged(i, "attention");
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
