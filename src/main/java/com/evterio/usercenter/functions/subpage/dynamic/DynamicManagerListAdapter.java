/*
 * Binds each DynamicInfo into one row of the dynamic manager list. A row shows the author avatar
 * and name, a relative time, text that collapses when long, then either an image grid or a single
 * video thumbnail, and finally buttons for its tab. The page value given at construction picks the
 * tab look: 0 shows a publish button, any other value shows an actions icon and the pinned mark.
 * Clicks on rightBtnLayout and videoLayout are registered as child clicks, so the hosting fragment
 * handles them by position.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class DynamicManagerListAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {


    /**
     * Tab index passed by the fragment; 0 is the tab whose query sends isRelease "no".
     */
    private int page;

    public DynamicManagerListAdapter(int layoutResId, @Nullable List<DynamicInfo> data, int page) {
        super(layoutResId, data);
        this.page = page;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicInfo dynamic) {

        // Resets the avatar to the placeholder first, so a recycled row never keeps the previous
        // author's picture when this entry has no user.
        ImageBinder.bind((ImageView) helper.getView(R.id.thumbnail), "", R.drawable.default_img);
        TextView vTopIcon = (TextView) helper.getView(R.id.isTop);
        TextView vExpandTip = (TextView) helper.getView(R.id.expandTip);
        NineGridView nineGridView = (NineGridView) helper.getView(R.id.nineGrid);
        FrameLayout vVideo = (FrameLayout) helper.getView(R.id.videoLayout);
        ImageView vThumbnail = (ImageView) helper.getView(R.id.videoImage);
        // A null user falls back to a generic display name and keeps the placeholder avatar.
        com.evterio.base.business.model.DynamicInfo.UserBean userBean = dynamic.getUser();
        if (userBean != null) {
            ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.thumbnail), userBean.getThumbnail(), R.drawable.default_img);
            helper.setText(R.id.name, userBean.getName());
        } else {
            helper.setText(R.id.name, "网友");
        }

        helper.setText(R.id.time, RelativeDateFormat.format(dynamic.getCtime()));
        if (!TextUtils.isEmpty(dynamic.getSrcontent())) {
            helper.getView(R.id.content).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.content)).setMaxLines(Integer.MAX_VALUE);
            helper.setText(R.id.content, dynamic.getSrcontent());
            // Line count is only known after layout, so the check is posted to run once the
            // TextView has been measured. Text of 10 or more lines collapses to 3 and shows the
            // expand tip; 9 lines show in full with the tip hidden.
            helper.getView(R.id.content).post(new Runnable() {
                @Override
                public void run() {
                    TextView vContent = (TextView) helper.getView(R.id.content);
                    if (vContent.getLineCount() >= 10) {
                        vExpandTip.setVisibility(View.VISIBLE);
                        vContent.setMaxLines(3);
                    } else {
                        vExpandTip.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            helper.getView(R.id.content).setVisibility(View.GONE);
        }
        int imgCount = dynamic.getImageCount();
        int videoCount = dynamic.getVideoCount();
        // Hides both media views early when the counts are zero; the image and video lists below
        // still make the final choice.
        if (imgCount == 0 && videoCount == 0) {
            nineGridView.setVisibility(View.GONE);
            vVideo.setVisibility(View.GONE);
        }
        List<DynamicInfo.VideosBean> videoUrlArr = dynamic.getVideos();
        List<DynamicInfo.Image> imgArr = dynamic.getImages();

        // Images take precedence: when an entry has both images and videos, only the grid is shown
        // and the video frame is hidden.
        if (imgArr != null && imgArr.size() > 0) {
            ArrayList<ImageInfo> mImageInfo = new ArrayList<>();
            nineGridView.setVisibility(View.VISIBLE);
            vVideo.setVisibility(View.GONE);
            for (DynamicInfo.Image img : imgArr) {
                ImageInfo imageInfo = new ImageInfo();
                if (UrlUtils.isGif(img.getIurl())) {
                    imageInfo.setThumbnailUrl(img.getIurl());
                } else {
                    imageInfo.setThumbnailUrl(img.getIurl());
                }
                // The full image URL serves both the grid thumbnail and the preview image.
                imageInfo.setBigImageUrl(img.getIurl());
                mImageInfo.add(imageInfo);
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(helper.itemView.getContext(), mImageInfo);
            nineGridView.setAdapter(adapter);
        } else {
            if (videoUrlArr != null && videoUrlArr.size() > 0) {
                nineGridView.setVisibility(View.GONE);
                vVideo.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = vThumbnail.getLayoutParams();
                // The thumbnail is half the screen wide and 14/9 of that tall; on a 1080 px wide
                // screen that gives 540 by 840 px.
                layoutParams.width = DPUtils.getScreenWidth(helper.itemView.getContext()) / 2;
                layoutParams.height = (layoutParams.width * 14) / 9;
                vThumbnail.setLayoutParams(layoutParams);
                String videoUrl = "";
                // Stops at the first entry with a non-empty URL; if none has one, the URL of the
                // last non-null entry is kept, which may itself be empty.
                for (DynamicInfo.VideosBean videoBean : videoUrlArr) {
                    if (videoBean != null) {
                        videoUrl = videoBean.getVurl();
                    }
                    if (!TextUtils.isEmpty(videoUrl)) {
                        break;
                    }
                }
                ImageBinder.bindThumbFromVideo(vThumbnail, videoUrl, R.drawable.default_img);
            } else {
                nineGridView.setVisibility(View.GONE);
                vVideo.setVisibility(View.GONE);
            }
        }
        TextView publishBtn = (TextView) helper.getView(R.id.publishBtn);
        ImageView actions = (ImageView) helper.getView(R.id.actions);
        // Tab 0 shows the publish button; other tabs show the actions icon in its place.
        if (page == 0) {
            publishBtn.setVisibility(View.VISIBLE);
            actions.setVisibility(View.GONE);
        } else {
            publishBtn.setVisibility(View.GONE);
            actions.setVisibility(View.VISIBLE);
        }
        helper.getView(R.id.actionsWord).setVisibility(actions.getVisibility());
        // The pinned icon appears only on tabs other than 0, and only when isTop is 1.
        if (page != 0) {
            if (dynamic.getIsTop() == 1) {
                vTopIcon.setVisibility(View.VISIBLE);
            } else {
                vTopIcon.setVisibility(View.GONE);
            }
        } else {
            vTopIcon.setVisibility(View.GONE);
        }
        // The fragment's OnItemChildClickListener receives these clicks and dispatches on the
        // clicked view's id.
        helper.addOnClickListener(R.id.rightBtnLayout, R.id.videoLayout);
    }
}
