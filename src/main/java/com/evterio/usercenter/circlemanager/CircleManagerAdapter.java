/*
 * Binds each CircleModel to one row of the managed-circles list. The row shows the cover image,
 * falling back to the default drawable, and the circle name. A count badge is shown only when the
 * circle's sum is positive.
 */
package com.evterio.usercenter.circlemanager;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CircleManagerAdapter extends BaseQuickAdapter<CircleModel, BaseViewHolder> {

    public CircleManagerAdapter(int layoutResId, @Nullable List<CircleModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleModel item) {
        ImageView imageView = helper.getView(R.id.circleIcon);
        ImageBinder.bind(imageView, item.getCoverPhoto(), R.drawable.default_img);
        helper.setText(R.id.circleName, item.getCircleName());
        // Because rows are recycled, both branches set the visibility: a sum of 3 shows "3", while
        // 0 or any negative value hides the badge.
        if (item.getSum() > 0) {
            helper.getView(R.id.actionCount).setVisibility(View.VISIBLE);
            helper.setText(R.id.actionCount, "" + item.getSum());
        } else {
            helper.getView(R.id.actionCount).setVisibility(View.GONE);
        }
    }
}
