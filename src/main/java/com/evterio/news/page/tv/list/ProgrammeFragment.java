/*
 * Shows one channel's programme schedule for a single day, chosen by the rid and day offset in the
 * arguments, and keeps it current. initViews must run before initData, because queryProgrammes
 * uses the views and adapter that initViews creates. Each query goes through the presenter, and
 * its answer arrives in queryTvRadioProgramsSuccess, which may schedule repeatCall to query again
 * a minute later without the loading state. EventBus events switch the day (DateEvent) or scroll
 * to the live item (OnLiveEvent), and each is ignored unless its id matches this fragment's
 * programId.
 */
package com.evterio.news.page.tv.list;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.news.R;
import com.evterio.news.page.tv.DateEvent;
import com.evterio.news.page.tv.OnLiveEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProgrammeFragment extends BaseFragment<ProgrammePresenter> implements ProgrammeContract.ProgrammeView {
    private String programId;
    /**
     * Day offset from today used for the date parameter: 0 is today, -1 is yesterday and 1 is
     * tomorrow.
     */
    private int subtract;
    private RecyclerView programmeList;
    private ProgrammeAdapter programmeAdapter;
    private View emptyView, loadingView;
    /**
     * True from the start of a drag until the list comes to rest, and settling after a fling
     * leaves it unchanged. It is passed to the adapter so that a refresh does not post scroll
     * events mid-drag.
     */
    private boolean isDraging = false;
    private CenterLayoutManager layoutManager;

    /**
     * Stores the rid and day offset in the arguments bundle, where initViews reads them back.
     */
    public static ProgrammeFragment newInstance(String id, int subtract) {
        ProgrammeFragment fragment = new ProgrammeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("subtract", subtract);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_programme_layout;
    }

    @Override
    protected ProgrammePresenter createPresenter() {
        return new ProgrammePresenter();
    }

    @Override
    protected void initData() {
        queryProgrammes(true);
    }

    /**
     * Periodic refresh that re-queries without the loading view and without clearing, so the shown
     * rows stay until new data replaces them.
     */
    private Runnable repeatCall = new Runnable() {
        @Override
        public void run() {
            queryProgrammes(false);
        }
    };

    /**
     * With isShowLoading true, the old rows are cleared and the loading view is shown before the
     * request. The date is recomputed on every call, so a refresh that runs after midnight asks
     * for the next calendar day for the same offset.
     */
    private void queryProgrammes(boolean isShowLoading) {
        if (isShowLoading) {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            programmeAdapter.getProgrammeInfos().clear();
            programmeAdapter.notifyDataSetChanged();
        }
        Map<String, String> map = new HashMap<>();
        map.put("rid", programId);
        map.put("date", getDateString(subtract));
        mPresenter.queryTvRadioPrograms(map);
    }

    /**
     * Adds the offset in days to the current time and formats the result as yyyy-MM-dd.
     * Calendar.add rolls across months, so -1 on the first of a month gives the last day of the
     * previous month.
     */
    public static String getDateString(int subtract) {
        Calendar date = Calendar.getInstance();
        System.out.println(Calendar.DATE);
        date.add(Calendar.DATE, (subtract));

        Date d = date.getTime();
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
        return sp.format(d);
    }

    @Override
    public void initViews(View view) {
        // Missing arguments fall back to an empty id and an offset of 0.
        programId = getArguments() != null ? getArguments().getString("id") : "";
        subtract = getArguments() != null ? getArguments().getInt("subtract", 0) : 0;
        programmeList = view.findViewById(R.id.programmeList);
        emptyView = view.findViewById(R.id.emptyView);
        loadingView = view.findViewById(R.id.loadingView);
        programmeAdapter = new ProgrammeAdapter();
        programmeList.setAdapter(programmeAdapter);
        layoutManager = new CenterLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        programmeList.setLayoutManager(layoutManager);
        // Leaves a 3 dp gap below every row and none on the other sides.
        programmeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
                outRect.bottom = DPUtils.dp2px(3.0F);
            }
        });
        programmeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isDraging = false;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isDraging = true;
                }
            }
        });
        // EventBus throws if a subscriber that is already registered registers again, so any
        // earlier registration is dropped first and initViews can run more than once.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Stops event delivery and removes the pending refresh, so no query fires after the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HandlerUtils.clearRunnable(repeatCall);
    }

    /**
     * Called for both success and failure (null). New rows replace the list and schedule the next
     * refresh 60000 ms (one minute) later. An empty or failed answer keeps any rows already shown
     * and still reschedules. With nothing shown, the empty view appears and no new refresh is
     * scheduled.
     */
    @Override
    public void queryTvRadioProgramsSuccess(ArrayList<ProgrammeInfo> programmeInfos) {
        loadingView.setVisibility(View.GONE);
        if (programmeInfos != null && programmeInfos.size() > 0) {
            HandlerUtils.clearRunnable(repeatCall);
            HandlerUtils.postDelay(repeatCall, 1000 * 60);
            programmeAdapter.setProgrammeInfos(programmeInfos, isDraging);
            programmeAdapter.notifyDataSetChanged();
        } else if (programmeAdapter.getProgrammeInfos().size() > 0) {
            HandlerUtils.clearRunnable(repeatCall);
            HandlerUtils.postDelay(repeatCall, 1000 * 60);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Reloads with the loading view for the new day offset only when the event targets this
     * fragment's rid, so fragments for other channels ignore it.
     */
    @Subscribe
    public void changeDate(DateEvent event) {
        if (programId.equals(event.id)) {
            programId = event.id;
            subtract = event.subtract;
            queryProgrammes(true);
        }
    }

    /**
     * Smoothly scrolls to the live item's index reported by the adapter, and ignores events for
     * other rids.
     */
    @Subscribe
    public void scrollToPosition(OnLiveEvent event) {
        if (programId.equals(event.id)) {
            layoutManager.smoothScrollToPosition(programmeList, new RecyclerView.State(), event.position);
        }
    }
}
