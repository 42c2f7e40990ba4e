/*
 * Binds each fan entry to a row: the avatar loads from its thumbnail URL with a default image as
 * placeholder, then the name and a relative follow time are set. Row layout and data list come
 * from the constructor.
 */
package com.evterio.usercenter.myfans;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.MyFansInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyFansAdapter extends BaseQuickAdapter<MyFansInfo, BaseViewHolder> {
    public MyFansAdapter(int layoutResId, @Nullable List<MyFansInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFansInfo item) {
        ImageView fansIcon = helper.getView(R.id.fansIcon);
        ImageBinder.bind(fansIcon, item.getThumbnail(), R.drawable.default_img);
        helper.setText(R.id.fansName, item.getUserName());
        // ctime is passed straight to RelativeDateFormat.format, which turns it into a time
        // relative to now.
        helper.setText(R.id.focusTime, RelativeDateFormat.format(item.getCtime()));
    }
}
