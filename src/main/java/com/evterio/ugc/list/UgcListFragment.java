/*
 * Shows a paged list of posts for the page type passed in its arguments; "myugc" uses its own
 * query and every other type uses the general one. Results from UgcFragmentApi replace the list on
 * page 1 and are appended on later pages, with empty and error states chosen by page. The fragment
 * registers with EventBus in init and unregisters in onDestroy: a RefreshEvent with refresh 0
 * reloads page 1 and an AddLikeEvent with add 1 plays the like animation. onResume patches the row
 * that was opened in the detail page using ViewCountApi, and scroll state changes are passed to an
 * optional ScrollingListener.
 */
package com.evterio.ugc.list;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ugc/list/UgcListFragment")
public class UgcListFragment extends BaseRecyclerViewFragment {

    private UgcListAdapter mAdapter;

    private UgcFragmentApi ugcFragmentApi;
    private ScrollingListener listener;
    private String pageType;
    public static final String PAGE_TYPE = "PAGE_TYPE";

    /**
     * The page type goes into the fragment arguments, where init reads it back.
     */
    public static UgcListFragment newInstance(String pageType) {
        Bundle bundle = new Bundle();
        bundle.putString(PAGE_TYPE, pageType);
        UgcListFragment fragment = new UgcListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean init() {
        super.init();
        EventBus.getDefault().register(this);
        // Needs the arguments set by newInstance.
        pageType = getArguments().getString(PAGE_TYPE);
        ugcFragmentApi = new UgcFragmentApi(pageType);
        ugcFragmentApi.setListener(new UgcFragmentApi.onServiceDataListener() {
            @Override
            public void onSuccess(int page, List<UgcModel> list) {
                if (list != null && list.size() > 0) {
                    // Page 1 clears the old rows first, because setmMessageList appends to an
                    // existing list.
                    if (page == 1) {
                        mAdapter.getmMessageList().clear();
                        mAdapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    // The page size and page number go to the base class to decide whether more
                    // can be loaded.
                    hasMoreData(list.size(), page);
                    mAdapter.setmMessageList(list);
                } else {//无数据
                    // An empty page 1 clears the list and shows the empty state; an empty later
                    // page reports a count of 0.
                    if (page == 1) {
                        mAdapter.getmMessageList().clear();
                        mAdapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        hasMoreData(0, page);
                    }
                }
            }

            @Override
            public void onFailed(int page, String msg) {
                // A failed first page shows the network error state, while a failed later page
                // reports a load-more error.
                if (page == 1) {
                    requestNetError();
                } else {
                    loadMoreError();
                }
            }
        });
        return false;
    }

    @Override
    public void requestData(int page) {

        // "myugc" queries the user's own posts; any other type, including null, uses initData.
        if ("myugc".equals(pageType)) {
            ugcFragmentApi.queryMyUgc(page);
        } else {
            ugcFragmentApi.initData(page);
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        // Only a refresh value of 0 reloads, and it always reloads page 1.
        if (event == null) {
            return;
        }
        if (event.refresh == 0) {
            requestData(1);
        }
    }

    @Override
    public boolean isNeedItemDecoration() {
        return true;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 10 dp gap below each row and no other spacing.
                outRect.bottom = DPUtils.dp2px(10f);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
            }
        };
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Passes on the pageType set by init, which the adapter forwards to the detail page.
        mAdapter = new UgcListAdapter(getActivity());
        mAdapter.setPageType(pageType);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle (0), such as dragging or settling, counts as
                // scrolling.
                if (newState != 0) {//非空闲时候
                    if (listener != null) {
                        listener.onScrolling();
                    }
                } else {
                    if (listener != null) {
                        listener.onIdle();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return mAdapter;
    }

    public void setListener(ScrollingListener listener) {
        this.listener = listener;
    }

    @Override
    public int getTitleVisible() {
        // The navigation button closes the host activity.
        setNavigationOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView textView = commonTitle.findViewById(R.id.title);
        textView.setVisibility(View.VISIBLE);
        // The second-hand type gets a suffix appended to its title; every other type shows its own
        // name.
        if ("二手".equalsIgnoreCase(pageType)) {
            textView.setText(pageType + "交易");
        } else {
            textView.setText(pageType);
        }
        // The "myugc" and "culture" types hide the title bar, and every other type shows it.
        if ("myugc".equals(pageType)) {
            return View.GONE;//隐藏title栏
        }
        if ("culture".equals(pageType)) {
            return View.GONE;//隐藏title栏
        }
        return View.VISIBLE;
    }

    public interface ScrollingListener {
        void onScrolling();

        void onIdle();
    }

    @Override
    public void onResume() {
        super.onResume();
        int index = ViewCountApi.getInstance().getItemPosition();
        List<UgcModel> dataList = mAdapter.getmMessageList();
        // The row is updated only when ViewCountApi flags a refresh, the stored position is within
        // range and the post there still has the stored doc id, so a list that changed meanwhile
        // is left alone.
        if (ViewCountApi.getInstance().isRefreshItem() && index > -1 && index < dataList.size()
                && dataList.get(index).getDocid().equals(ViewCountApi.getInstance().getDocId())) {
            UgcModel data = dataList.get(index);
            // The like count is replaced with ViewCountApi's count, then the state is reset so the
            // update applies only once.
            data.setLikeNum(ViewCountApi.getInstance().getViewCount());
            dataList.set(index, data);
            mAdapter.notifyDataSetChanged();
            ViewCountApi.getInstance().reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent addLikeEvent) {
        // Only an event with add equal to 1 plays the animation.
        if (addLikeEvent.add == 1) {
            showLikeAnim();
        }
    }
}
