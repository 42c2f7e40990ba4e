/*
 * Binds DynamicInfo feed items into list rows through BaseQuickAdapter's convert. Each row gets
 * the author, relative time, admin badge, collapsible text, one media block, like and comment
 * counts, the like icon, and a pinned marker or circle label. masterType and isNewLike are fixed
 * at construction: the first decides whether the title row and circle label appear, and the second
 * picks which item flag drives the like icon. A bind that carries payloads rewrites only the like
 * count. Taps on like, share, video, avatar and circle label are registered as child clicks for
 * the hosting screen. Image taps go to the ImageClick given to setImageClick.
 */
package com.evterio.seedingmaster.page.newmaster.notelist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.seedingmaster.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.SelectableTextHelper;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MasterDynamicsAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {

    /**
     * Values 1 and 2 hide the title row on every item, and 1 also shows the circle label in place
     * of the pinned marker. Any other value shows the title row on the first data row only.
     */
    private int masterType = 0;
    private ImageClick imageClick;
    /**
     * When true the like icon follows isLiked, otherwise isCheckFlag.
     */
    private boolean isNewLike = true;

    public MasterDynamicsAdapter(int layoutResId, @Nullable List<DynamicInfo> data, int type, boolean isNewLike) {
        super(layoutResId, data);
        this.masterType = type;
        this.isNewLike = isNewLike;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            DynamicInfo item = null;
            int itemViewType = holder.getItemViewType();
            // Type 0 is treated as a data row. A nonzero type is resolved only when it is none of
            // the adapter's header, loading, footer or empty types.
            if (itemViewType != 0) {
                // skip header, loading, footer and empty views
                if (itemViewType != HEADER_VIEW && itemViewType != LOADING_VIEW && itemViewType != FOOTER_VIEW && itemViewType != EMPTY_VIEW) {
                    // Positions include header rows, so subtracting the header count gives the
                    // data index; for example, with one header, position 3 is item 2.
                    item = getItem(position - getHeaderLayoutCount());
                }
            } else {
                item = getItem(position - getHeaderLayoutCount());
            }
            // Special rows leave item null and are skipped.
            if (item == null) {
                return;
            }
            String likeText = "";
            // A support count of zero or below shows the fixed label; otherwise the number itself,
            // so 12 shows 12.
            if (item.getSupport() <= 0) {
                likeText = "点赞";
            } else {
                likeText = item.getSupport() + "";
            }
            holder.setText(R.id.like, likeText);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicInfo item) {
        if (masterType == 1 || masterType == 2) {
            helper.getView(R.id.item_ll_title).setVisibility(View.GONE);
        } else {
            // getAdapterPosition counts header rows, hence the subtraction before testing for the
            // first data row.
            if (helper.getAdapterPosition() - getHeaderLayoutCount() == 0) {
                helper.getView(R.id.item_ll_title).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.item_ll_title).setVisibility(View.GONE);
            }
        }

        View adminImageView = helper.getView(R.id.adminImage);
        DynamicInfo.UserBean user = item.getUser();
        // A user object supplies the badge, avatar and name. Without one, the item's own author
        // fields are used and the badge is hidden.
        if (user != null) {
            if (user.getIdentity() == 1) {
                adminImageView.setVisibility(View.VISIBLE);
            } else {
                adminImageView.setVisibility(View.GONE);
            }
            ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.thumbnail), user.getThumbnail(), R.drawable.tx);
            helper.setText(R.id.name, user.getName());
        } else {
            ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.thumbnail), item.getAuthorThumbnail(), R.drawable.tx);
            helper.setText(R.id.name, item.getAuthor());
            adminImageView.setVisibility(View.GONE);
        }

        helper.setText(R.id.time, RelativeDateFormat.format(item.getPushtime()));

        TextView expandTip = helper.getView(R.id.expandTip);
        NineGridView nineGridView = helper.getView(R.id.nineGrid);
        View videoLayout = helper.getView(R.id.videoLayout);
        ImageView videoImage1 = helper.getView(R.id.videoImage1);
        ImageView videoImage2 = helper.getView(R.id.videoImage2);

        SingleFitterImageView oneImageView = helper.getView(R.id.oneImage);
        JZVideoPlayerStandard.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);

        if (!TextUtils.isEmpty(item.getSrcontent())) {
            helper.getView(R.id.content).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.content)).setMaxLines(Integer.MAX_VALUE);
            helper.setText(R.id.content, item.getSrcontent());
            // The line count is known only after layout, so the check is posted to run later. Ten
            // or more lines collapse the text to 3 and show the expand hint; fewer lines hide it.
            helper.getView(R.id.content).post(new Runnable() {
                @Override
                public void run() {
                    if (((TextView) helper.getView(R.id.content)).getLineCount() >= 10) {
                        expandTip.setVisibility(View.VISIBLE);
                        ((TextView) helper.getView(R.id.content)).setMaxLines(3);
                    } else {
                        expandTip.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            helper.getView(R.id.content).setVisibility(View.GONE);
        }

        int imageCount = item.getImageCount();
        int videoCount = item.getVideoCount();

        // This hides everything early, but the list checks below set visibility again from the
        // images and videos lists themselves.
        if (imageCount == 0 && videoCount == 0) {
            nineGridView.setVisibility(View.GONE);
            oneImageView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }

        List<DynamicInfo.VideosBean> videos = item.getVideos();
        List<DynamicInfo.Image> images = item.getImages();
        // One image uses the single-image view, several use the grid, otherwise the first video,
        // otherwise nothing. Taps on either image form pass the whole item to imageClick and do
        // nothing while it is null.
        if (images != null && images.size() == 1) {
            oneImageView.setVisibility(View.VISIBLE);
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            String oneImagePath = images.get(0).getIurl();
            oneImageView.updateWH(oneImagePath);
            oneImageView.setClickListener(new SingleFitterImageView.ClickListener() {
                @Override
                public void onClick() {
                    if (imageClick != null) {
                        imageClick.onClick(item);
                    }
                }
            });
        } else if (images != null && images.size() > 0) {
            List<ImageInfo> list = new ArrayList<>();
            nineGridView.setVisibility(View.VISIBLE);
            oneImageView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            for (DynamicInfo.Image b : images) {
                ImageInfo imageInfo = new ImageInfo();
                if (com.evterio.base.utils.UrlUtils.isGif(b.getIurl())) {
                    imageInfo.setThumbnailUrl(b.getIurl());
                } else {
                    imageInfo.setThumbnailUrl(b.getIurl());
                }
                imageInfo.setBigImageUrl(b.getIurl());
                list.add(imageInfo);
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(helper.itemView.getContext(), list);
            adapter.setClickListener(new NineGridViewClickAdapter.ClickListener() {
                @Override
                public void onClick() {
                    if (imageClick != null) {
                        imageClick.onClick(item);
                    }
                }
            });
            nineGridView.setAdapter(adapter);
        } else if (videos != null && videos.size() > 0) {
            nineGridView.setVisibility(View.GONE);
            oneImageView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);

            // Only the first video is used here, even when it has no thumbnail.
            String finalImagePath = item.getVideos().get(0).getVthumburl();

            int width = item.getVideos().get(0).getWidth();
            int height = item.getVideos().get(0).getHeight();

            // With no thumbnail, the stored size decides the layout at once; otherwise the layout
            // waits for the getWHSuccess callback. Playback is left to the host through the
            // videoLayout child click.
            if (TextUtils.isEmpty(finalImagePath)) {
                setVideoWH(helper.itemView.getContext(), videoImage1, videoImage2, finalImagePath, width, height);
            } else {
                ImageBinder.getImageWH(helper.itemView, finalImagePath, width, height, new ImageBinder.GetWHListener() {
                    @Override
                    public void getWHSuccess(int width, int height) {
                        setVideoWH(helper.itemView.getContext(), videoImage1, videoImage2, finalImagePath, width, height);
                    }
                });
            }

        } else {
            nineGridView.setVisibility(View.GONE);
            oneImageView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }

        String likeText = "";
        if (item.getSupport() <= 0) {
            likeText = "点赞";
        } else {
            likeText = item.getSupport() + "";
        }
        String commentText = "";
        // The comment label follows the same rule: zero or below shows the fixed text, otherwise
        // the count.
        if (item.getCommentNum() <= 0) {
            commentText = "评论";
        } else {
            commentText = item.getCommentNum() + "";
        }
        helper.setText(R.id.like, likeText);
        helper.setText(R.id.comment_size, commentText);

        boolean isLike = item.isCheckFlag();
        boolean isNewLike = item.isLiked();
        // For example, isLiked true with isCheckFlag false shows the selected icon only when the
        // constructor's isNewLike is true.
        if (this.isNewLike ? isNewLike : isLike) {
            helper.setImageResource(R.id.likeImage, R.drawable.base_icon_like_select);
        } else {
            helper.setImageResource(R.id.likeImage, R.drawable.base_icon_like);
        }

        View isTopView = helper.getView(R.id.isTop);
        TextView circleTypeView = helper.getView(R.id.item_master_type);
        String circleName = item.getCircleName();
        // In mode 1 the pinned marker is hidden and the circle label appears only with a non-empty
        // name. In other modes the label is hidden and isTop 1 shows the marker.
        if (masterType == 1) {
            isTopView.setVisibility(View.GONE);

            if (TextUtils.isEmpty(circleName)) {
                circleTypeView.setVisibility(View.GONE);
            } else {
                circleTypeView.setVisibility(View.VISIBLE);
                circleTypeView.setText("" + circleName);
            }
        } else {
            circleTypeView.setVisibility(View.GONE);
            if (item.getIsTop() == 1) {
                isTopView.setVisibility(View.VISIBLE);
            } else {
                isTopView.setVisibility(View.GONE);
            }
        }

        // These ids are reported to the adapter's item-child click listener, which the host sets,
        // along with the tapped view and position.
        helper.addOnClickListener(
                R.id.likeLayout, R.id.shareLayout, R.id.videoLayout, R.id.thumbnail, R.id.item_master_type);

        // Selection is re-enabled on every bind, and a plain tap on the text hides any open
        // selection handles.
        SelectableTextHelper.setTextSelectable((TextView) helper.getView(R.id.content));
        helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectableTextHelper.hideShowingTextSelector();
            }
        });
    }

    /**
     * Sizing matches the header view's method. Portrait means height at least equal to width, so a
     * square video is portrait, and uses the first view at half the screen width and 9:14.
     * Landscape uses the second view at the screen width minus 28 dp and 16:9. For example, a 1080
     * px, 3x-density screen gives 1080 - 84 = 996 wide and 996 * 9 / 16 = 560 high.
     */
    private void setVideoWH(Context context, ImageView imageView, ImageView imageView2, String videoPath, int width, int height) {
        if (height >= width) {
            // 竖屏 占屏幕宽度的 1/2
            imageView.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            int screenW = DPUtils.getScreenWidth(context);
            params.width = screenW / 2;
            params.height = params.width * 14 / 9;
            imageView.setLayoutParams(params);
            ImageBinder.bind(imageView, videoPath, R.drawable.default_img);
        } else {
            // 横屏 占屏幕宽度
            imageView.setVisibility(View.GONE);
            imageView2.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = imageView2.getLayoutParams();
            int screenW = DPUtils.getScreenWidth(context);
            params.width = screenW - DPUtils.dp2px(14) * 2;
            params.height = params.width * 9 / 16;
            imageView2.setLayoutParams(params);
            ImageBinder.bind(imageView2, videoPath, R.drawable.default_img);
        }
    }

    /**
     * Replaces any earlier listener; null makes image taps do nothing.
     */
    public void setImageClick(ImageClick imageClick) {
        this.imageClick = imageClick;
    }

    /**
     * Receives the whole feed item whose single image or image grid was tapped.
     */
    public interface ImageClick {
        void onClick(DynamicInfo model);
    }
}
