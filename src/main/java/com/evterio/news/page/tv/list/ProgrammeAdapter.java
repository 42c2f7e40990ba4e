/*
 * Shows one row per programme with its name and time, coloured by its status string, and announces
 * live programmes on the EventBus so the fragment showing that channel can scroll to them. The
 * fragment hands each fetched list to setProgrammeInfos and then calls notifyDataSetChanged
 * itself, because the adapter never notifies on its own. Rows are inflated without a parent, so
 * their layout parameters are set by hand.
 */
package com.evterio.news.page.tv.list;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.news.R;
import com.evterio.news.page.tv.OnLiveEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProgrammeAdapter extends RecyclerView.Adapter<ProgrammeAdapter.ProgrammeViewHolder> {
    /**
     * Stays null until it is set or requested, and getItemCount treats null as zero rows.
     */
    private List<ProgrammeInfo> programmeInfos;

    /**
     * Lazily creates an empty list so callers can size or clear it without a null check. After
     * setProgrammeInfos it returns the very list passed in, so clearing it clears that caller's
     * list too.
     */
    public List<ProgrammeInfo> getProgrammeInfos() {
        if (programmeInfos == null) {
            programmeInfos = new ArrayList<>();
        }
        return programmeInfos;
    }

    /**
     * Replaces the list reference without copying. For each item with status "1" it posts an
     * OnLiveEvent carrying the item's rid and index, so a live item at index 4 yields position 4.
     * Nothing is posted while the user is dragging, or when the list is null or empty.
     */
    public void setProgrammeInfos(List<ProgrammeInfo> programmeInfos, boolean isDraging) {
        this.programmeInfos = programmeInfos;
        if (!isDraging && programmeInfos != null && programmeInfos.size() > 0) {
            for (int i = 0; i < programmeInfos.size(); i++) {
                ProgrammeInfo programmeInfo = programmeInfos.get(i);
                // 正在直播
                if ("1".equals(programmeInfo.getStatus())) {
                    OnLiveEvent event = new OnLiveEvent();
                    event.id = programmeInfo.getRid();
                    event.position = i;
                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    @Override
    public ProgrammeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the XML root, so MATCH_PARENT
        // width and WRAP_CONTENT height are applied here.
        View view = View.inflate(parent.getContext(), R.layout.news_programme_item_layout, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        view.setLayoutParams(params);
        return new ProgrammeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgrammeViewHolder holder, int position) {
        // Only reached when getItemCount is positive, so the list is non-null here.
        ProgrammeInfo info = programmeInfos.get(position);
        holder.programmeName.setText(info.getProgramName());
        holder.programmeTime.setText(info.getProgramTime());
        // 正在直播
        if ("1".equals(info.getStatus())) {
            holder.programmeName.setTextColor(MainColorUtils.getMainColor(holder.itemView.getContext()));
            holder.programmeTime.setTextColor(MainColorUtils.getMainColor(holder.itemView.getContext()));
            holder.playStatus.setTextColor(MainColorUtils.getMainColor(holder.itemView.getContext()));
            holder.playStatus.setVisibility(View.VISIBLE);
        } else if ("2".equals(info.getStatus())) { // 已播放
            holder.programmeName.setTextColor(Color.parseColor("#ff999999"));
            holder.programmeTime.setTextColor(Color.parseColor("#ff999999"));
            holder.playStatus.setVisibility(View.GONE);
        } else {
            holder.programmeName.setTextColor(Color.parseColor("#ff333333"));
            holder.programmeTime.setTextColor(Color.parseColor("#ff333333"));
            holder.playStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return programmeInfos != null ? programmeInfos.size() : 0;
    }

    class ProgrammeViewHolder extends RecyclerView.ViewHolder {
        private TextView programmeTime, programmeName, playStatus;

        public ProgrammeViewHolder(View itemView) {
            super(itemView);
            programmeTime = itemView.findViewById(R.id.programmeTime);
            programmeName = itemView.findViewById(R.id.programmeName);
            playStatus = itemView.findViewById(R.id.playStatus);
        }
    }
}
