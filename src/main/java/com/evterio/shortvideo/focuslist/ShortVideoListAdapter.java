/*
 * Binds each DynamicInfo into a cell of a two-column staggered grid. The first non-null video
 * supplies the thumbnail and sets the image height from its aspect ratio. The user bean, or
 * failing that the item's author fields, supplies the name and avatar. The title is hidden when it
 * equals the placeholder text, and the play and like counts are shown. getItemViewType buckets
 * items by video height, so RecyclerView reuses cells among items of similar height.
 */
package com.evterio.shortvideo.focuslist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.shortvideo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
* @Description 短视频列表适配器
*
*/
public class ShortVideoListAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {
    private int mWidth;

    public ShortVideoListAdapter(Context context, int layoutResId, @Nullable List<DynamicInfo> data) {
        super(layoutResId, data);
        int width = DPUtils.getScreenWidth(context);
        int dw = DPUtils.px2dp(2);
        // Column width is half the screen after subtracting a small gap, using integer division.
        // For example, a 1080 screen minus 2 gives 539.
        mWidth = (width - dw) / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicInfo item) {
        List<DynamicInfo.VideosBean> videosBeans = item.getVideos();
        DynamicInfo.VideosBean videosBeantip = null;
        if (videosBeans != null && videosBeans.size() > 0) {
            for (DynamicInfo.VideosBean videosBean : videosBeans) {
                if (videosBean != null) {
                    videosBeantip = videosBean;
                    break;
                }
            }
        }
        ImageView imageView = helper.getView(R.id.imageView);
        if (videosBeantip != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = mWidth;
            // Keeps the video's height-to-width ratio on a slightly narrower width. For example,
            // with mWidth = 539, a subtracted 3 and a 720×1280 video, the height is 536 × 1280 /
            // 720 ≈ 952 after truncation.
            layoutParams.height = (int) ((layoutParams.width - DPUtils.px2dp(5)) * (((videosBeantip.getHeight() * 1.00) / (videosBeantip.getWidth() * 1.00))));
            ImageBinder.bind(imageView, videosBeantip.getVthumburl(), R.drawable.default_img);
        }
        // 用户信息昵称和头像
        DynamicInfo.UserBean userBean = item.getUser();
        // Prefers the nested user bean; without it, the author fields are used and the avatar is
        // drawn as a circle.
        if (userBean != null) {
            helper.setText(R.id.userName, userBean.getName());
            ImageBinder.bind((ImageView) helper.getView(R.id.userHeader), userBean.getThumbnail(), R.drawable.tx);
        } else {

            ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.userHeader), item.getAuthorThumbnail(), com.evterio.base.R.drawable.default_img);
            helper.setText(R.id.userName, item.getAuthor());
        }
        TextView textView = helper.getView(R.id.videoTitle);
        // The title view is hidden only on an exact match with this placeholder string.
        if ("暂无标题".equals(item.getTitle())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getTitle());
        }

        // Appending "" turns the numbers into text, so setText treats them as strings rather than
        // string resource ids.
        helper.setText(R.id.playCount, item.getPv() + "");
        helper.setText(R.id.likeCount, item.getLikeNum() + "");

    }

    /**
     * A null item or an item without a non-null video gets 4096 / 3 = 1365. Otherwise the type is
     * round(1080 / height × 10). For example, height 1920 gives round(5.625) = 6, and height 1080
     * gives 10.
     */
    @Override
    public int getItemViewType(int position) {
        DynamicInfo dynamicInfo = getItem(position);
        DynamicInfo.VideosBean videosBeantip = null;
        if (dynamicInfo == null) {
            return 4096 / 3;
        }
        List<DynamicInfo.VideosBean> videosBeans = dynamicInfo.getVideos();
        if (videosBeans != null && videosBeans.size() > 0) {
            for (DynamicInfo.VideosBean videosBean : videosBeans) {
                if (videosBean != null) {
                    videosBeantip = videosBean;
                    break;
                }
            }
        }
        if (videosBeantip == null) {
            return 4096 / 3;
        }
        float aspectRatio = 1080.0f / videosBeantip.getHeight();
        int itemType = Math.round(aspectRatio * 10);
        return itemType;
    }
}
