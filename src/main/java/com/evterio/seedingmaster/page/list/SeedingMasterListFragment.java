/*
 * Shows the paged post list for one anchor post type, using the recycler paging of its base class.
 * The type string given to newInstance is stored in the arguments, read back in getDataFromBundle
 * and sent with every page request. Results come back through mastNoteListener, which fills the
 * adapter. While alive, the fragment listens on the EventBus for like events, and on resume it
 * updates the like number of the row last opened from this list.
 */
package com.evterio.seedingmaster.page.list;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.seedingmaster.model.SeedingMasterShowModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SeedingMasterListFragment extends BaseRecyclerViewFragment {

    private final static String MODULE_NAME_PINYIN = "MODULE_NAME_PINYIN";

    private String moduleNamePinyin;

    private SeedingMasterListAdapter adapter;
    private MastNoteListApi mastNoteListApi;

    public static SeedingMasterListFragment newInstance(String moduleNamePinyin) {
        SeedingMasterListFragment fragment = new SeedingMasterListFragment();
        Bundle args = new Bundle();
        args.putString(MODULE_NAME_PINYIN, moduleNamePinyin);
        fragment.setArguments(args);
        return fragment;
    }

    public SeedingMasterListFragment() {

    }

    public void getDataFromBundle() {
        super.getDataFromBundle();
        moduleNamePinyin = getArguments().getString(MODULE_NAME_PINYIN);
    }

    @Override
    protected boolean init() {
        super.init();
        mastNoteListApi = new MastNoteListApi();
        mastNoteListApi.setListener(mastNoteListener);
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        return false;
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event){
        // Only an event whose add value is 1 plays the like animation.
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    @Override
    public void requestData(int pageTurning) {
        // The base class's page count is passed directly as the page number.
        mastNoteListApi.queryPost4page(pageTurning, moduleNamePinyin);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // A new adapter is made on each call and kept in the field that the listener writes to.
        adapter = new SeedingMasterListAdapter();
        return adapter;
    }

    private MastNoteListApi.MastNoteListener mastNoteListener = new MastNoteListApi.MastNoteListener(){

        @Override
        public void onSuccess(int pageNo, List<SeedingMasterShowModel> showModels) {
            if (showModels != null && showModels.size() > 0) {
                // On page 1 the old rows are cleared before the new ones are appended, so a
                // refresh replaces the list; later pages only append.
                if (pageNo == 1) {
                    adapter.getShowModels().clear();
                    adapter.notifyDataSetChanged();
                    requestComplete();
                }
                // Reports this page's row count to the base class's paging logic.
                hasMoreData(showModels.size(), pageNo);
                adapter.getShowModels().addAll(showModels);
                adapter.notifyDataSetChanged();
            } else {
                // An empty first page shows the empty state; an empty later page reports zero
                // rows.
                if (pageNo == 1) {
                    adapter.getShowModels().clear();
                    adapter.notifyDataSetChanged();
                    requestEmpty();
                } else {
                    hasMoreData(0, pageNo);
                }
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        boolean isRefreshItem = ViewCountApi.getInstance().isRefreshItem();
        // Acts only when the last tap came from this list and a refresh is flagged.
        if (!(ViewCountApi.MASTER_SHOW_FRAGMENT == ViewCountApi.getInstance().getPage() && isRefreshItem)) {
            return;
        }
        int position = ViewCountApi.getInstance().getItemPosition();
        // Skips positions outside the current rows, e.g. position 12 with 10 rows; in these early
        // returns ViewCountApi is not reset.
        if (position <= -1) {
            return;
        }

        List<SeedingMasterShowModel> showModels = adapter.getShowModels();
        if (position >= showModels.size()) {
            return;
        }
        SeedingMasterShowModel showModel = showModels.get(position);
        PostModel postModel = showModel.getPostModel();
        // The post's like number is set to the count held in ViewCountApi, then only that row is
        // redrawn and the stored state is reset.
        postModel.setLikeNum(ViewCountApi.getInstance().getViewCount());
        showModel.setPostModel(postModel);
        showModels.set(position, showModel);
        adapter.notifyItemChanged(position);
        ViewCountApi.getInstance().reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
