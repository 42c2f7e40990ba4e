/*
 * Holds a lazily created singleton whose init installs a single image loader into the NineGridView
 * library, so init must run before any grid shows images. The loader sends GIF URLs to the GIF
 * binder and all other URLs to the static binder, with default_img as the placeholder. Saving goes
 * to ImageSaveUtils.
 */
package com.evterio.ugc.thirdlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ImageSaveUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.ugc.R;
import com.lzy.ninegrid.NineGridView;

public class NineGridVidew {

    protected static NineGridVidew instance;

    private NineGridVidew(){

    }

    /**
     * Being synchronized means concurrent first calls still create only one instance.
     */
    public synchronized static NineGridVidew getInstance(){
        if (instance == null){
            instance = new NineGridVidew();
        }
        return instance;

    }

    public void init() {

        // The loader is set statically for the library, so it applies to every grid, and calling
        // init again replaces it.
        NineGridView.setImageLoader(new GlideImageLoader());
    }

    private class GlideImageLoader implements NineGridView.ImageLoader {

        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {

            if (UrlUtils.isGif(url)) {

                ImageBinder.bindGifFromNet(imageView, url, R.drawable.default_img);
            } else {
                ImageBinder.bindToTarget(imageView, url, R.drawable.default_img);
            }

        }

        @Override
        public Bitmap getCacheImage(String url) {
            // Always reports that no cached bitmap exists.
            return null;
        }

        @Override
        public void saveImage(String url) {
            ImageSaveUtils.saveImage(url);
        }
    }
}
