/*
 * Copies text to the system clipboard using the app context from RippleApi. It uses the ClipData
 * API on API 11 and above and the older text clipboard below that.
 */
package com.evterio.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.evterio.base.RippleApi;

/**
 * 粘贴板复制
 */
public class ClipboardUtil {

    @SuppressWarnings("deprecation")
    public static void copyText(String text) {
        if (aboveApiLevel(11)) {
            ClipboardManager clipboard = (ClipboardManager) RippleApi.getInstance().getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("phoenix", text);
            clipboard.setPrimaryClip(clip);

        } else {
            // Below API 11 the clipboard service is the android.text class, which takes plain text
            // only.
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) RippleApi.getInstance().getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);

        }
    }

    /**
     * Return the current SDK_INT is above certain version.
     *
     * @param version minimum API level
     * @return true if SDK_INT is at least version
     */
    private static boolean aboveApiLevel(int version) {
        // Inclusive, so on API 11 aboveApiLevel(11) is true.
        if (Build.VERSION.SDK_INT >= version) {
            return true;
        }

        return false;
    }
}
