/*
 * Small view helpers that look up a child by id and act on it only if it exists. bindSingleClick
 * wraps a listener so that rapid repeat taps are dropped.
 */
package com.evterio.base.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * View 操作
 */
public class ViewUtils {
    /**
     * Minimum gap in milliseconds between two handled clicks.
     */
    private static final long CLICK_INTERVAL = 500;

    public interface SingleOnClicklistener {
        void onClick(View view);
    }

    /**
     * 防止连续点击：间隔 CLICK_INTERVAL 内的点击只响应一次
     */
    public static void bindSingleClick(View root, int id, final SingleOnClicklistener listener) {
        View view = root.findViewById(id);
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            // Each bound view has its own timestamp; it starts at 0, so the first click always
            // passes.
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // A click at 1200 ms after one handled at 1000 ms is dropped; one at 1500 ms is
                // handled and becomes the new reference.
                if (now - lastClick < CLICK_INTERVAL) {
                    return;
                }
                lastClick = now;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static void setVisibility(View root, int id, int visibility) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static View inflate(ViewGroup parent, int layoutId) {
        // attachToRoot is false, so the view gets the parent's layout params but is not added; the
        // caller must add it.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public static void setText(View root, int id, String text) {
        View view = root.findViewById(id);
        // Ids that are missing or that do not point to a TextView (or a subclass) are ignored.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
