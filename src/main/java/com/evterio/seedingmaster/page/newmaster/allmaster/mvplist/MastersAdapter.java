/*
 * Binds ranked member rows: a medal for the first three positions and a number after them, a VIP
 * badge, fan count, intro and a follow button. Clicks and reaching the last row go to an optional
 * CallBack. updateFocusBgAndTextColor applies a follow result to the local data and asks for that
 * row to be rebound.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MastersAdapter extends BaseQuickAdapter<MemberModel, BaseViewHolder> {
    /**
     * Optional. Every use is guarded by a null check, so an adapter without a callback still
     * renders but does not react to clicks.
     */
    private CallBack callBack;
    /**
     * loadMoreData is called while the last row binds. The click methods get the row's adapter
     * position as read at click time.
     */
    public interface CallBack{
        void loadMoreData();
        void clickFollow(MemberModel model,int position);
        void clickItem(MemberModel model,int position);
    }
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public MastersAdapter(int layoutResId, @Nullable List<MemberModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberModel item) {
        ImageView itemRankingIcon= helper.getView(R.id.item_ranking_icon);
        TextView tvRanking= helper.getView(R.id.tv_ranking);
        ImageView itemImage= helper.getView(R.id.item_image);
        ImageView item_icon_vip= helper.getView(R.id.item_icon_vip);
        TextView item_name= helper.getView(R.id.item_name);
        TextView item_fans_num= helper.getView(R.id.item_fans_num);
        TextView item_intro= helper.getView(R.id.item_intro);
        TextView item_follow_status= helper.getView(R.id.item_follow_status);

        ImageBinder.bindCircleImage(itemImage,item.getMemberPhoto(),R.drawable.default_img);

        // Positions 0 to 2 show the three medal images. Any later position shows its 1-based
        // number, so position 3 shows "4".
        int index = helper.getAdapterPosition();
        switch (index){
            case 0:{
                itemRankingIcon.setVisibility(View.VISIBLE);
                tvRanking.setVisibility(View.GONE);
                itemRankingIcon.setImageResource(R.drawable.sm_item_first_medal);
            }
                break;
            case 1:{
                itemRankingIcon.setVisibility(View.VISIBLE);
                tvRanking.setVisibility(View.GONE);
                itemRankingIcon.setImageResource(R.drawable.sm_item_second_medal);
            }
                break;
            case 2:{
                itemRankingIcon.setVisibility(View.VISIBLE);
                tvRanking.setVisibility(View.GONE);
                itemRankingIcon.setImageResource(R.drawable.sm_item_thrid_medal);
            }
                break;
                default:{
                    itemRankingIcon.setVisibility(View.GONE);
                    tvRanking.setVisibility(View.VISIBLE);
                    tvRanking.setText((index+1)+"");
                }
        }
        if (item.getIdentity() == 1) {
            item_icon_vip.setVisibility(View.VISIBLE);
        } else {
            item_icon_vip.setVisibility(View.GONE);
        }
        item_name.setText(item.getMemberName());
        item_fans_num.setText("粉丝：" + item.getFanCount() + "人");
        // Setting an empty intro clears text left behind by a recycled row.
        if (!TextUtils.isEmpty(item.getUserDesc())) {
            item_intro.setText(item.getUserDesc() + "");
        } else {
            item_intro.setText("");
        }
        // The follow button is hidden on the current user's own row. equals is called on
        // getMemberId, so that id must be non-null.
        if (item.getMemberId().equals(IService.getService(IUserData.class).getUserId())) {
            item_follow_status.setVisibility(View.GONE);
        } else {
            item_follow_status.setVisibility(View.VISIBLE);
        }
        // isAttention 0 shows the follow label with the view selected. Any other value shows the
        // followed label, not selected.
        if(item.getIsAttention()==0){
            item_follow_status.setText("关注");
            item_follow_status.setSelected(true);
        }else{
            item_follow_status.setText("已关注");
            item_follow_status.setSelected(false);
        }
        // Listeners are set again on every bind. They read getAdapterPosition when clicked, not
        // the bind-time index, so a moved row reports where it is now.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(callBack!=null){
                    callBack.clickItem(item,helper.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        item_follow_status.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if(callBack!=null){
                    callBack.clickFollow(item,helper.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Runs each time the last row is bound, so a rebind of that row calls loadMoreData again.
        if(index==getItemCount()-1){
            if(callBack!=null){
                callBack.loadMoreData();
            }
        }
    }

    /**
     * position indexes getData() directly. With state true a fan count of 10 becomes 11 and
     * isAttention becomes 1, while false does the reverse and shows a different toast. The row is
     * then rebound with the "attention" payload.
     */
    public void updateFocusBgAndTextColor(boolean state,int position){
        MemberModel model = getData().get(position);
        if (state) {
            model.setFanCount(model.getFanCount()+1);

            ToastUtils.show("关注成功");
        } else {

            ToastUtils.show("取消关注");
            model.setFanCount(model.getFanCount()-1);

        }
        model.setIsAttention(state?1:0);

        notifyItemChanged(position, "attention");
    }
}
