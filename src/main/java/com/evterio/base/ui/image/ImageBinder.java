/*
 * Static helpers that start Glide image loads into views or callbacks. Most bind methods share one
 * pattern: return early when isValidContextForGlide rejects the view's context or ProcessUtils
 * says this is not the main process, use RippleApi's shared default drawable as placeholder when
 * one is set and otherwise the given resource id, choose a disk cache strategy, then load.
 * loadGetDrawable is what fills that shared default, so later calls pick it up as their
 * placeholder. bindLocalFile, loadImageBlurTransformation, resumeRequests and clear skip the
 * context and process guard.
 */
package com.evterio.base.ui.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evterio.base.RippleApi;
import com.evterio.base.utils.BlurBitmap;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ProcessUtils;
import com.evterio.base.utils.WorkThreadPool;

import org.jetbrains.annotations.NotNull;

public class ImageBinder {
    private ImageBinder() {

    }

    /**
     * Non-Activity contexts, such as the application context, always pass. On API 17 and above an
     * Activity that is finishing or destroyed is rejected, since Glide.with refuses destroyed
     * activities; below API 17 the check is skipped, so every non-null Activity passes.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            //noinspection RedundantIfStatement
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && (activity.isDestroyed() || activity.isFinishing())) {
                return false;
            }
        }
        return true;
    }


    /**
     * RESOURCE keeps the decoded, transformed result on disk, so a repeat load with the same size
     * and options skips both the download and the decode.
     */
    public static void bind(ImageView imageView, String url, int defaultImgResId) {
        if (!isValidContextForGlide(imageView.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        //设置默认背景
        if (RippleApi.getInstance().getBaseDefaultImg() == null) {
            options.placeholder(defaultImgResId);
        } else {
            options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
        }

        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }


    /**
     * Loads the image center-cropped and hands the drawable to RippleApi as the shared default,
     * which each later bind call here that sets a placeholder prefers over its own
     * defaultImgResId. Nothing happens on failure, so any earlier default stays.
     */
    public static void loadGetDrawable(final Context context, String url) {
        if (!isValidContextForGlide(context) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        RippleApi.getInstance().saveBaseDefaultImgDrawable(resource);
                    }
                });
    }

