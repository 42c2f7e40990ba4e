/*
 * Shows a paging image banner, sized as a 16:9 strip of the screen width, that pages endlessly and
 * auto-advances every six seconds when it has more than one image. setBannerData stores the URLs
 * in the inner adapter, records their count in size, and starts or stops the timer. The runnable
 * moves forward one page and re-posts itself through startTimer, and attaching to or detaching
 * from the window restarts or cancels it. Page changes are reduced modulo size and passed to
 * currentSelect, and taps report the same reduced index to the BannerListener.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BannerView extends RelativeLayout {
    /**
     * Number of URLs last passed to setBannerData, used as the modulus that maps the adapter's
     * virtual positions back to real image indexes.
     */
    protected int size;
    private ViewPager mViewPager;
    private MyPagerAdapter adapter;
    protected TextView bannerDesc;
    protected TextView indecatorText;
    private BannerListener listener;
    private Handler mHandler;
    /**
     * Advances one page, then re-posts itself, so once started it keeps firing every six seconds
     * until its callbacks are removed from mHandler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int currentItem = mViewPager.getCurrentItem();
            mViewPager.setCurrentItem(currentItem + 1);
            startTimer();
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.fehome_kit_banner_view, this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new MyPagerAdapter();
        mViewPager.setAdapter(adapter);
        bannerDesc = (TextView) findViewById(R.id.bannerDesc);
        indecatorText = (TextView) findViewById(R.id.indecatorText);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.width = DPUtils.getScreenWidth(context);
        // Integer division sets the height to 9/16 of the width, so a 1080 px wide screen gives
        // 9720 / 16 = 607 px.
        params.height = params.width * 9 / 16;

        mViewPager.setLayoutParams(params);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three images, virtual page 7 is reported as 7 % 3 = 1.
                currentSelect(position % size);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Does nothing here; a subclass can override it to react to the real index of the shown image,
     * for example by updating bannerDesc or indecatorText.
     */
    public void currentSelect(int position) {

    }

    public void setBannerData(String[] imgUrls) {
        // imgUrls must not be null, because its length is read first.
        this.size = imgUrls.length;
        adapter.setImgUrls(imgUrls);
        adapter.notifyDataSetChanged();

        // With zero or one image the adapter has no wrap-around pages, so auto-paging is cancelled
        // and the counter shows nothing or 1/1.
        if (size <= 1) {
            if (mHandler != null) {
                mHandler.removeCallbacks(runnable);
            }
            indecatorText.setText(size == 0 ? "" : 1 + "/" + 1);
            currentSelect(0);
        } else {
            currentSelect(mViewPager.getCurrentItem() % size);
            startTimer();
        }
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        if (mHandler == null) {
            // Created on first use, so it posts to the looper of the thread that first starts the
            // timer.
            mHandler = new Handler();
        }
        // Removing first leaves at most one pending run queued, so repeated calls restart the
        // delay instead of doubling the paging speed.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 6 * 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the auto-paging that onDetachedFromWindow cancelled, but only when there is more
        // than one image to cycle through.
        if (size > 1) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending advances are cancelled so the runnable stops paging a view that is no longer on
        // screen.
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        super.onDetachedFromWindow();
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public interface BannerListener {
        void itemOnClick(int index);
    }

    /**
     * Fakes an endless strip: with two or more URLs it reports Integer.MAX_VALUE pages and maps
     * each position back to a URL by modulo.
     */
    class MyPagerAdapter extends PagerAdapter {

        private String[] imgUrls;

        public void setImgUrls(String[] imgUrls) {
            this.imgUrls = imgUrls;
        }

        @Override
        public int getCount() {
            if (imgUrls != null) {
                if (imgUrls.length <= 1) {
                    return imgUrls.length;
                }
                return Integer.MAX_VALUE;
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Wraps the virtual position onto the URL array; the click callback captures the same
            // index.
            final int index = position % imgUrls.length;
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null)
                        listener.itemOnClick(index);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // GIF URLs go through the animated binder, and every other URL, including an empty
            // one, goes through the plain binder; both are given default_img.
            if (!TextUtils.isEmpty(imgUrls[index]) && UrlUtils.isGif(imgUrls[index])) {
                ImageBinder.bindGifFromNet(iv, imgUrls[index], R.drawable.default_img);
            } else {
                ImageBinder.bind(iv, imgUrls[index], R.drawable.default_img);
            }
            container.addView(iv);
            return iv;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged discard and rebuild every page,
            // so the URLs from a new setBannerData call replace the old images.
            return POSITION_NONE;
        }
    }
}
