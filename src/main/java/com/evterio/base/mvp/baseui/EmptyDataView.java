/*
 * Builds a centered vertical empty-state panel entirely in code. It holds an image, which stays
 * hidden until a drawable is supplied, and a gray caption below it with a default message. Callers
 * replace the caption or show the image through the two setters after construction.
 */
package com.evterio.base.mvp.baseui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 空数据视图：图片 + 文案，居中显示
 */
public class EmptyDataView extends LinearLayout {

    private ImageView ivEmpty;
    private TextView tvContent;

    public EmptyDataView(Context context) {
        this(context, null);
    }

    public EmptyDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Pixel sizes come from dp times density, so at density 2.0 the 40 dp vertical padding
        // becomes 80 px and the 12 dp caption gap becomes 24 px.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (40 * density);
        setPadding(0, pad, 0, pad);
        // Fill-parent params are set only when none exist yet. A bare addView then makes the panel
        // fill its container, while params set later by a parent or inflater replace these.
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ivEmpty = new ImageView(context);
        // GONE keeps the empty image from taking space until setIvEmpty shows it.
        ivEmpty.setVisibility(GONE);
        addView(ivEmpty, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvContent = new TextView(context);
        tvContent.setText("暂无数据");
        tvContent.setTextColor(Color.parseColor("#999999"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (12 * density);
        addView(tvContent, lp);
    }

    /**
     * 设置提示文案
     */
    public void setTvContent(String content) {
        tvContent.setText(content);
    }

    /**
     * 设置提示图片
     */
    public void setIvEmpty(@DrawableRes int resId) {
        ivEmpty.setImageResource(resId);
        ivEmpty.setVisibility(VISIBLE);
    }
}
