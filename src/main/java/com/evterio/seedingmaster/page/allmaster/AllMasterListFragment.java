/*
 * Two-column paged grid of labels built on BaseRecyclerViewFragment. The base class asks for a
 * layout manager, adapter and decoration, then calls requestData with a page index. ModuleApi
 * answers through moduleListener, which resets or appends pages and reports empty or end-of-data
 * back to the base. On resume, counts left in FocusCountApi by the adapter's click handler are
 * written into the clicked item.
 */
package com.evterio.seedingmaster.page.allmaster;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterio.base.business.FocusCountApi;
import com.evterio.base.business.model.LabelModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.list.ModuleApi;

import java.util.List;

public class AllMasterListFragment extends BaseRecyclerViewFragment {

    private ModuleApi moduleApi;
    private AllMasterListAdapter adapter;
    private static String MODELNAME = "modelName";
    private static String MODULE_NAME_PINYIN = "modelNamePinyin";
    private String modelName;
    private String moduleNamePinyin;

    /**
     * Arguments carry the module name used in queries and the pinyin name passed on to the detail
     * screen.
     */
    public static AllMasterListFragment newInstance(String modelName, String moduleNamePinyin) {
        AllMasterListFragment fragment = new AllMasterListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MODELNAME, modelName);
        bundle.putString(MODULE_NAME_PINYIN, moduleNamePinyin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Also paints the list background white, as a side effect of being asked for the layout
        // manager.
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        modelName = getArguments().getString(MODELNAME);
        moduleNamePinyin = getArguments().getString(MODULE_NAME_PINYIN);
    }


    @Override
    protected boolean init() {
        super.init();
        moduleApi = new ModuleApi();
        moduleApi.setListener(moduleListener);
        return false;
    }

    /**
     * modelName comes from the arguments and filters the module query.
     */
    @Override
    public void requestData(int pageIndex) {
        moduleApi.queryAppModule4page(pageIndex, modelName);

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Kept in a field because the listener and onResume act on this same instance.
        adapter = new AllMasterListAdapter();
        adapter.setModuleNamePinyin(moduleNamePinyin);
        return adapter;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // With 2 spans, even positions sit in the left column. Position 0 gets 10dp left
                // and 7.5dp right, and position 1 gets 7.5dp left and 10dp right. That gives 10dp
                // outer margins, a 15dp gap between columns, and 15dp above every row.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.left = DPUtils.dp2px(10);
                    outRect.top = DPUtils.dp2px(15);
                    outRect.right = DPUtils.dp2px(7.5f);
                    outRect.bottom = 0;
                } else {
                    outRect.right = DPUtils.dp2px(10);
                    outRect.top = DPUtils.dp2px(15);
                    outRect.left = DPUtils.dp2px(7.5f);
                    outRect.bottom = 0;
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only after the adapter flagged a click. The flag is cleared before patching so the
        // update runs once per return.
        if (FocusCountApi.getInstance().isRefreshItem()) {
            if (FocusCountApi.getInstance().getItemPosition() > -1) {
                FocusCountApi.getInstance().setRefreshItem(false);
                List<LabelModel> models = adapter.getModuleModels();
                // Relies on the stored index still being in range of the current list.
                LabelModel model = models.get(FocusCountApi.getInstance().getItemPosition());
                model.setBefollowNum(FocusCountApi.getInstance().getFocusCount());
                model.setPv(FocusCountApi.getInstance().getViewCount());
                models.set(FocusCountApi.getInstance().getItemPosition(), model);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private ModuleApi.ModuleListener moduleListener = new ModuleApi.ModuleListener() {
        @Override
        public void onSuccess(int page, List<LabelModel> labelModels) {
            if (labelModels != null && labelModels.size() > 0) {
                // A new first page empties the list before the append, because setModuleModels
                // adds to what is there.
                if (page == 1) {
                    requestComplete();
                    adapter.getModuleModels().clear();
                    adapter.notifyDataSetChanged();
                }
                // Lets the base class judge from the page size whether more pages remain.
                hasMoreData(labelModels.size(), page);
                adapter.setModuleModels(labelModels);
                adapter.notifyDataSetChanged();
            } else if (page == 1) {
                adapter.getModuleModels().clear();
                adapter.notifyDataSetChanged();
                requestEmpty();
            } else {//第二页，第三页
                // An empty later page is passed as size 0 so paging stops.
                hasMoreData(0, page);
            }
        }
    };


    @Override
    public boolean isNeedItemDecoration() {
        return true;
    }
}
