/*
 * Shows one tab of a media account's content list. getDataFromBundle reads the account id, fans
 * id, tab title and identity from the arguments and builds a MediaNumberDetailApi with this
 * fragment as its listener, so it must run before requestData or getAdapter use those fields. Each
 * requested page comes back through onListSuccess, which fills the adapter and tells the base
 * fragment whether more pages exist or the list is empty. onResume reads two shared singletons,
 * ViewCountApi and DynamicDeleteUtils, to update or remove a row changed on another screen, then
 * resets them.
 */
package com.evterio.medianumber;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.medianumber.model.MediaNumberDetailInfo;
import com.evterio.medianumber.network.MediaNumberDetailApi;

import java.util.List;

public class MediaNumberListFragment extends BaseRecyclerViewFragment implements MediaNumberDetailApi.DetailDataListener {

    private static final String MEDIA_NUM_ID = "MEDIA_NUM_ID";
    private static final String FANS_ID = "FANS_ID";
    private static final String PAGE_TYPE = "PAGE_TYPE";
    private static final String IDENTITY = "IDENTITY";
    private static final String TAG = "MediaNumberListFragment";


    /**
     * Created in getAdapter and read by onListSuccess and onResume, so those paths need getAdapter
     * to have run first.
     */
    private MediaNumberDetailAdapter adapter;
    private MediaNumberDetailApi commonListApi;
    private int identity;

    public MediaNumberListFragment() {
        // Required empty public constructor
    }

    public static MediaNumberListFragment newInstance(String mediaNumId,
                                                   String fansId,
                                                   String pageType,
                                                   int identity) {
        MediaNumberListFragment fragment = new MediaNumberListFragment();
        Bundle args = new Bundle();
        args.putString(MEDIA_NUM_ID, mediaNumId);
        args.putString(FANS_ID, fansId);
        args.putString(PAGE_TYPE, pageType);
        args.putInt(IDENTITY, identity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        String mediaNumId = getArguments().getString(MEDIA_NUM_ID);
        String fansId = getArguments().getString(FANS_ID);
        String pageType = getArguments().getString(PAGE_TYPE);
        identity = getArguments().getInt(IDENTITY);
        // Registering this fragment as the listener is what sends each page requested in
        // requestData back to onListSuccess.
        commonListApi =new MediaNumberDetailApi(mediaNumId, fansId, pageType);
        commonListApi.setDetailDataListener(this);
    }

    @Override
    public void requestData(int page) {
        commonListApi.getContentOfficial4Page(page);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The tab title becomes an index through getPosition and is handed to the adapter together
        // with the identity stored in getDataFromBundle.
        int position = getPosition(getArguments().getString(PAGE_TYPE));
        adapter = new MediaNumberDetailAdapter(identity);
        adapter.setPosition(position);
        return adapter;
    }

    /**
     * Maps a tab title to an index that matches its slot in MyMediaPagerAdapter's titles array, so
     * titles[1] through titles[5] give 1 to 5. Any other value, including titles[0] or null, gives
     * 0, and null is handled because equals is called on the literal.
     */
    private int getPosition(String type) {
        int positon = 0;
        if("动态".equals(type)) {
            positon = 1;
        }else if ("文章".equals(type)) {
            positon = 2;
        }else if ("视频".equals(type)) {
            positon = 3;
        }else if("图集".equals(type)) {
            positon = 4;
        }else if("小视频".equals(type)) {
            positon = 5;
        }

        return positon;
    }

    @Override
    public boolean isNeedItemDecoration() {
        return super.isNeedItemDecoration();
    }

    @Override
    public void onDetailInfoSuccess(MediaNumberDetailInfo response, boolean isRefresh) {

    }

    @Override
    public void onDetailInfoFail() {

    }

    @Override
    public void onListSuccess(final int page, List<DynamicInfo> dynamicInfos) {
        // A non-empty page is passed to setDatas after hasMoreData sees its size. For page 1 the
        // old rows are cleared first, so a refresh does not keep stale items.
        if(dynamicInfos != null && dynamicInfos.size() > 0) {
            if(page == 1) {
                requestComplete();
                adapter.getDatas().clear();
                adapter.notifyDataSetChanged();
            }
            hasMoreData(dynamicInfos.size(), page);
            adapter.setDatas(dynamicInfos);
            adapter.notifyDataSetChanged();
        } else {
            // An empty first page clears the list and shows the empty state. An empty later page
            // reports a size of 0 so the base fragment can stop paging.
            if(page == 1) {
                adapter.getDatas().clear();
                adapter.notifyDataSetChanged();
                requestEmpty();
            } else {
                hasMoreData(0, page);
            }
        }
    }


    @Override
    public void focusFail() {

    }

    @Override
    public void cancelFocusFail() {

    }

    @Override
    public void focusStatus(boolean focusStatus, boolean isRefresh) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The recorded row is patched only if its index lies inside the current list and the docid
        // at that index still matches the recorded one. This keeps a list that was reordered or
        // refreshed from getting another item's values.
        int position = ViewCountApi.getInstance().getItemPosition();
        if(ViewCountApi.getInstance().isRefreshItem() && position > -1 && position < adapter.getDatas().size()
                && adapter.getDatas().get(position).getDocid().equals(ViewCountApi.getInstance().getDocId())) {
            DynamicInfo dynamicInfo = adapter.getDatas().get(position);
            int playCount = ViewCountApi.getInstance().getViewCount();
            boolean isLiked = ViewCountApi.getInstance().isLiked();
            dynamicInfo.setLikeNum(playCount);
            int isUpInt = isLiked ? 1 : 0;
            dynamicInfo.setSupport(isUpInt);
            adapter.getDatas().set(position, dynamicInfo);
            adapter.notifyItemChanged(position);
            // Clearing the recorded change stops the next resume from applying it again.
            ViewCountApi.getInstance().reset();
        }
        // 动态删除
        int dynamicPosition = getPosition(getArguments().getString(PAGE_TYPE));
        boolean isDelete = DynamicDeleteUtils.getInstance().isDelete();

        if (((dynamicPosition == 0 && 4 == DynamicDeleteUtils.getInstance().getPage()) ||
                (dynamicPosition == 1 && 5 == DynamicDeleteUtils.getInstance().getPage()))
                && isDelete &&
                DynamicDeleteUtils.getInstance().getPosition() > -1) {
            adapter.getDatas().remove(DynamicDeleteUtils.getInstance().getPosition());
            adapter.notifyItemRemoved(DynamicDeleteUtils.getInstance().getPosition());
            DynamicDeleteUtils.getInstance().reset();
        }
    }

}
