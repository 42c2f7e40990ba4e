/*
 * Binds notices to rows that show each notice's HTML content as plain text. setData holds the
 * first list it receives and appends later lists to it, so paged results accumulate. getData
 * creates an empty list on demand so callers can clear it safely.
 */
package com.evterio.news.page.notice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.NoticesInfo;

import java.util.ArrayList;
import java.util.List;

public class NoticesAdapter extends RecyclerView.Adapter<NoticesAdapter.PreviewViewHolder> {
    private List<NoticesInfo> data;

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.fehome_livedetail_notices_item, null);
        return new PreviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        NoticesInfo noticeInfo = data.get(position);
        holder.content.setText(UtilsTools.Html2Text(noticeInfo.getContent()));
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * The first non-null list is kept by reference, and later calls add to that same list. A null
     * on the first call leaves data null, and a null after that is ignored.
     */
    public void setData(List<NoticesInfo> data) {
        if (this.data == null) {
            this.data = data;
        } else if (data != null) {
            this.data.addAll(data);
        }
    }

    public List<NoticesInfo> getData() {
        if (this.data == null) this.data = new ArrayList<>();
        return data;
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {
        private TextView content;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
        }
    }
}
