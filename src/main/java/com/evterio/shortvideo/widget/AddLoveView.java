/*
 * A container that fills itself with one LoveView and turns that view's single-tap and double-tap
 * events into calls on a ClickCallBack. A callback reaches the LoveView only through the overload
 * that takes a ClickCallBack.
 */
package com.evterio.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 双击点赞区域：铺满的 LoveView（双击时飘出爱心）的单击/双击交给 ClickCallBack
 */
public class AddLoveView extends FrameLayout {
    private final LoveView loveView;

    public AddLoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loveView = new LoveView(context, attrs);
        // LoveView is built from this view's attrs, which can include this view's id; clearing it
        // stops the child from sharing the parent's id.
        loveView.setId(NO_ID);
        addView(loveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * This overloads setOnClickListener by parameter type rather than overriding View's version.
     * The callback is called without a null check, so it must not be null when a tap arrives.
     */
    public void setOnClickListener(final ClickCallBack callBack) {
        loveView.setOnAddLoveListener(new LoveView.OnAddLoveListener() {
            @Override
            public void onSingleClick() {
                callBack.oneClick();
            }

            @Override
            public void onDoubleClick() {
                callBack.doubleClick();
            }
        });
    }
}
