/*
 * Binds each CommentInfo into a comment row with avatar, author name, relative time, text, admin
 * badge, image grid and delete button. It also registers the add and delete views as child clicks
 * for whatever listener is set on the adapter. When the self flag is set through setSelf, delete
 * shows on every row. When it is false, delete appears only on comments whose author id matches
 * the signed-in user id from IUserData.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.seedingmaster.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DynamicDetailAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {
    /**
     * Read on each bind, so a change only affects rows bound afterwards.
     */
    private boolean self = false;

    public void setSelf(boolean self) {
        this.self = self;
    }

    public DynamicDetailAdapter(int layoutResId, @Nullable List<CommentInfo> data) {
        super(layoutResId, data);
    }

    protected void convert(BaseViewHolder helper, CommentInfo item) {
        ImageBinder.bindCircleImage((ImageView)helper.getView(R.id.thumbnail), item.getDoCommentPortrait(), R.drawable.default_img);
        helper.setText(R.id.name, item.getDoCommentName());
        helper.setText(R.id.time, RelativeDateFormat.format(item.getCtime()));
        String replyContent = item.getContent();
        String beCommentedName = item.getBeCommentedName();
        // When sid and pid differ, the text gets the two-character prefix, then the commented name
        // and a colon, and the name is coloured: for the name Ann the span runs from index 2 to 5,
        // covering exactly Ann.
        if(!item.getSid().equals(item.getPid())) {
            String content = "回复" + beCommentedName + ":" + replyContent;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(-3852862), 2, beCommentedName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.content, spannableStringBuilder);
        } else {
            helper.setText(R.id.content, replyContent);
        }

        if (item.getIdentity() == 1) {
            helper.getView(R.id.adminImage).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.adminImage).setVisibility(View.GONE);
        }

        helper.setText(R.id.time, RelativeDateFormat.format(item.getCtime()));
        NineGridView nineGridView = (NineGridView)helper.getView(R.id.nineGrid);
        List<String> imageList = item.getImages();
        // A null or empty image list hides the grid; otherwise every URL becomes one ImageInfo, in
        // list order.
        if(imageList != null && imageList.size() > 0) {
            ArrayList<ImageInfo> imageInfos = new ArrayList();
            nineGridView.setVisibility(View.VISIBLE);
            Iterator<String> imageIterator = imageList.iterator();

            while(imageIterator.hasNext()) {
                String ferImage = imageIterator.next();
                ImageInfo imageInfo = new ImageInfo();
                // GIFs keep the original URL as thumbnail, other images use a resized one
                if (UrlUtils.isGif(ferImage)) {
                    imageInfo.setThumbnailUrl(ferImage);
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(ferImage, 2));
                }
                // The preview always opens the original URL, whatever thumbnail was chosen.
                imageInfo.setBigImageUrl(ferImage);
                imageInfos.add(imageInfo);
            }

            // A fresh click adapter is set on each bind because rows are recycled and the grid
            // must show only this item's images.
            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(helper.itemView.getContext(), imageInfos);
            nineGridView.setAdapter(nineGridViewClickAdapter);
        } else {
            nineGridView.setVisibility(View.GONE);
        }
        View delete = helper.getView(R.id.delete);



        if(self) {
            delete.setVisibility(View.VISIBLE);
        } else {
            if (item != null) {
                String userId = item.getDoCommentId();// id of the comment's author
                String userId2 =  IService.getService(IUserData.class).getUserId();// id of the current user
                // A null author id compares unequal, so the button stays hidden.
                if (userId2.equals(userId)) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            } else {
                delete.setVisibility(View.GONE);
            }
        }

        // Registered on every bind so that recycled rows keep forwarding taps on add and delete to
        // the adapter's child click listener.
        helper.addOnClickListener(new int[]{R.id.add, R.id.delete});
    }
}
