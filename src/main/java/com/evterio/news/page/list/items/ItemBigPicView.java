/*
 * Hosts a topic view and a live view inside one inflated card and makes exactly one of them
 * visible per bind. setSrc and setType only store their values. Those values are forwarded to the
 * child view when setTopicData or setLiveData runs, so they have to be called first to take effect
 * for that bind.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.TopicInfoModel;

public class ItemBigPicView extends LinearLayout {
    /**
     * Type string passed to the live view. It stays empty unless setType is called, and the topic
     * view never receives it.
     */
    private String list="";
    private String src;
    private ItemTopicBigPicView topicBigPicView;
    private ItemLiveBigPicView liveBigPicView;

    public ItemBigPicView(Context context) {
        this(context, null);
    }

    public ItemBigPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_bigpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        topicBigPicView = (ItemTopicBigPicView) findViewById(R.id.item_topic_view);
        liveBigPicView = (ItemLiveBigPicView) findViewById(R.id.item_live_view);
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTopicData(TopicInfoModel topicInfoModel, int position) {
        liveBigPicView.setVisibility(GONE);
        topicBigPicView.setVisibility(VISIBLE);
        topicBigPicView.setSrc(src);
        topicBigPicView.setTopicData(topicInfoModel, position);
    }

    public void setLiveData(LiveInfoModel liveInfoModel, int position) {
        liveBigPicView.setVisibility(VISIBLE);
        topicBigPicView.setVisibility(GONE);
        liveBigPicView.setSrc(src);
        liveBigPicView.setType(list);
        liveBigPicView.setLiveData(liveInfoModel, position);
    }

    public void setType(String list) {
        this.list=  list;
    }
}