    /**
     * Loads as a Bitmap so its size can be checked against the screen before display.
     */
    public static void bindToTarget(final ImageView imageView, String url, int defaultImgResId) {
        if (!isValidContextForGlide(imageView.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        //设置默认背景
        if (RippleApi.getInstance().getBaseDefaultImg() == null) {
            options.placeholder(defaultImgResId);
        } else {
            options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
        }
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.centerCrop();
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(options).into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // A bitmap wider or taller than the screen is halved in both dimensions once, e.g.
                // 2160x3840 on a 1080x1920 screen becomes 1080x1920, while 4320x7680 would still
                // end up at 2160x3840.
                if (bitmap.getWidth() <= DPUtils.getScreenWidth(imageView.getContext())
                        && bitmap.getHeight() <= DPUtils.getScreenHeight(imageView.getContext())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Matrix matrix = new Matrix();
                    matrix.postScale(0.5f, 0.5f); //长和宽放大缩小的比例
                    Bitmap mbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    imageView.setImageBitmap(mbitmap);
                }
            }
        });
    }

    /*
    加载本地gif图片，否则动画将不能呈现
     */
    public static void bindLocalGif(ImageView imageView, int drawableId, int defaultImgResId) {
        if (!isValidContextForGlide(imageView.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (RippleApi.getInstance().getBaseDefaultImg() == null) {
            options.placeholder(defaultImgResId);
        } else {
            options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
        }
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .asGif()
                .load(drawableId)
                .apply(options)
                .into(imageView);
    }

    public static void bindRoundImage(final ImageView imageView, String url, int defaultImgResId, int roundPixels) {
        if (!isValidContextForGlide(imageView.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (RippleApi.getInstance().getBaseDefaultImg() == null) {
            options.placeholder(defaultImgResId);
        } else {
            options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
        }

        //设置圆角背景
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // roundPixels is passed straight to GlideRoundTransform together with the view's context.
        options.transform(new GlideRoundTransform(imageView.getContext(), roundPixels));
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void bindCircleImage(final ImageView imageView, String url, int defaultImgResId) {
        if (!isValidContextForGlide(imageView.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (RippleApi.getInstance().getBaseDefaultImg() == null) {
            options.placeholder(defaultImgResId);
        } else {
            options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
        }

        //设置圆形背景
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        options.transform(new GlideCircleTransform(imageView.getContext()));

        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void bindThumbFromVideo(ImageView imageView, String url, int defaultImgResId) {
        if (!isValidContextForGlide(imageView.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (RippleApi.getInstance().getBaseDefaultImg() == null) {
            options.placeholder(defaultImgResId);
        } else {
            options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
        }
        options.diskCacheStrategy(DiskCacheStrategy.DATA);

        // thumbnail(1.0f) runs a second request at the full target size alongside the main one and
        // shows it if it finishes first, until the main result replaces it.
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .thumbnail(1.0f)
                .into(imageView);
    }

    public static void bindGifFromNet(final ImageView imageView, String url, int defaultImgResId) {

        if (!isValidContextForGlide(imageView.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();

        if (RippleApi.getInstance().getBaseDefaultImg() == null) {
            options.placeholder(defaultImgResId);
        } else {
            options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
        }
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(imageView.getContext())
                .asGif()
                .load(url)
                .apply(options)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        Log.e("yzp", "--- failed:" + e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e("yzp", "--- ready:" + resource);
                        return false;
                    }
                })
                .into(imageView);

    }

    public static void bindRoundGifFromNet(final ImageView imageView, String url, int defaultImgResId) {

        if (!isValidContextForGlide(imageView.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();

        if (RippleApi.getInstance().getBaseDefaultImg() == null) {
            options.placeholder(defaultImgResId);
        } else {
            options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
        }

        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The only shaping on these options is centerCrop; no rounding transform is set.
        options.centerCrop();
        Glide.with(imageView.getContext())
                .asGif()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Pauses requests tied to that context's Glide RequestManager, e.g. while a list flings;
     * guarded like the bind calls.
     */
    public static void pauseRequests(final Context context) {
        if (!isValidContextForGlide(context) || !ProcessUtils.isMainProcess()) {
            return;
        }
        Glide.with(context).pauseRequests();
    }

    /**
     * Not guarded, so the context goes straight to Glide.with even if its Activity is destroyed.
     */
    public static void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * Cancels any pending load for the view and releases what Glide placed in it.
     */
    public static void clear(ImageView imageView) {
        Glide.with(imageView.getContext()).clear(imageView);
    }

    public static void bindLocalFile(ImageView imageView, String localPath, int defaultImgResId) {
        RequestOptions options = new RequestOptions();
        if (RippleApi.getInstance().getBaseDefaultImg() == null) {
            options.placeholder(defaultImgResId);
        } else {
            options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
        }
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .load("file://" + localPath)
                .apply(options)
                .into(imageView);
    }

    /**
     * Reports a display size for the image instead of showing it; the view supplies only its
     * context and screen width, and updateImageViewWH is called only from onResourceReady.
     */
    public static void bindToImageViewWH(final ImageView imageView, String url, final UpdateImageViewWH updateImageViewWH) {
        if (!isValidContextForGlide(imageView.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Both caps derive from screen width: the wide-image width is two thirds of it,
                // and the usual box side is half of it.
                float mImageViewMaxWidth = DPUtils.getScreenWidth(imageView.getContext()) * 2 / 3;
                float mImageViewMaxHeight = DPUtils.getScreenWidth(imageView.getContext()) / 2;
                int type = 1;
                float width;
                float height;
                // With a 1080 px screen width (caps 720 and 540): 800x1200 gives ratio 0.67, so
                // 360x540 type 2; 2000x1000 gives ratio 2, so 540x270 type 2; 4000x1000 gives
                // ratio 4, so 720x240 type 1. A ratio of exactly 1 takes the first matching
                // branch, giving 540x540.
                float mImageRatio = bitmap.getWidth() / (float) bitmap.getHeight();
                if (mImageRatio < 0) {
                    width = mImageViewMaxHeight / 3;
                    height = mImageViewMaxHeight;
                    type = 1;
                } else if (0 <= mImageRatio && mImageRatio <= 1) {
                    //图片竖直
                    type = 2;
                    width = mImageViewMaxHeight * mImageRatio;
                    height = mImageViewMaxHeight;
                } else if (1 <= mImageRatio && mImageRatio <= 3) {
                    //图片宽度大于高度,水平的
                    type = 2;
                    width = mImageViewMaxHeight;
                    height = mImageViewMaxHeight / mImageRatio;
                } else if (mImageRatio > 3) {
                    //长图
                    type = 1;
                    width = mImageViewMaxWidth;
                    height = mImageViewMaxWidth / 3;
                } else {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }
                updateImageViewWH.updateSuccessWH((int) width, (int) height, type);
            }
        });
    }

    /**
     * type is 2 for images fitted into the half-screen-width box and 1 for very wide ones capped
     * at two thirds of the screen width.
     */
    public interface UpdateImageViewWH {
        void updateSuccessWH(int WIDTH, int HEIGHT, int type);
    }

    /**
     * Decodes the bitmap, blurs it on WorkThreadPool so the blur stays off the main thread, then
     * posts the result through HandlerUtils to set it on the view; there is no context or process
     * check.
     */
    public static void loadImageBlurTransformation(final ImageView imageView, String url, int defaultImgResId) {
        RequestOptions options = new RequestOptions();
        if (RippleApi.getInstance().getBaseDefaultImg() == null) {
            options.placeholder(defaultImgResId);
        } else {
            options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
        }
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.centerCrop().dontAnimate().centerCrop();
        Glide.with(imageView.getContext()).asBitmap().load(url).apply(options).into(
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        WorkThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                final Bitmap newBitmap = BlurBitmap.blur(imageView.getContext(), resource);
                                HandlerUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageBitmap(newBitmap);
                                    }
                                });
                            }
                        });

                    }
                });
    }


    public interface GetWHListener {
        void getWHSuccess(int w, int h);
    }

    /**
     * SimpleTarget's default size is the original, so the reported width and height are those of
     * the full decoded image; nothing is reported on failure.
     */
    public static void getImageWH(View view, String url, @NotNull final GetWHListener getWHListener) {
        if (!isValidContextForGlide(view.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(view.getContext())
                .asBitmap()
                .load(url)
                .apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                getWHListener.getWHSuccess(bitmap.getWidth(), bitmap.getHeight());
            }
        });
    }

    /**
     * The image is loaded for its size only when both w and h are 0; otherwise the given values
     * are reported at once, e.g. (0, 300) reports 0x300 with no load and no context check.
     */
    public static void getImageWH(View view, String url, int w, int h, @NotNull final GetWHListener getWHListener) {
        if (w == 0 && h == 0) {
            if (!isValidContextForGlide(view.getContext()) || !ProcessUtils.isMainProcess()) {
                return;
            }
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(view.getContext())
                    .asBitmap()
                    .load(url)
                    .apply(options).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    getWHListener.getWHSuccess(bitmap.getWidth(), bitmap.getHeight());
                }
            });
        } else {
            getWHListener.getWHSuccess(w,h);
        }
    }
}
