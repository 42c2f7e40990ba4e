/*
 * Binds WishTeamInfo rows into a quick-adapter layout given by the caller: a circular logo with a
 * fallback drawable, the name and the introduction. Clicks on a row are passed to an optional
 * CallBack along with that row's item.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.WishTeamInfo;

import java.util.List;

/**
 * 志愿团队列表：团队头像、名称、简介，点击进入详情
 */
public class WishTeamAdapter extends BaseQuickAdapter<WishTeamInfo, BaseViewHolder> {

    private CallBack callBack;

    public WishTeamAdapter(int layoutResId, @Nullable List<WishTeamInfo> data) {
        super(layoutResId, data);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, final WishTeamInfo item) {
        // R.drawable.tx is the fallback image passed to the circular image binder.
        ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.item_wish_team_logo), item.getThumbnail(), R.drawable.tx);
        helper.setText(R.id.item_wish_team_name, item.getName());
        helper.setText(R.id.item_wish_team_desc, item.getIntroduction());
        // A fresh listener is attached on each bind, so a recycled row always reports the item it
        // currently shows, not the one it first displayed.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no CallBack set, clicks do nothing.
                if (callBack != null) {
                    callBack.clickItem(item);
                }
            }
        });
    }

    public interface CallBack {
        void clickItem(WishTeamInfo teamInfo);
    }
}
