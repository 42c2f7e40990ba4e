/*
 * Binds one comment per list row: the author's avatar, name and relative time, an admin badge, the
 * text with a coloured reply prefix, and the attached images. The row shows a delete control when
 * the author is the current user and a reply control otherwise. One image goes to a single fitted
 * image view and two or more go to a nine-grid. Clicks on the delete and add views are registered
 * as child clicks, so the hosting fragment's item-child listener handles them rather than this
 * adapter.
 */
package com.evterio.news.page.comment;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    public CommentDetailAdapter(int layoutResId, @Nullable List<CommentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        ImageView thumbnail = helper.getView(R.id.thumbnail);
        ImageView adminImage = helper.getView(R.id.adminImage);
        ImageView add = helper.getView(R.id.add);

        TextView name = helper.getView(R.id.name);
        TextView time = helper.getView(R.id.time);
        TextView content = helper.getView(R.id.content);
        TextView delete = helper.getView(R.id.delete);
        NineGridView nineGrid = helper.getView(R.id.nineGrid);
        SingleFitterImageView oneImage = helper.getView(R.id.oneImage);

        // The comment author's id is compared with the logged-in user's id. Only your own comments
        // get the delete control, and every other comment gets the reply ("add") control. Both
        // branches set both views because rows are recycled.
        if (item.getDoCommentId().equals(IService.getService(IUserData.class).getUserId())) {
            delete.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
        }
        ImageBinder.bindCircleImage(thumbnail, item.getDoCommentPortrait(), R.drawable.default_img);
        name.setText(item.getDoCommentName());
        String message = item.getContent();
        String nickName = item.getBeCommentedName();
        // A comment whose pid differs from its sid is a reply, and its text is prefixed with the
        // replied-to name. Example: nickName "Ann" gives a two-character prefix, then "Ann", then
        // a full-width colon, then the message. The blue span covers indices 2 to 5, which is
        // exactly the name.
        if (!item.getSid().equals(item.getPid())) {
            String head = "回复" + nickName + "：";
            String allMessage = head + message;
            SpannableStringBuilder builder = new SpannableStringBuilder(allMessage);
            // highlight the replied-to name that follows the two-character prefix
            builder.setSpan(new ForegroundColorSpan( 0xff0099ff), 2, nickName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(builder);
        } else {
            content.setText(message);
        }

        // An identity value of 1 shows the admin badge, and any other value hides it.
        if (item.getIdentity() == 1) {
            adminImage.setVisibility(View.VISIBLE);
        } else {
            adminImage.setVisibility(View.GONE);
        }
        time.setText(RelativeDateFormat.format(item.getCtime()));

        List<String> images = item.getImages();
        // Exactly one image uses the single view, sized from its URL by updateWH. Two or more
        // images build a nine-grid, and a null or empty list hides both views. Every branch sets
        // both visibilities so a recycled row never keeps the previous item's images.
        if (images != null && images.size() == 1) {
            oneImage.setVisibility(View.VISIBLE);
            nineGrid.setVisibility(View.GONE);
            oneImage.updateWH(images.get(0));
        } else if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageInfos = new ArrayList<>();
            nineGrid.setVisibility(View.VISIBLE);
            oneImage.setVisibility(View.GONE);
            for (String imageUrl : images) {
                ImageInfo imageInfo = new ImageInfo();
                // GIF URLs are kept as the thumbnail unchanged. Other images get a resized
                // thumbnail URL from getLoadedImageSize with argument 2. The big-image URL used
                // for preview is always the original.
                if (UrlUtils.isGif(imageUrl)) {
                    imageInfo.setThumbnailUrl(imageUrl);
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(imageUrl, 2));
                }
                imageInfo.setBigImageUrl(imageUrl);
                imageInfos.add(imageInfo);
            }
            nineGrid.setAdapter(new NineGridViewClickAdapter(nineGrid.getContext(), imageInfos));
        } else {
            nineGrid.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
        }
        // Registers delete and add as child-click views so taps reach the adapter's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.delete, R.id.add);
    }
}
