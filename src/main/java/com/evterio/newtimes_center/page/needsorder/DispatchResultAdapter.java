/*
 * Binds each DispatchOrderInfo into an order row. The row shows the requester, service, place and
 * order time as labelled text, then an optional reply block of message text and up to three
 * images. For each item, convert decides whether the reply block shows at all, how many image
 * slots are visible, and how their corners are rounded so the visible images read as one strip. A
 * tap on an image goes through loadBigImage to the LookImageCallback set with setCallback,
 * carrying the item's whole image list and the tapped slot index. With no callback set, taps do
 * nothing.
 */
package com.evterio.newtimes_center.page.needsorder;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.DispatchOrderInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DispatchResultAdapter extends BaseQuickAdapter<DispatchOrderInfo, BaseViewHolder> {

    private LookImageCallback callback;

    /**
     * layoutResId is the row layout, and it must contain every view id that convert looks up.
     */
    public DispatchResultAdapter(int layoutResId, @Nullable List<DispatchOrderInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DispatchOrderInfo item) {
        TextView itemName = helper.getView(R.id.item_dispatch_name);
        TextView itemService = helper.getView(R.id.item_dispatch_service);
        TextView itemArea = helper.getView(R.id.item_dispatch_area);
        TextView itemTime = helper.getView(R.id.item_dispatch_time);

        RelativeLayout contentLayout = helper.getView(R.id.rl_item_content);
        TextView itemContent = helper.getView(R.id.item_dispatch_content);
        LinearLayout imgLayout = helper.getView(R.id.imageLayout);

        RoundedImageView itemPic1 = helper.getView(R.id.pic1);
        RoundedImageView itemPic2 = helper.getView(R.id.pic2);
        RoundedImageView itemPic3 = helper.getView(R.id.pic3);

        itemName.setText("点单人：" + item.getUserName());
        itemService.setText("所需服务：" + item.getServeType());
        // Locality and address are joined directly, with no separator between them.
        itemArea.setText("所在地点：" + item.getLocality() + item.getAddress());
        //需求点单时间：
        String time = item.getOperationTime();

        // Prefers the operation time and falls back to the creation time only when it is null, so
        // an empty operation time is still shown in place of ctime.
        if (time != null) {
            itemTime.setText("点单时间：" + time);
        } else {
            itemTime.setText("点单时间：" + item.getCtime());
        }
        String replyMessage = item.getReplyMessage();
        List<String> replyImages = item.getReplyImages();
        // The reply block shows when there is a non-empty message or at least one image. Otherwise
        // the whole block is hidden in the final else.
        if (!TextUtils.isEmpty(replyMessage) || (replyImages != null && replyImages.size() != 0)) {
            contentLayout.setVisibility(View.VISIBLE);
            //图片显示
            if (replyImages != null && replyImages.size() > 0) {
                //设置圆角
                if (replyImages.size() == 1) {
                    // With one image, pic1 gets all corners rounded by 2dp. The other two slots go
                    // INVISIBLE, so they keep their space in the row.
                    itemPic1.setCornerRadius(DPUtils.dp2px(2));
                    itemPic2.setVisibility(View.INVISIBLE);
                    itemPic3.setVisibility(View.INVISIBLE);
                } else if (replyImages.size() == 2) {
                    // With two images, pic1 and pic2 get complementary corner radii, so the pair
                    // reads as one rounded strip while pic3 stays invisible.
                    itemPic1.setCornerRadius(DPUtils.dp2px(2), 0, DPUtils.dp2px(2), 0);
                    itemPic2.setCornerRadius(0, DPUtils.dp2px(2), 0, DPUtils.dp2px(2));
                    itemPic2.setVisibility(View.VISIBLE);
                    itemPic3.setVisibility(View.INVISIBLE);
                } else {
                    // With three or more images, pic1 and pic3 take the outer rounded corners and
                    // the middle pic2 gets none.
                    itemPic1.setCornerRadius(DPUtils.dp2px(2), 0, DPUtils.dp2px(2), 0);
                    itemPic2.setCornerRadius(0);
                    itemPic3.setCornerRadius(0, DPUtils.dp2px(2), 0, DPUtils.dp2px(2));
                    itemPic2.setVisibility(View.VISIBLE);
                    itemPic3.setVisibility(View.VISIBLE);
                }
                imgLayout.setVisibility(View.VISIBLE);
                // Each URL is sized with getLoadedImageSize(image, 2) and loaded with default_img
                // as the placeholder. Index 0 goes to pic1, index 1 to pic2, and every later index
                // to pic3.
                for (int i = 0; i < replyImages.size(); i++) {
                    String image = replyImages.get(i);
                    if (i == 0) {
                        ImageBinder.bind(itemPic1, ImageSizeUtils.getLoadedImageSize(image, 2), com.evterio.news.R.drawable.default_img);
                    } else if (i == 1) {
                        ImageBinder.bind(itemPic2, ImageSizeUtils.getLoadedImageSize(image, 2), com.evterio.news.R.drawable.default_img);
                    } else {
                        ImageBinder.bind(itemPic3, ImageSizeUtils.getLoadedImageSize(image, 2), com.evterio.news.R.drawable.default_img);
                    }
                }
            } else {
                // Visibility is set in every branch because recycled rows keep the visibility left
                // by whatever item they showed last.
                imgLayout.setVisibility(View.GONE);
            }
            //文字显示
            if (!TextUtils.isEmpty(replyMessage)) {
                itemContent.setVisibility(View.VISIBLE);
                itemContent.setText(replyMessage);
            } else {
                itemContent.setVisibility(View.GONE);
            }

            // Listeners are attached to all three slots, hidden ones included. Each reads
            // getReplyImages when tapped and passes its fixed slot index of 0, 1 or 2.
            itemPic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadBigImage(item.getReplyImages(), 0);
                }
            });
            itemPic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadBigImage(item.getReplyImages(), 1);
                }
            });
            itemPic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadBigImage(item.getReplyImages(), 2);
                }
            });
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards only when a callback is set, so the adapter works with no listener attached.
     */
    private void loadBigImage(List<String> list, int position) {
        if (callback != null) {
            callback.loadBigImage(list, position);
        }
    }

    public void setCallback(LookImageCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the full list of image URLs and the index of the image that was tapped.
     */
    public interface LookImageCallback {
        void loadBigImage(List<String> list, int position);
    }
}
