/*
 * Shows one channel's programme schedule for a day offset from today. Queries go through
 * ProgrammePresenter, and while results keep arriving a repeating 60-second refresh re-runs the
 * query without clearing the list. The fragment listens on EventBus for date changes, auto-advance
 * events and live scroll requests, and turns replay-button and live-row clicks into RippleApi
 * state changes plus a PlayBackEvent. initViews creates the views, adapter and layout manager that
 * queryProgrammes and the subscribers use, so it must run before initData and before any event
 * arrives.
 */
package com.evterio.tvandradio;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterio.base.RippleApi;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.news.page.tv.list.CenterLayoutManager;
import com.evterio.tvandradio.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProgrammeFragment extends BaseFragment<ProgrammePresenter> implements ProgrammeContract.ProgrammeView {

    private RecyclerView programmeList;
    private ProgrammeAdapter programmeAdapter;
    private View emptyView;
    private View loadingView;

    private String id;        //频道Id
    private int subtract;       //查询日期相对今天的天数偏移

    /**
     * Updated by the scroll listener and passed to setProgrammeInfos so that a refresh does not
     * yank the list to the live row while the user's finger is moving it.
     */
    private boolean isDragging = false;

    /**
     * The channel id and day offset travel in the arguments bundle and are read back in initViews.
     */
    public static ProgrammeFragment newInstance(String id, int subtract) {
        ProgrammeFragment programmeFragment = new ProgrammeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);//频道Id
        bundle.putInt("subtract", subtract);
        programmeFragment.setArguments(bundle);
        return programmeFragment;
    }

    @Override
    protected ProgrammePresenter createPresenter() {
        return new ProgrammePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tv_fragment_programme_layout;
    }

    @Override
    protected void initData() {
        queryProgrammes(true);
    }

    /**
     * A loading query shows the spinner and empties the current list first; the silent refresh
     * skips this and keeps the old rows on screen until new ones arrive.
     */
    private void queryProgrammes(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            programmeAdapter.getProgrammeInfos().clear();
            programmeAdapter.notifyDataSetChanged();
        }
        Map<String, String> map = new HashMap<>();
        map.put("rid", id);
        // The date parameter is today shifted by subtract days, formatted as yyyy-MM-dd.
        map.put("date", getDateString(subtract));
        mPresenter.queryTvRadioPrograms(map);
    }

    /**
     * 获取当后时间前后的时间（字符串）
     *
     * @param m 根据m获取时间
     */
    public static String getDateString(int m) {
        // Shifts the current date by m days. For example, m = -1 gives yesterday and m = 0 gives
        // today, formatted as yyyy-MM-dd.
        Calendar c = Calendar.getInstance();
        int day = Calendar.DATE;
        System.out.println(day);
        c.add(Calendar.DATE, m);
        Date d = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String day1 = format.format(d);
        return day1;
    }

    @Override
    public void initViews(View rootView) {
        // A missing bundle gives an empty channel id and offset 0.
        id = getArguments() != null ? getArguments().getString("id") : "";
        //默认是当天
        subtract = getArguments() != null ? getArguments().getInt("subtract", 0) : 0;


        programmeList = rootView.findViewById(R.id.programmeList);
        emptyView = rootView.findViewById(R.id.emptyView);
        loadingView = rootView.findViewById(R.id.loadingView);

        programmeAdapter = new ProgrammeAdapter();
        programmeList.setAdapter(programmeAdapter);

        // Stored in llm so that the live-row click and the OnLiveEvent subscriber can scroll
        // smoothly with it.
        llm = new CenterLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        programmeList.setLayoutManager(llm);

        programmeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
                // Adds 3dp of space under each row only.
                outRect.bottom = DPUtils.dp2px(3);
            }
        });

        programmeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                /*
                  1. SCROLL_STATE_IDLE那么就是静止没有滑动、
                  2. SCROLL_STATE_DRAGGING，则拖动、
                  3. SCROLL_STATE_SETTLING返回就是快速滑动 touch板快速的拨一下 自动惯性滑一下
                  */

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // SETTLING leaves the flag as it was, so a fling that started from a drag
                    // still counts as dragging until the list stops.
                    isDragging = false;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isDragging = true;
                }

            }
        });

        // Unregistering first means a repeated initViews does not register the same subscriber
        // twice, which EventBus would reject.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);

        programmeAdapter.setClickBackCallback(new ProgrammeAdapter.ClickBackCallback() {
            @Override
            public void playBack(int position) {
                // Flags only the clicked row and clears every other row's flag.
                List<ProgrammeInfo> programmeInfos = programmeAdapter.getProgrammeInfos();
                for (int i = 0; i < programmeInfos.size(); i++) {
                    if (i == position) {
                        //设置播放时间
                        long playTime = DateUtil.getQuSecond(DateUtil.getCurrentTime(), programmeInfos.get(i).getProgramStartTime());
                        // The interval becomes the value DateUtil.getQuSecond gives for now
                        // against the programme start; the replay date is stored so the adapter
                        // can later tell whether auto-advance is still on the same day.
                        RippleApi.getInstance().setPlayIntervalTime(playTime);
                        RippleApi.getInstance().setPlayBackDate(programmeInfos.get(i).getProgramDate());

                        programmeInfos.get(i).setPlayBack(true);
                        long totalTime;

                        //下一条时间节目时间
                        if (i + 1 < programmeInfos.size()) {
                            // The end time is chosen as in the adapter: the next row's start, or
                            // the row's date plus " 23:59" for the last row.
                            totalTime = DateUtil.getQuSecond(programmeInfos.get(i + 1).getProgramStartTime(), programmeInfos.get(i).getProgramStartTime());
                        } else {
                            //当天最后一条节目
                            totalTime = DateUtil.getQuSecond(programmeInfos.get(i).getProgramDate() + " 23:59", programmeInfos.get(i).getProgramStartTime());
                        }

                        //回看播放需要的数据
                        PlayBackEvent playBackEvent = new PlayBackEvent();
                        playBackEvent.playTotalTime = totalTime;
                        playBackEvent.currentId = programmeInfos.get(i).get_id();
                        if (i + 1 < programmeInfos.size()) {
                            playBackEvent.nextId = programmeInfos.get(i + 1).get_id();
                        } else {
                            playBackEvent.nextId = "";
                        }
                        playBackEvent.backUrl = programmeInfos.get(i).getBackUrl();
                        // The player gets the total time, this row's id, the next row's id (or ""
                        // for the last row) and the back URL.
                        EventBus.getDefault().post(playBackEvent);
                    } else {
                        programmeInfos.get(i).setPlayBack(false);
                    }
                }
                programmeAdapter.notifyDataSetChanged();
            }

            @Override
            public void playLiveItem(int position) {
                //设置播放时间和条目
                RippleApi.getInstance().setPlayIntervalTime(0);
                // Going live resets the interval to 0, which the adapter reads as live mode, and
                // sets the fixed marker date.
                RippleApi.getInstance().setPlayBackDate("dataProgramme");
                //直播播放需要的数据
                PlayBackEvent playBackEvent = new PlayBackEvent();
                playBackEvent.playTotalTime = 0;
                // currentId is the clicked row's id; this callback fires only for status "1" rows.
                playBackEvent.currentId = programmeAdapter.getProgrammeInfos().get(position).get_id();
                playBackEvent.nextId = "";
                EventBus.getDefault().post(playBackEvent);

                //列表设置状态
                List<ProgrammeInfo> programmeInfos = programmeAdapter.getProgrammeInfos();
                // Clears every replay flag. The scroll goes to the clicked position, and it is
                // requested once for each status "1" row found.
                for (int i = 0; i < programmeInfos.size(); i++) {
                    programmeInfos.get(i).setPlayBack(false);
                    if ("1".equals(programmeInfos.get(i).getStatus())) {
                        llm.smoothScrollToPosition(programmeList, new RecyclerView.State(), position);
                    }
                }
                programmeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and removes any pending refresh, so no further query runs
        // against this fragment.
        EventBus.getDefault().unregister(this);
        HandlerUtils.clearRunnable(repeatCall);
    }

    @Subscribe
    public void changeDate(DateEvent event) {
        // A date change also replaces the channel id, then reloads with the spinner and forces the
        // next load to scroll to the live row.
        if (event != null) {
            id = event.id;
            subtract = event.subtract;
            isDragging = false;
            queryProgrammes(true);
        }
    }

    //自动轮播变化
    @Subscribe
    public void changePlayItem(PlayItemEvent event) {
        // Only events with nextItem set are handled, and they are passed to the adapter's
        // playNextVideo.
        if (event != null && event.nextItem) {
            isDragging = false;
            if (programmeAdapter != null) {
                programmeAdapter.playNextVideo(event.playBackId);
            }
        }
    }

    @Subscribe
    public void scrollToPosition(OnLiveEvent event) {
        if (event != null) {
            // Triggered by the adapter's OnLiveEvent posts, using the position carried in the
            // event.
            llm.smoothScrollToPosition(programmeList, new RecyclerView.State(), event.position);
        }
    }

    /**
     * Assigned in initViews, which also registers the event subscribers, so the subscribers see it
     * already set.
     */
    private CenterLayoutManager llm;


    /**
     * Runs the refresh query without the loading state, so the list does not flash empty.
     */
    private Runnable repeatCall = new Runnable() {
        @Override
        public void run() {
            queryProgrammes(false);
        }
    };

    @Override
    public void queryTvRadioProgramsSuccess(ArrayList<ProgrammeInfo> programmeInfoArrayList) {
        loadingView.setVisibility(View.GONE);
        // Clearing before posting keeps at most one refresh pending.
        if (programmeInfoArrayList != null && programmeInfoArrayList.size() > 0) {
            //清楚自动刷新
            HandlerUtils.clearRunnable(repeatCall);
            //一分钟后刷新接口
            HandlerUtils.postDelay(repeatCall, 1000 * 60);

            programmeAdapter.setProgrammeInfos(programmeInfoArrayList, isDragging);
            programmeAdapter.notifyDataSetChanged();
        } else if (programmeAdapter.getProgrammeInfos().size() > 0) {
            HandlerUtils.clearRunnable(repeatCall);
            HandlerUtils.postDelay(repeatCall, 1000 * 60);
        } else {
            // With no data at all, the empty view is shown and no refresh is scheduled.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Errors are not shown; failures arrive as a null list in queryTvRadioProgramsSuccess.
     */
    @Override
    public void showToast(String error) {
    }
}
