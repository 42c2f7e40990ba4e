/*
 * Stand-in for NineGridView (com.lzy.widget:ninegridview): a small working replacement written for
 * this app; not the library's code.
 */
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to nine pictures in a grid: one picture alone (at most 250dp wide, square), four in two
 * columns, otherwise three columns, with 3dp between cells. When there are more than nine, the
 * last cell is dimmed and shows "+N". Pictures are loaded by the {@link ImageLoader} set with
 * {@link #setImageLoader}; a tap goes to the adapter's onImageItemClick.
 */
public class NineGridView extends ViewGroup {

    /** Loads pictures for every grid and preview. */
    public interface ImageLoader {

        /** Shows the picture at {@code url} in {@code imageView}. */
        void onDisplayImage(Context context, ImageView imageView, String url);

        /** The cached bitmap of {@code url}, or null. */
        Bitmap getCacheImage(String url);

        /** Saves the picture at {@code url} to the device (from the preview). */
        void saveImage(String url);
    }

    private static final int MAX_IMAGES = 9;

    private static ImageLoader imageLoader;

    private final int gridSpacing;
    private final int singleImageSize;
    private final List<ImageView> imageViews = new ArrayList<>();
    private final Paint overlayPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private NineGridViewAdapter adapter;
    private List<ImageInfo> imageInfo = new ArrayList<>();
    private int columnCount;
    private int rowCount;
    private int gridWidth;
    private int gridHeight;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This stub ignores attrs: the 3dp spacing, the 250dp single-picture size and the
        // nine-picture cap are fixed. The library instead reads these from its XML attributes, so
        // setting those attributes in a layout has no effect here.
        float density = context.getResources().getDisplayMetrics().density;
        gridSpacing = Math.round(3 * density);
        singleImageSize = Math.round(250 * density);
        overlayPaint.setColor(Color.argb(0x88, 0, 0, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
        setWillNotDraw(false);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** Shows the adapter's pictures; with none the grid is hidden. */
    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        List<ImageInfo> list = adapter == null ? null : adapter.getImageInfo();
        if (list == null || list.isEmpty()) {
            imageInfo = new ArrayList<>();
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        imageInfo = list;
        int count = Math.min(list.size(), MAX_IMAGES);
        if (count == 1) {
            columnCount = 1;
        } else if (count == 4) {
            columnCount = 2;
        } else {
            columnCount = Math.min(count, 3);
        }
        rowCount = (count + columnCount - 1) / columnCount;

        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = getImageView(i);
            addView(imageView, generateDefaultLayoutParams());
            if (imageLoader != null) {
                imageLoader.onDisplayImage(getContext(), imageView, list.get(i).getThumbnailUrl());
            }
        }
        requestLayout();
        invalidate();
    }

    private ImageView getImageView(final int position) {
        ImageView imageView;
        if (position < imageViews.size()) {
            imageView = imageViews.get(position);
        } else {
            imageView = adapter.generateImageView(getContext());
            imageViews.add(imageView);
        }
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.onImageItemClick(getContext(), NineGridView.this, position, adapter.getImageInfo());
                }
            }
        });
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = singleImageSize + getPaddingLeft() + getPaddingRight();
        }
        int totalWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int height = 0;
        int count = getChildCount();
        if (count > 0) {
            if (count == 1) {
                gridWidth = Math.min(singleImageSize, totalWidth);
                gridHeight = gridWidth;
            } else {
                gridWidth = Math.max(0, (totalWidth - gridSpacing * (columnCount - 1)) / columnCount);
                gridHeight = gridWidth;
            }
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY));
            }
            height = gridHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int row = i / columnCount;
            int column = i % columnCount;
            int left = getPaddingLeft() + column * (gridWidth + gridSpacing);
            int top = getPaddingTop() + row * (gridHeight + gridSpacing);
            getChildAt(i).layout(left, top, left + gridWidth, top + gridHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int more = imageInfo.size() - MAX_IMAGES;
        if (more > 0 && getChildCount() == MAX_IMAGES) {
            View last = getChildAt(MAX_IMAGES - 1);
            canvas.drawRect(last.getLeft(), last.getTop(), last.getRight(), last.getBottom(), overlayPaint);
            float y = (last.getTop() + last.getBottom()) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText("+" + more, (last.getLeft() + last.getRight()) / 2f, y, textPaint);
        }
    }
}
