/*
 * Feeds UgcItemView rows to a RecyclerView from a list of UgcModel that grows by appending pages.
 * Each bind hands the model to the row and sets a row click that stores the position and doc id in
 * ViewCountApi, serializes the model to JSON and opens the detail page with pageType. The list
 * fragment later reads those ViewCountApi values to update that row when it resumes.
 */
package com.evterio.ugc.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.ViewCountApi;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.ugcdetail.PostingDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class UgcListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = "HomeCircleAdapter";
    protected LayoutInflater mInflater;
    private Context mContext;

    private View.OnClickListener listener;
    private String pageType;

    public UgcListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    private List<UgcModel> mMessageList;

    /**
     * Created on first access so callers can clear it before the first page arrives.
     */
    public List<UgcModel> getmMessageList() {
        if (mMessageList == null) {
            mMessageList = new ArrayList<>();
        }
        return mMessageList;
    }

    /**
     * The first call adopts the given list itself and later calls append to it, so a caller must
     * clear the list before passing a fresh first page; every call redraws all rows.
     */
    public void setmMessageList(List<UgcModel> mMessageList) {
        if (this.mMessageList == null) {
            this.mMessageList = mMessageList;
        } else {
            this.mMessageList.addAll(mMessageList);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is a UgcItemView, so there is a single view type.
        View item = new UgcItemView(mContext);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder.itemView instanceof UgcItemView)) {
            return;
        }
        UgcItemView itemView = (UgcItemView) holder.itemView;
        UgcModel ugcModel = mMessageList.get(position);
        itemView.setData(ugcModel);
        // The click captures the position and model of this bind; rebinding replaces the listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ViewCountApi.getInstance().setItemPosition(position);
                ViewCountApi.getInstance().setDocId(ugcModel.getDocid());
                String dataJson = JSON.toJSONString(ugcModel);
                PostingDetailActivity.launch(v.getContext(), dataJson, "content", pageType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // No rows until the first page has been set.
        return mMessageList == null ? 0 : mMessageList.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }
}
