/*
 * Builds a horizontal strip of member avatars for a note-list header and routes taps either to one
 * member's detail page or to the full member list. The constructor inflates the layout, finds the
 * title row and the strip container, and caches the screen width. setModuleData then rebuilds one
 * item per MemberModel, sizes each item from that width, and tags it with either the model or an
 * empty string. onClick reads that tag to choose where to go, passing circleId, which must be set
 * beforehand through setCircleId. setShowTitle toggles the title row on its own.
 */
package com.evterio.seedingmaster.page.newmaster.notelist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.newmaster.allmaster.mvplist.NewAllMasterListActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 笔记列表头部View，横向展示达人列表
 */
public class MasterHeaderView extends LinearLayout implements View.OnClickListener {

    //显示title
    public static int SHOW_HEAD_TITLE = 1;
    //隐藏title
    public static int HIDE_HEAD_TITLE = 2;

    private LinearLayout llTitle;
    private LinearLayout horiPicsContent;
    /**
     * Screen width in pixels, read once in the constructor and never refreshed; every item width
     * in setModuleData is derived from it.
     */
    private int windowWidth;
    /**
     * Passed to the all-members list when a tapped item is not tagged with a MemberModel; it stays
     * null until setCircleId is called.
     */
    private String circleId;


    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setShowTitle(int type) {
        // Any value other than SHOW_HEAD_TITLE, HIDE_HEAD_TITLE included, hides the title row with
        // GONE, so the row takes no space.
        if (type == SHOW_HEAD_TITLE) {
            llTitle.setVisibility(View.VISIBLE);
        } else {
            llTitle.setVisibility(View.GONE);
        }
    }

    public MasterHeaderView(Context context) {
        this(context, null);
    }

