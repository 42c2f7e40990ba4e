/*
 * Lists one channel's programmes for one day and marks each row as live, replayable or replaying.
 * The fragment hands in a fetched list through setProgrammeInfos, and the adapter then posts an
 * OnLiveEvent with the live row's position so the fragment can scroll there. The adapter reads
 * shared play state from RippleApi: the interval time, the back id and the play-back date.
 * playNextVideo either moves replay on to the matching row or switches back to live, posting a
 * PlayBackEvent for the player. Row clicks go to the ClickBackCallback that the fragment
 * registers.
 */
package com.evterio.tvandradio;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.tvandradio.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProgrammeAdapter extends RecyclerView.Adapter<ProgrammeAdapter.ProgrammeViewHolder> {

    /**
     * Holds the list it is given by reference, so the fragment and the adapter change the same
     * ProgrammeInfo objects; null until the first setProgrammeInfos.
     */
    private List<ProgrammeInfo> programmeInfos;

    /**
     * Creates an empty list on first use, so callers such as the fragment's clear-before-load path
     * never see null before data arrives.
     */
    public List<ProgrammeInfo> getProgrammeInfos() {
        if (programmeInfos == null) {
            programmeInfos = new ArrayList<>();
        }
        return programmeInfos;
    }

    /**
     * @param isDragging     判断是否在拖动，拖动时不自动滚动到直播条目
     */
    public void setProgrammeInfos(List<ProgrammeInfo> programmeInfos, boolean isDragging) {
        // Stores the list without notifying; the caller must call notifyDataSetChanged. For each
        // row it may post a scroll request and re-derives isPlayBack from the id RippleApi reports
        // as being replayed.
        this.programmeInfos = programmeInfos;
        if (programmeInfos != null && programmeInfos.size() > 0) {
            for (int i = 0; i < programmeInfos.size(); i++) {
                ProgrammeInfo programmeInfo = programmeInfos.get(i);
                // A live scroll request is posted only when the user is not dragging and the
                // interval time is 0, which is the value playLiveItem and playNextVideo set for
                // live mode; status "1" marks the live row.
                if (!isDragging && RippleApi.getInstance().getPlayIntervalTime() == 0 && "1".equals(programmeInfo.getStatus())) {
                    OnLiveEvent onLiveEvent = new OnLiveEvent();
                    onLiveEvent.id = programmeInfo.getRid();
                    onLiveEvent.position = i;
                    EventBus.getDefault().post(onLiveEvent);
                }
                String currentplayId = RippleApi.getInstance().getBackId();
                // Clear first so that only the row whose _id equals the current back id ends up
                // flagged; an empty back id leaves every row unflagged.
                programmeInfo.setPlayBack(false);
                if (!TextUtils.isEmpty(currentplayId) && currentplayId.equals(programmeInfo.get_id())) {
                    programmeInfo.setPlayBack(true);
                }
            }
        }
    }

    /**
     * 切换播放节目状态
     */
    private void setProgrammeInfoPlayStatus(String id) {
        // Expects programmeInfos to be set and every row's _id to be non-null, because equals is
        // called on each row's id. Every row's flag is cleared, and only a row matching id with
        // status "2" is flagged and acted on.
        for (int i = 0; i < programmeInfos.size(); i++) {

            final String currentPlayDate = RippleApi.getInstance().getPlayBackDate();
            programmeInfos.get(i).setPlayBack(false);

            // If the matching row does not have status "2", nothing is posted and the row simply
            // stays unflagged.
            if (programmeInfos.get(i).get_id().equals(id) && "2".equals(programmeInfos.get(i).getStatus())) {
                //下一条时间存在
                if (i + 1 < programmeInfos.size() && DateUtil.isDate(programmeInfos.get(i + 1).getProgramStartTime(), "yyyy-MM-dd HH:mm")) {

                    // The next row's start time is used as this programme's end. For example, a
                    // row starting at 20:00 followed by one at 21:00 gets a total from those two
                    // times, and nextId names the following row for the next auto-advance.
                    programmeInfos.get(i).setPlayBack(true);
                    OnLiveEvent onLiveEvent = new OnLiveEvent();
                    onLiveEvent.id = programmeInfos.get(i).getRid();
                    onLiveEvent.position = i;
                    EventBus.getDefault().post(onLiveEvent);

                    long totalTime = DateUtil.getQuSecond(programmeInfos.get(i + 1).getProgramStartTime(), programmeInfos.get(i).getProgramStartTime());
                    PlayBackEvent playBackEvent = new PlayBackEvent();
                    playBackEvent.playTotalTime = totalTime;
                    playBackEvent.backUrl = programmeInfos.get(i).getBackUrl();
                    playBackEvent.currentId = programmeInfos.get(i).get_id();
                    playBackEvent.nextId = programmeInfos.get(i + 1).get_id();
                    EventBus.getDefault().post(playBackEvent);
                } else if (currentPlayDate.equals(programmeInfos.get(i).getProgramDate())) {//当天最后一条节目

                    programmeInfos.get(i).setPlayBack(true);
                    OnLiveEvent onLiveEvent = new OnLiveEvent();
                    onLiveEvent.id = programmeInfos.get(i).getRid();
                    onLiveEvent.position = i;
                    EventBus.getDefault().post(onLiveEvent);

                    // Last row of the list, or the next start failed the date check, and the
                    // replay date still matches this row's day: the end is taken as the row's date
                    // plus " 23:59", so a 22:30 start runs to 23:59 and nextId is empty.
                    long totalTime = DateUtil.getQuSecond(programmeInfos.get(i).getProgramDate() + " 23:59", programmeInfos.get(i).getProgramStartTime());
                    PlayBackEvent playBackEvent = new PlayBackEvent();
                    playBackEvent.playTotalTime = totalTime;
                    playBackEvent.backUrl = programmeInfos.get(i).getBackUrl();
                    playBackEvent.currentId = programmeInfos.get(i).get_id();
                    playBackEvent.nextId = "";
                    EventBus.getDefault().post(playBackEvent);
                } else {//回看日期不同，切回直播
                    // The replay date no longer matches, so the code falls back to live: interval
                    // 0, the fixed marker date, and a zero total time.
                    RippleApi.getInstance().setPlayIntervalTime(0);
                    RippleApi.getInstance().setPlayBackDate("dataProgramme");
                    PlayBackEvent playBackEvent = new PlayBackEvent();
                    playBackEvent.playTotalTime = 0;
                    playBackEvent.currentId = "";
                    // Keeps the last status "1" row found; currentId stays empty if the list has
                    // no live row.
                    for (int j = 0; j < programmeInfos.size(); j++) {
                        if ("1".equals(programmeInfos.get(j).getStatus())) {
                            playBackEvent.currentId = programmeInfos.get(j).get_id();
                        }
                    }
                    playBackEvent.nextId = "";
                    EventBus.getDefault().post(playBackEvent);
                }

            }
        }
        // Runs even when no row matched, so the cleared flags are redrawn.
        notifyDataSetChanged();
    }

    /**
     * Entry point for auto-advance events. A null or empty id means there is nothing to replay
     * next, so the state is reset to live in the same way as the fallback branch above, and every
     * replay flag is cleared.
     */
    public void playNextVideo(String id) {
        if (!TextUtils.isEmpty(id)) {
            setProgrammeInfoPlayStatus(id);
        } else {
            RippleApi.getInstance().setPlayIntervalTime(0);
            RippleApi.getInstance().setPlayBackDate("dataProgramme");
            PlayBackEvent playBackEvent = new PlayBackEvent();
            playBackEvent.playTotalTime = 0;
            playBackEvent.currentId = "";
            for (int i = 0; i < programmeInfos.size(); i++) {
                programmeInfos.get(i).setPlayBack(false);
                if ("1".equals(programmeInfos.get(i).getStatus())) {
                    playBackEvent.currentId = programmeInfos.get(i).get_id();
                }
            }
            playBackEvent.nextId = "";
            // No notifyDataSetChanged here, so the cleared flags show only on the next redraw.
            EventBus.getDefault().post(playBackEvent);
        }
    }

    @Override
    public ProgrammeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the root layout params, so full-width params are set
        // by hand.
        View view = View.inflate(viewGroup.getContext(), R.layout.tv_programme_item_layout, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new ProgrammeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgrammeViewHolder holder, final int position) {
        // Each of the three status branches sets both colours and both badge visibilities, because
        // recycled holders keep whatever the previous row left.
        final ProgrammeInfo programmeInfo = programmeInfos.get(position);
        holder.programmeName.setText(programmeInfo.getProgramName());
        holder.programmeTime.setText(programmeInfo.getProgramTime());
        if ("1".equals(programmeInfo.getStatus())) {
            // A non-zero interval means replay is active, so the live row is drawn in the normal
            // grey instead of the highlight colour.
            if (RippleApi.getInstance().getPlayIntervalTime() != 0) {
                holder.programmeName.setTextColor(Color.parseColor("#ff333333"));
                holder.programmeTime.setTextColor(Color.parseColor("#ff333333"));
                holder.playStatus.setTextColor(Color.parseColor("#ff333333"));
            } else {
                holder.programmeName.setTextColor(Color.parseColor("#18AAF5"));
                holder.programmeTime.setTextColor(Color.parseColor("#18AAF5"));
                holder.playStatus.setTextColor(Color.parseColor("#18AAF5"));
            }
            holder.playStatus.setVisibility(View.VISIBLE);
            holder.playBack.setVisibility(View.GONE);
        } else if ("2".equals(programmeInfo.getStatus())) {
            // isPlayBack picks the highlighted "回看中" label over the plain "回看" one; the flag comes
            // from setProgrammeInfos, setProgrammeInfoPlayStatus or the fragment's playBack
            // callback.
            if (programmeInfo.isPlayBack()) {
                holder.programmeName.setTextColor(Color.parseColor("#18AAF5"));
                holder.programmeTime.setTextColor(Color.parseColor("#18AAF5"));
                holder.playBack.setText("回看中");
            } else {
                holder.programmeName.setTextColor(Color.parseColor("#ff999999"));
                holder.programmeTime.setTextColor(Color.parseColor("#ff999999"));
                holder.playBack.setText("回看");
            }

            holder.playStatus.setVisibility(View.GONE);
            holder.playBack.setVisibility(View.VISIBLE);
        } else {
            holder.programmeName.setTextColor(Color.parseColor("#ff333333"));
            holder.programmeTime.setTextColor(Color.parseColor("#ff333333"));
            holder.playStatus.setVisibility(View.GONE);
            holder.playBack.setVisibility(View.GONE);
        }

        // The replay button shows only on status "2" rows. The captured position is the one at
        // bind time, which is valid because every list change here uses notifyDataSetChanged.
        holder.playBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickBackCallback != null) {
                    clickBackCallback.playBack(position);
                }
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whole-row clicks act only on the live row; other rows ignore them.
                if ("1".equals(programmeInfo.getStatus())) {
                    if (clickBackCallback != null) {
                        clickBackCallback.playLiveItem(position);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before any data is
        // loaded.
        return programmeInfos != null ? programmeInfos.size() : 0;
    }

    /**
     * Optional listener; both click handlers check for null, so clicks before it is set do
     * nothing.
     */
    private ClickBackCallback clickBackCallback;

    public void setClickBackCallback(ClickBackCallback clickBackCallback) {
        this.clickBackCallback = clickBackCallback;
    }

    /**
     * playBack fires from the replay button and playLiveItem fires from a click on the live row;
     * both receive the adapter position.
     */
    public interface ClickBackCallback {
        void playBack(int position);

        void playLiveItem(int position);
    }

    /**
     * Looks up the four row views once per inflated item so that binding does no findViewById
     * calls.
     */
    class ProgrammeViewHolder extends RecyclerView.ViewHolder {
        private TextView programmeTime;
        private TextView programmeName;
        private TextView playStatus;
        private TextView playBack;

        public ProgrammeViewHolder(View itemView) {
            super(itemView);
            programmeTime = itemView.findViewById(R.id.programmeTime);
            programmeName = itemView.findViewById(R.id.programmeName);
            playStatus = itemView.findViewById(R.id.playStatus);
            playBack = itemView.findViewById(R.id.play_back);
        }
    }


}
