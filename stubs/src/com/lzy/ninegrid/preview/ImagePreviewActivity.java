/*
 * Stand-in for NineGridView (com.lzy.widget:ninegridview): a small working replacement written for
 * this app; not the library's code.
 */
package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of a list of pictures, paged sideways, starting at one of them. Extras:
 * {@link #IMAGE_INFO}, a Serializable List of {@link ImageInfo}; {@link #CURRENT_ITEM}, the index
 * to start at. Shows "n/total" at the bottom and a save button that hands the current picture to
 * {@link NineGridView.ImageLoader#saveImage}. A tap on the picture closes the preview. Built in
 * code: it needs no resources.
 */
public class ImagePreviewActivity extends Activity {

    public static final String IMAGE_INFO = "IMAGE_INFO";
    public static final String CURRENT_ITEM = "CURRENT_ITEM";

    private final List<ImageInfo> images = new ArrayList<>();
    private ViewPager viewPager;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra(IMAGE_INFO);
        if (extra instanceof List) {
            for (Object item : (List<?>) extra) {
                if (item instanceof ImageInfo) {
                    images.add((ImageInfo) item);
                }
            }
        }
        if (images.isEmpty()) {
            finish();
            return;
        }
        int current = getIntent().getIntExtra(CURRENT_ITEM, 0);
        current = Math.max(0, Math.min(current, images.size() - 1));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new ImagePagerAdapter());
        root.addView(viewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int margin = dp(16);
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = margin;
        root.addView(indicator, indicatorParams);

        TextView save = new TextView(this);
        save.setText("保存");
        save.setTextColor(Color.WHITE);
        save.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        save.setPadding(dp(12), dp(6), dp(12), dp(6));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NineGridView.ImageLoader loader = NineGridView.getImageLoader();
                if (loader != null) {
                    loader.saveImage(urlOf(images.get(viewPager.getCurrentItem())));
                }
            }
        });
        FrameLayout.LayoutParams saveParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        saveParams.bottomMargin = margin - dp(6);
        saveParams.rightMargin = margin - dp(12);
        root.addView(save, saveParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // Opens straight on the chosen page with no enter animation, unlike the library, which
        // grows the picture out of its thumbnail's place on screen using the position and size
        // kept in each ImageInfo.
        viewPager.setCurrentItem(current, false);
        showIndicator(current);
        setContentView(root);
    }

    @Override
    public void finish() {
        super.finish();
        // Closes with no transition, unlike the library, which shrinks the picture back into its
        // thumbnail's place before finishing.
        overridePendingTransition(0, 0);
    }

    private void showIndicator(int position) {
        indicator.setText((position + 1) + "/" + images.size());
    }

    private static String urlOf(ImageInfo info) {
        return TextUtils.isEmpty(info.getBigImageUrl()) ? info.getThumbnailUrl() : info.getBigImageUrl();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A plain ImageView, so pictures cannot be pinch-zoomed or panned, unlike the library,
            // which shows each page in a zoomable PhotoView.
            ImageView imageView = new ImageView(ImagePreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            NineGridView.ImageLoader loader = NineGridView.getImageLoader();
            if (loader != null) {
                loader.onDisplayImage(ImagePreviewActivity.this, imageView, urlOf(images.get(position)));
            }
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
