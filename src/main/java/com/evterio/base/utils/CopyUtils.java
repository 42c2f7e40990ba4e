/*
 * Puts a string on the system clipboard as plain text labelled "text", using the context the
 * caller passes.
 */
package com.evterio.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制相关工具类
 *
 */

public class CopyUtils {

    public static void copy(Context context, String content){
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", content);
        cmb.setPrimaryClip(clipData);
    }

}
