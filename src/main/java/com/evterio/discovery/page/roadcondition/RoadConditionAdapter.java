/*
 * Shows road-condition posts in a RecyclerView, one card per PostModel with its content, relative
 * time and an optional remark badge. The fragment feeds in pages through setLabelModels. A tap
 * turns the post into a UgcModel, opens the post detail screen and stores the tapped position in
 * ViewCountApi, so the fragment can update that post when it resumes.
 */
package com.evterio.discovery.page.roadcondition;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.business.model.UgcModel;
import com.evterio.base.router.Router;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.discovery.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RoadConditionAdapter extends RecyclerView.Adapter {

    /**
     * Backing list, null until the first setLabelModels or getLabelModels call; getItemCount
     * reports 0 while it is null.
     */
    private List<PostModel> postModels;

    /**
     * Creates the list on first use, so callers such as the fragment's clear always get a non-null
     * list.
     */
    public List<PostModel> getLabelModels() {
        if (postModels == null) {
            postModels = new ArrayList<>();
        }
        return postModels;
    }

    /**
     * The given list object itself is kept only while no list exists; otherwise its items are
     * appended, so page 1 and then page 2 of ten posts each give twenty rows.
     */
    public void setLabelModels(List<PostModel> postModels) {
        if(this.postModels == null){
            this.postModels = postModels;
        } else{
            this.postModels.addAll(postModels);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = View.inflate(viewGroup.getContext(), R.layout.dis_roadcondition_item_layout, null);
        // Inflating with a null parent leaves the root without layout params, so they are set here
        // to make the row fill the width and wrap its height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RoadConditionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        if (viewHolder instanceof RoadConditionViewHolder) {
            final PostModel postModel = postModels.get(i);
            RoadConditionViewHolder RoadConditionViewHolder = (RoadConditionViewHolder) viewHolder;
            RoadConditionViewHolder.desc.setText(postModel.getContent());
            RoadConditionViewHolder.time.setText(RelativeDateFormat.formatRoad(postModel.getCtime()));
            // Recycled holders may still show an earlier row's badge, so the empty case hides it
            // explicitly.
            if(!TextUtils.isEmpty(postModel.getRemark())){
                RoadConditionViewHolder.status.setVisibility(View.VISIBLE);
                RoadConditionViewHolder.status.setText(postModel.getRemark());
            } else {
                RoadConditionViewHolder.status.setVisibility(View.GONE);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //跳转帖子
                    Bundle bundle = new Bundle();
                    // The detail screen takes the post as UgcModel JSON under "info" plus the post
                    // type, so the fields are mapped first.
                    UgcModel ugcModel = convertToPostModel(postModel);
                    bundle.putString("info", com.alibaba.fastjson.JSON.toJSONString(ugcModel));
                    bundle.putString("type", postModel.getType());
                    Router.launchPostDetailActivity(v.getContext(), bundle);
                    // The bound position is kept so RoadConditionFragment.onResume can find this
                    // post again after the detail screen closes.
                    ViewCountApi.getInstance().setItemPosition(i);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    /**
     * Copies PostModel fields into a UgcModel: content fills both srcontent and title, and release
     * name fills both releaseName and author. The like count of 0 set first is then replaced by
     * the post's own count.
     */
    private UgcModel convertToPostModel(PostModel postModel) {
        UgcModel ugcModel = new UgcModel();
        ugcModel.setDocid(postModel.getPostId());
        ugcModel.setUgc_headimgurl(postModel.getReleasePortrait());
        ugcModel.setLikeNum(0);
        ugcModel.setCtime(postModel.getCtime());
        ugcModel.setUgc_userId(postModel.getUserId());
        ugcModel.setSrcontent(postModel.getContent());
        ugcModel.setTitle(postModel.getContent());
        ugcModel.setReleaseName(postModel.getReleaseName());
        ugcModel.setAuthor(postModel.getReleaseName());
        ugcModel.setLikeNum(postModel.getLikeNum());
        return ugcModel;
    }


    @Override
    public int getItemCount() {
        return postModels == null ? 0 : postModels.size();
    }


    public class RoadConditionViewHolder extends RecyclerView.ViewHolder {
        public TextView desc, time, status;


        public RoadConditionViewHolder(View itemView) {
            super(itemView);
            desc = itemView.findViewById(R.id.desc);
            time = itemView.findViewById(R.id.time);
            status = itemView.findViewById(R.id.status);
            // SRC_IN keeps the shape of the badge background but paints it in the main color.
            status.getBackground().setColorFilter(MainColorUtils.getMainColor(itemView.getContext()), PorterDuff.Mode.SRC_IN);
        }
    }
}