    public MasterHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with this view as the parent attaches the layout, so the findViewById calls
        // below find its children.
        inflate(context, R.layout.sm_common_note_header_item_layout, this);
        horiPicsContent = (LinearLayout) findViewById(R.id.horiPicsContent);
        llTitle = (LinearLayout) findViewById(R.id.ll_head_title);
        getWindowWidth(context);
    }


    private void getWindowWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        windowWidth = metrics.widthPixels;
    }

    public void setModuleData(List<MemberModel> moduleData) {
        // A null list hides the strip. An empty list leaves the strip visible but with no items
        // after removeAllViews.
        if (moduleData == null) {
            horiPicsContent.setVisibility(View.GONE);
            return;
        } else {
            horiPicsContent.setVisibility(View.VISIBLE);
        }

        // Clears the previous items, so calling this again replaces the strip instead of appending
        // to it.
        horiPicsContent.removeAllViews();
        int index = 0;
        for (MemberModel moduleBean : moduleData) {
            View itemView = View.inflate(getContext(), R.layout.sm_master_horipic_item_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Fits five items across the screen with six 11dp gaps, minus 2dp. If dp2px(11) is 33
            // and dp2px(2) is 6, a 1080px screen gives (1080 - 198) / 5 = 176 with integer
            // division, then 176 - 6 = 170px.
            params.width = (windowWidth - DPUtils.dp2px(11) * 6) / 5 - DPUtils.dp2px(2);
            int margin = DPUtils.dp2px(11);
            // Every item gets a left margin, and only the last item also gets a right margin, so
            // the strip ends with the same gap. A single item takes the index 0 branch and
            // therefore gets no right margin.
            if (index == 0) {
                params.setMargins(margin, 0, 0, 0);
            } else if (index > 0 && index < moduleData.size() - 1) {
                params.setMargins(margin, 0, 0, 0);
            } else {
                params.setMargins(margin, 0, margin, 0);
            }
            itemView.setLayoutParams(params);
            FrameLayout backGround = itemView.findViewById(R.id.item_fl_bg);
            ImageView rankImg = itemView.findViewById(R.id.item_ranking_icon);
            ImageView imView = itemView.findViewById(R.id.item_image);
            ImageView vipImage = itemView.findViewById(R.id.item_icon_vip);
            TextView tvMeName = itemView.findViewById(R.id.item_name);
            TextView tvMeLike = itemView.findViewById(R.id.item_fans_num);
            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) backGround.getLayoutParams();
            // The ring background is a square 2dp narrower than the item, and the avatar is 8dp
            // narrower, so the ring shows around the avatar. With a 170px item at 3px per dp, the
            // ring is 164px and the avatar is 146px.
            flParams.width = params.width - DPUtils.dp2px(2);
            flParams.height = params.width - DPUtils.dp2px(2);
            backGround.setLayoutParams(flParams);

            FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) imView.getLayoutParams();
            imageParams.width = params.width - DPUtils.dp2px(8);
            imageParams.height = params.width - DPUtils.dp2px(8);
            imView.setLayoutParams(imageParams);

            FrameLayout.LayoutParams vipParams = (FrameLayout.LayoutParams) vipImage.getLayoutParams();
            // The badge is 3/11 of the ring width. For example, 164 * 3 / 11 = 44px with integer
            // division.
            vipParams.width = flParams.width * 3 / 11;
            vipParams.height = flParams.width * 3 / 11;
            vipImage.setLayoutParams(vipParams);
            // Only identity 1 shows the badge; any other value hides it.
            boolean isVip = moduleBean.getIdentity() == 1;
            if (isVip) {
                vipImage.setVisibility(VISIBLE);
            } else {
                vipImage.setVisibility(GONE);
            }
            // Only the first three positions get a rank icon. From the fourth position on, the
            // icon is hidden.
            if (index == 0) {
                rankImg.setVisibility(VISIBLE);
                rankImg.setImageResource(R.drawable.icon_first_ranking);
            } else if (index == 1) {
                rankImg.setVisibility(VISIBLE);
                rankImg.setImageResource(R.drawable.icon_second_ranking);
            } else if (index == 2) {
                rankImg.setVisibility(VISIBLE);
                rankImg.setImageResource(R.drawable.icon_thrid_ranking);
            } else {
                rankImg.setVisibility(GONE);
            }
            ImageBinder.bindCircleImage(imView, moduleBean.getMemberPhoto(), R.drawable.tx);
            String content = moduleBean.getMemberName();
            // Names longer than four characters are cut to their first four characters followed by
            // "..". A null or empty name leaves the layout's default text.
            if (!TextUtils.isEmpty(content)) {
                if (content.length() > 4) {
                    tvMeName.setText(moduleBean.getMemberName().substring(0, 4) + "..");
                } else {
                    tvMeName.setText(moduleBean.getMemberName());
                }
            }
            tvMeLike.setText(moduleBean.getFanCount() + "粉丝");

            // Positions below 20 are tagged with their model. Any later position is turned into a
            // "全部" entry with an empty-string tag, which onClick sends to the full list.
            if (index < 20) {
                backGround.setBackgroundResource(R.drawable.base_red_ring);
                itemView.setTag(moduleBean);
            } else {
                backGround.setBackgroundResource(R.drawable.recomend_master_all);
                tvMeName.setText("全部");
                tvMeLike.setVisibility(View.GONE);
                vipImage.setVisibility(View.GONE);
                imView.setVisibility(View.GONE);
                itemView.setTag("");
            }
            horiPicsContent.addView(itemView);
            itemView.setOnClickListener(this);
            index++;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Navigation happens only when the tapped view's id is R.id.itemView, so the item layout's
        // root view must carry that id.
        int vId = v.getId();
        if (vId == R.id.itemView) {
            Object tag = v.getTag();
            // A MemberModel tag opens that member's detail page with the member id under both
            // bundle keys. Any other tag, such as the empty string, opens the full list for
            // circleId.
            if (tag instanceof MemberModel) {
                MemberModel memberModel = (MemberModel) tag;
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", memberModel.getMemberId());
                bundle.putString("FANS_ID", memberModel.getMemberId());
                Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
            } else {
                NewAllMasterListActivity.launch(v.getContext(), circleId);
            }
        }
        // The analytics click is tracked for every tap, whether or not navigation happened.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
