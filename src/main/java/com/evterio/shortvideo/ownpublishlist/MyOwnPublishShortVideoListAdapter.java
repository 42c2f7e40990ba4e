/*
 * Binds each DynamicInfo into a tile of the two-column short video grid and picks a view type for
 * each item. Both convert and getItemViewType use the first non-null entry of the item's video
 * list. convert sizes the cover from that video's aspect ratio, while getItemViewType groups items
 * by that video's height.
 */
package com.evterio.shortvideo.ownpublishlist;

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

public class MyOwnPublishShortVideoListAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {

    public MyOwnPublishShortVideoListAdapter(int layoutResId, @Nullable List<DynamicInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicInfo item) {
        // Uses the first non-null video: null entries are skipped, and a null or empty list leaves
        // videoBean null.
        List<DynamicInfo.VideosBean> videosBeans = item.getVideos();
        DynamicInfo.VideosBean videoBean = null;
        if (videosBeans != null && videosBeans.size() > 0) {
            for (DynamicInfo.VideosBean bean : videosBeans) {
                if (bean == null) {
                    continue;
                }
                videoBean = bean;
                break;
            }
        }

        ImageView imageView = helper.getView(R.id.imageView);
        // Without a video, the cover's size and image are not set here.
        if (videoBean != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // The width is half the screen less a small gap. The height scales that width, minus a
            // further px2dp(5), by the video's height/width ratio; for example, a 720x1280 video
            // gives (width - px2dp(5)) * 1.777.
            params.width = (DPUtils.getScreenWidth(helper.itemView.getContext()) - DPUtils.px2dp(2)) / 2;
            params.height = (int)((params.width - DPUtils.px2dp(5)) * ((videoBean.getHeight() * 1.0) / videoBean.getWidth()));
            ImageBinder.bind(imageView, videoBean.getVthumburl(), R.drawable.default_img);
        }
        DynamicInfo.UserBean userBean = item.getUser();
        // A user record takes precedence over the item's own author fields, and only the author
        // fallback binds the avatar as a circle.
        if (userBean != null) {
            helper.setText(R.id.userName, userBean.getName());
            ImageView userHeader = helper.getView(R.id.userHeader);
            ImageBinder.bind(userHeader, userBean.getThumbnail(), R.drawable.tx);
        } else {
            ImageView userHeader = helper.getView(R.id.userHeader);
            ImageBinder.bindCircleImage(userHeader, item.getAuthorThumbnail(), com.evterio.base.R.drawable.default_img);
            helper.setText(R.id.userName, item.getAuthor());
        }
        TextView videoTitle = helper.getView(R.id.videoTitle);
        // Items carrying the fixed placeholder title hide the title view. Visibility is set on
        // both branches because view holders are reused between items.
        if ("暂无标题".equals(item.getTitle())) {
            videoTitle.setVisibility(View.GONE);
        } else {
            videoTitle.setVisibility(View.VISIBLE);
            videoTitle.setText(item.getTitle());
        }

        // Appending an empty string turns the value into a String, so the text overload of setText
        // is chosen.
        helper.setText(R.id.playCount, item.getPv() + "");
        helper.setText(R.id.likeCount, item.getLikeNum() + "");
    }


    /**
     * 按视频高度区分类型，使高度相近的条目复用同一类 ViewHolder
     */
    @Override
    public int getItemViewType(int position) {
        // A null item maps to the adapter's EMPTY_VIEW type.
        DynamicInfo item = getItem(position);
        if (item == null) {
            return EMPTY_VIEW;
        }
        int width, height;

        List<DynamicInfo.VideosBean> videosBeans = item.getVideos();
        DynamicInfo.VideosBean videoInfo = null;
        if (videosBeans != null && videosBeans.size() > 0) {
            for (DynamicInfo.VideosBean bean : videosBeans) {
                if (bean == null) {
                    continue;
                }
                videoInfo = bean;
                break;
            }
        }
        // Items with no usable video all share type 0.
        if (videoInfo == null) {
            return 0;
        }
        // The width is fixed at 1080 rather than read from the video, so the type depends on the
        // height alone.
        width = 1080;
        height = videoInfo.getHeight();

        // The type is round(1080 / height * 10). For example, height 1920 gives 5.625, which
        // rounds to 6; height 1080 gives 10; height 720 gives 15.
        float rate = (width * 1.0f) / height;
        int finalHeight = Math.round(rate * 10.0f);
        return finalHeight;
    }
}
