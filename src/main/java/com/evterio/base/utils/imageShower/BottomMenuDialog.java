/*
 * Builds a bottom sheet dialog entirely in code. The Builder collects an optional title and an
 * ordered list of menu items, and create() turns them into a vertical stack of centred white text
 * rows on a light grey background, with a separated cancel row at the end. A menu row runs only
 * the listener given for it; the dialog closes through the cancel row, a touch outside or the back
 * key, unless a listener dismisses it.
 */
package com.evterio.base.utils.imageShower;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单对话框：标题（可选）+ 若干菜单项 + 取消
 * 用法：new Builder(ctx).setTitle(..).addMenu(..).create().show()
 */
public class BottomMenuDialog extends Dialog {

    /**
     * This constructor is private, so dialogs come only from Builder.create(), which sets up the
     * content and the window.
     */
    private BottomMenuDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private String title;
        /**
         * Rows keep the order in which they were added. Each create() builds a new dialog from the
         * current list, so one Builder can produce several dialogs.
         */
        private final List<MenuItem> menus = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder addMenu(String text, View.OnClickListener listener) {
            return addMenu(text, Color.parseColor("#333333"), listener);
        }

        public Builder addMenu(String text, int textColor, View.OnClickListener listener) {
            menus.add(new MenuItem(text, textColor, listener));
            return this;
        }

        public BottomMenuDialog create() {
            final BottomMenuDialog dialog = new BottomMenuDialog(context);
            // This must run before setContentView, because Android rejects window features
            // requested after content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = context.getResources().getDisplayMetrics().density;
            // Every row is 50 dp tall; at density 3 that is 150 px.
            int itemHeight = (int) (50 * density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.parseColor("#F2F2F2"));

            // A null or empty title adds neither a title row nor its divider.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = createItem(title, Color.parseColor("#999999"), 13);
                root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                root.addView(divider(density));
            }
            for (final MenuItem item : menus) {
                TextView view = createItem(item.text, item.textColor, 16);
                // The caller's listener is attached directly, and it does not close the dialog by
                // itself.
                view.setOnClickListener(item.listener);
                root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                root.addView(divider(density));
            }
            TextView cancel = createItem("取消", Color.parseColor("#333333"), 16);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            // The 8 dp margin leaves a strip of the grey root background between the last divider
            // and the cancel row.
            cancelLp.topMargin = (int) (8 * density);
            root.addView(cancel, cancelLp);

            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent background removes the default dialog frame. Bottom gravity with
                // full width and wrap-content height makes the sheet span the screen at its foot.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
            return dialog;
        }

        private TextView createItem(String text, int color, int sp) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.WHITE);
            return view;
        }

        private View divider(float density) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#EEEEEE"));
            // The line is half a dp but at least 1 px: at density 1.5, 0.75 truncates to 0 and is
            // raised to 1.
            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));
            return line;
        }
    }

    /**
     * Immutable record of one row, exactly as passed to addMenu.
     */
    private static class MenuItem {
        final String text;
        final int textColor;
        final View.OnClickListener listener;

        MenuItem(String text, int textColor, View.OnClickListener listener) {
            this.text = text;
            this.textColor = textColor;
            this.listener = listener;
        }
    }
}
