/*
 * Binds one DynamicInfo per item of a short-video feed, setting up lazy video playback, author
 * info, follow and like states, counts and title. Single taps on the love view and on the
 * registered child views go to the base adapter's item child click listener. Double taps on the
 * love view go to the OnDoubleClickListener set from outside.
 */
package com.evterio.shortvideo.detail;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.widget.AddLoveView;
import com.evterio.shortvideo.widget.ClickCallBack;
import com.evterio.shortvideo.widget.EmptyControlVideo;
import com.evterio.shortvideo.widget.likebutton.LikeAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShortVideoDetailAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {

    private OnDoubleClickListener onDoubleClickListener;

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    public ShortVideoDetailAdapter(int layoutResId, @Nullable List<DynamicInfo> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, DynamicInfo item) {
        List<DynamicInfo.VideosBean> videosBeans = item.getVideos();

        String thumbnailUrl = null;
        String videoUrl = null;
        // Takes the first video with a non-empty play URL, together with that entry's thumbnail.
        // For example, [A(no url), B(url b, thumb tb)] gives b and tb. If no entry has a URL, the
        // player is not set up.
        if (videosBeans != null && videosBeans.size() > 0) {
            for (DynamicInfo.VideosBean videosBean : videosBeans) {
                videoUrl = videosBean.getVh5url();
                thumbnailUrl = videosBean.getVthumburl();
                if (!TextUtils.isEmpty(videoUrl)) {
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            EmptyControlVideo videoPlayer = helper.getView(R.id.videoPlayer);
            videoPlayer.setUpLazy(videoUrl, true, null, null, "shortvideo");

            // A new thumbnail view is created on every bind and replaces the player's previous
            // one.
            ImageView thumbImageView = new ImageView(helper.itemView.getContext());
            thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            videoPlayer.setThumbImageView(thumbImageView);
            ImageBinder.bind(thumbImageView, thumbnailUrl, 0);
        }

        AddLoveView loveView = helper.getView(R.id.loveView);
        loveView.setOnClickListener(new ClickCallBack() {
            @Override
            public void oneClick() {
                // The position is read at click time, so it stays correct after items move.
                getOnItemChildClickListener().onItemChildClick(ShortVideoDetailAdapter.this, loveView, helper.getAdapterPosition());
            }

            @Override
            public void doubleClick() {
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onDoubleClick(item);
                }
            }
        });

        DynamicInfo.UserBean user = item.getUser();


        ImageView focusView = helper.getView(R.id.focusButton);
        // With a user object the header uses the user's thumbnail with the tx placeholder.
        // Otherwise the item's author fields are used, with a circle crop.
        if (user != null) {
            helper.setText(R.id.userName, user.getName());
            ImageBinder.bind((ImageView) helper.getView(R.id.userHeaderImage), user.getThumbnail(), R.drawable.tx);
        } else {
            ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.userHeaderImage), item.getAuthorThumbnail(), com.evterio.base.R.drawable.default_img);
            helper.setText(R.id.userName, item.getAuthor());
        }
        // The post counts as the viewer's own when its userid matches the logged-in user id. An
        // empty userid never counts as own.
        boolean isSelfDynamic = !TextUtils.isEmpty(item.getUserid()) && item.getUserid().equals(IService.getService(IUserData.class).getUserId());
        boolean isFavorite = "yes".equals(item.getIsFollow()) || isSelfDynamic;
        if (!isFavorite) {
            focusView.setImageResource(R.drawable.sv_shortvideo_add_focus_icon);
        } else {
            // Resource 0 clears the image, which hides the follow prompt for followed authors and
            // for the viewer's own posts.
            focusView.setImageResource(0);
        }

        String isPushUp = item.getIsPushUp();
        ImageView unLikeView = helper.getView(R.id.unLikeView);
        LikeAnimationView addLikeView = helper.getView(R.id.addLikeView);
        // Exactly one of the two like views is visible: the animated one in its liked state when
        // isPushUp is yes, and the plain unlike icon otherwise.
        if ("yes".equals(isPushUp)) {
            addLikeView.setVisibility(View.VISIBLE);
            addLikeView.onlyShowLiked();
            unLikeView.setVisibility(View.GONE);
        } else {
            addLikeView.setVisibility(View.GONE);
            unLikeView.setVisibility(View.VISIBLE);
            unLikeView.setImageResource(R.drawable.sv_shortvideo_unlike_icon);
        }
        // Concatenating with an empty string passes text to setText, not a resource id.
        helper.setText(R.id.likeCount, item.getLikeNum() + "");
        helper.setText(R.id.commentsCount, item.getCommentNum() + "");

        TextView titleView = helper.getView(R.id.title);
        // The placeholder title text hides the title view instead of showing it.
        if ("暂无标题".equals(item.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.getTitle());
        }

        // These ids send taps to the item child click listener. The love view is left out because
        // its own listener handles single and double taps.
        helper.addOnClickListener(R.id.userHeaderImage, R.id.unLikeView, R.id.addLikeView, R.id.addComment
                , R.id.commentsIV, R.id.commentsCount, R.id.shareIV, R.id.shareTV, R.id.focusButton);
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(DynamicInfo dynamicInfo);
    }
}
