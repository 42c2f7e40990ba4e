/*
 * Blurs a bitmap with RenderScript's ScriptIntrinsicBlur, creating and destroying a RenderScript
 * context on every call.
 */
package com.evterio.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBitmap {

    private static final float BLUR_RADIUS = 18f;
    /**
     * At 1.0 a 200x100 bitmap is rescaled to 200x100, so it is blurred at full size.
     */
    private static final float BITMAP_SCALE = 1.0f;
    @SuppressLint("NewApi")
    public static Bitmap blur(Context context, Bitmap bitmap){
        int width = Math.round(bitmap.getWidth() * BITMAP_SCALE);
        int height = Math.round(bitmap.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        // U8_4 is four unsigned bytes per pixel, the layout of ARGB_8888 bitmaps.
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // ScriptIntrinsicBlur 的模糊半径有效范围是 0（不为0） 到 25
        Allocation tmpin = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpout = Allocation.createFromBitmap(rs, outputBitmap);

        intrinsicBlur.setRadius(BLUR_RADIUS);
        intrinsicBlur.setInput(tmpin);
        intrinsicBlur.forEach(tmpout);
        // Results are copied back into outputBitmap before the allocations, the script and the
        // context are destroyed to free their native memory.
        tmpout.copyTo(outputBitmap);
        tmpin.destroy();
        tmpout.destroy();
        intrinsicBlur.destroy();
        rs.destroy();
        return outputBitmap;
    }
}
