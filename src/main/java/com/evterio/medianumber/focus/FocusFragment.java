/*
 * Shows the followed feed in a paged list driven by BaseRecyclerViewFragment. Page 1 loads through
 * queryAttentionBloggerList and later pages through getContentByUserId. A single FocusApi listener
 * merges each result into the adapter. On resume it replays like and delete changes that the
 * detail screen left in the ViewCountApi and DynamicDeleteUtils singletons. It also plays a like
 * animation on AddLikeEvent.
 */
package com.evterio.medianumber.focus;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.medianumber.network.FocusApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 关注
 */
@Route(path = "/medianum/FocusFragment")
public class FocusFragment extends BaseRecyclerViewFragment {
    protected FocusAdapter focusAdapter;

    private FocusApi focusApi;

    /**
     * Row whose like state is being patched; -1 means none.
     */
    private int currentPosition = -1;

    @Override
    public boolean resumeRefresh() {
        // Reports the FocusChangeApi refresh flag; every successful load clears it.
        return FocusChangeApi.getInstance().isRefreshItem();
    }

    @Override
    protected boolean init() {
        focusApi = new FocusApi();
        focusApi.setMediaNumberFocusListener(new FocusApi.MediaNumberFocusListener() {
            @Override
            public void onSuccess( int page,List<DynamicInfo> data) {
                FocusChangeApi.getInstance().setRefreshItem(false);
                // A non-empty page 1 replaces the list. It is cleared first because setModels
                // appends once a list exists. Later pages append, and hasMoreData receives the
                // page's size.
                if(data != null && data.size() > 0){
                    if(page == 1){
                        requestComplete();
                        focusAdapter.getModels().clear();
                        focusAdapter.notifyDataSetChanged();
                    }
                    focusAdapter.setModels(data);
                    hasMoreData(data.size(),page);
                    focusAdapter.notifyDataSetChanged();
                } else {
                    // An empty page 1 empties the list and shows the empty-follow state; an empty
                    // later page reports zero new items.
                    if(page == 1){
                        focusAdapter.getModels().clear();
                        focusAdapter.notifyDataSetChanged();
                        requestFollowEmpty();
                    } else {
                        hasMoreData(0,page);
                    }
                }
            }
        });
        // Unregistering first keeps EventBus from rejecting a second registration if init runs
        // again.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void requestData( int page ) {
        // Page 1 clears the visible rows at once, before the response arrives.
        if(page == 1){
            focusAdapter.getModels().clear();
            focusAdapter.notifyDataSetChanged();
            focusApi.queryAttentionBloggerList(page);
        }else{
            focusApi.getContentByUserId(page);
        }

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Creates and stores a new adapter on each call. The load callbacks and onResume use this
        // field, so this must run before them.
        focusAdapter = new FocusAdapter();

        return focusAdapter;
    }

    //播放点赞动画
    @Subscribe
    public void onLikeAnimPlay( AddLikeEvent event ) {
        // Only add == 1 triggers the animation.
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean refreshItem = ViewCountApi.getInstance().isRefreshItem();
        int page = ViewCountApi.getInstance().getPage();
        // Applies a like change only when the detail screen was opened from this fragment and
        // flagged a refresh. It then resets the singleton so the change is applied once.
        if (ViewCountApi.FOCUS_FRAGMENT == page) {
            if (refreshItem) {
                int itemPosition = ViewCountApi.getInstance().getItemPosition();
                if (itemPosition > -1) {
                    //修改点赞状态
                    currentPosition = ViewCountApi.getInstance().getItemPosition();

                    boolean isLiked = ViewCountApi.getInstance().isLiked();
                    int viewCount = ViewCountApi.getInstance().getViewCount();
                    updateItemLikeStatus(isLiked, viewCount);
                    ViewCountApi.getInstance().reset();
                }
            }
        }
        //删除结果、
        boolean isDelete = DynamicDeleteUtils.getInstance().isDelete();
        // 3 matches the page value FocusAdapter sets before opening the detail screen. The row at
        // the stored position is removed, then the singleton is reset so the removal happens only
        // once.
        page = DynamicDeleteUtils.getInstance().getPage();
        if (3 == page) {
            if (isDelete) {
                int itemPosition = DynamicDeleteUtils.getInstance().getPosition();
                if (itemPosition > -1) {
                    //删除指定item
                    focusAdapter.getModels().remove(DynamicDeleteUtils.getInstance().getPosition());
                    focusAdapter.notifyItemRemoved(DynamicDeleteUtils.getInstance().getPosition());
                    DynamicDeleteUtils.getInstance().reset();
                }
            }
        }
    }

    /**
     * 修改点赞状态
     */
    private void updateItemLikeStatus( boolean isLiked,
                                       int viewCount ) {
        // Patches the stored model in place and rebinds only that row; viewCount is written as the
        // support count.
        if (currentPosition > -1) {
            DynamicInfo dynamicInfo = focusAdapter.getModels().get(currentPosition);
            dynamicInfo.setCheckFlag(isLiked);
            dynamicInfo.setSupport(viewCount);
            focusAdapter.getModels().set(currentPosition, dynamicInfo);
            focusAdapter.notifyItemChanged(currentPosition);
        }
    }
}
