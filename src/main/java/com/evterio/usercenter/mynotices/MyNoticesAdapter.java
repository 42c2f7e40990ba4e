/*
 * Binds each CircleModel invitation to a row: a circular cover image with default_img as the
 * placeholder, a relative time from its creation time, and a sentence naming the inviter and the
 * circle. The agree button is registered as a child click, so the fragment's item-child listener
 * gets its taps together with the row position.
 */
package com.evterio.usercenter.mynotices;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyNoticesAdapter extends BaseQuickAdapter<CircleModel, BaseViewHolder> {

    public MyNoticesAdapter(int layoutResId, @Nullable List<CircleModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleModel item) {
        ImageView imageView = helper.getView(R.id.noticeIcon);
        ImageBinder.bindCircleImage(imageView, item.getCoverPhoto(), R.drawable.default_img);
        helper.setText(R.id.noticeTime, RelativeDateFormat.format(item.getCtime()));
        helper.setText(R.id.noticeContent, item.getInviteUser() + "邀请您加入" + item.getCircleName());
        helper.addOnClickListener(R.id.agreeBtn);
    }
}
