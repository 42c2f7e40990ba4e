/*
 * Feeds a ViewPager one zoomable PhotoView page per URL given to setImgUrls. Each URL goes to an
 * animated-GIF loader or a plain image loader. Pages are inflated on demand, added to the
 * container, and removed again when the pager discards them.
 */
package com.evterio.news.page.piccollection;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PicturesCollectionPagerAdapter extends PagerAdapter {

    private List<String> imgUrls;

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.news_pictures_collection_item_image, container, false);
        PhotoView imageView = (PhotoView) itemView.findViewById(R.id.image);
        // The modulo keeps the index inside the list; because getCount equals the list size, it
        // equals position, e.g. position 2 of 5 URLs gives index 2.
        int index = position % imgUrls.size();
        String src = imgUrls.get(index);
        // An empty or null src skips the GIF check and goes to the plain loader, which shows the
        // default placeholder.
        if (!TextUtils.isEmpty(src) && UrlUtils.isGif(src)) {
            ImageBinder.bindGifFromNet(imageView, src, R.drawable.default_img);
        } else {
            ImageBinder.bind(imageView, src, R.drawable.default_img);
        }
        itemView.setTag(position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return imgUrls == null ? 0 : imgUrls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged,
        // so a new list passed to setImgUrls is actually shown.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
