/*
 * Stand-in for SelectableTextHelper (com.jaeger.library): a small working replacement written for
 * this app; not the library's code.
 */
package com.jaeger.library;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Long-press copy for TextViews. {@link #setTextSelectable(TextView)} makes a long press select the
 * whole text (a highlight span) and show a small popup above it with 复制 (copies the text to the
 * clipboard) and 全选; {@link #hideShowingTextSelector()} clears the one currently shown.
 */
public class SelectableTextHelper {

    private static final int SELECTED_COLOR = 0xFFAFE1F4;
    private static SelectableTextHelper showing;
    private static final Map<TextView, WeakReference<SelectableTextHelper>> HELPERS = new WeakHashMap<>();

    private final TextView textView;
    private BackgroundColorSpan span;
    private CharSequence replacedText;
    private PopupWindow popup;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            hide();
        }
    };

    private SelectableTextHelper(TextView textView) {
        this.textView = textView;
    }

    /** Long press on the view selects all its text and offers copy. */
    public static void setTextSelectable(final TextView textView) {
        if (textView == null) {
            return;
        }
        WeakReference<SelectableTextHelper> ref = HELPERS.get(textView);
        SelectableTextHelper existing = ref == null ? null : ref.get();
        if (existing != null) {
            // rebinding a recycled row: keep the one helper, renew the long-press hook
            textView.setOnLongClickListener(existing.longClickListener);
            return;
        }
        final SelectableTextHelper helper = new SelectableTextHelper(textView);
        HELPERS.put(textView, new WeakReference<>(helper));
        textView.setOnLongClickListener(helper.longClickListener);
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (showing != null && showing.textView == textView) {
                    showing.hide();
                }
            }
        });
    }

    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (TextUtils.isEmpty(textView.getText())) {
                return false;
            }
            show();
            return true;
        }
    };

    /** Clears the selection and popup currently shown (if any). */
    public static void hideShowingTextSelector() {
        if (showing != null) {
            showing.hide();
        }
    }

    private void show() {
        if (showing != null && showing != this) {
            showing.hide();
        }
        hide();
        showing = this;
        selectAll();
        showPopup();
        textView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    private void selectAll() {
        CharSequence text = textView.getText();
        Spannable spannable;
        if (text instanceof Spannable) {
            spannable = (Spannable) text;
        } else {
            replacedText = text;
            textView.setText(new SpannableString(text), TextView.BufferType.SPANNABLE);
            spannable = (Spannable) textView.getText();
        }
        if (span == null) {
            span = new BackgroundColorSpan(SELECTED_COLOR);
        }
        spannable.removeSpan(span);
        spannable.setSpan(span, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void clearSelection() {
        CharSequence text = textView.getText();
        if (span != null && text instanceof Spannable) {
            ((Spannable) text).removeSpan(span);
        }
        if (replacedText != null) {
            if (text != null && TextUtils.equals(text.toString(), replacedText.toString())) {
                textView.setText(replacedText);
            }
            replacedText = null;
        }
    }

    private void hide() {
        textView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        clearSelection();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
        if (showing == this) {
            showing = null;
        }
    }

    private int dp(float value) {
        return (int) (value * textView.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void showPopup() {
        if (textView.getWindowToken() == null) {
            return;
        }
        Context context = textView.getContext();
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xEE333333);
        background.setCornerRadius(dp(4));
        bar.setBackground(background);
        TextView copy = popupButton(context, "复制");
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText();
                hide();
            }
        });
        TextView selectAll = popupButton(context, "全选");
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll();
            }
        });
        bar.addView(copy);
        bar.addView(selectAll);
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popup = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(false);
        int[] location = new int[2];
        textView.getLocationInWindow(location);
        int x = location[0] + Math.max(0, (textView.getWidth() - bar.getMeasuredWidth()) / 2);
        int y = location[1] - bar.getMeasuredHeight() - dp(8);
        if (y < 0) {
            y = location[1] + Math.min(textView.getHeight(), dp(32));
        }
        popup.showAtLocation(textView, Gravity.TOP | Gravity.START, x, y);
    }

    private TextView popupButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setPadding(dp(14), dp(8), dp(14), dp(8));
        button.setClickable(true);
        return button;
    }

    private void copyText() {
        Context context = textView.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(textView.getText(), textView.getText().toString()));
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
        }
    }
}
